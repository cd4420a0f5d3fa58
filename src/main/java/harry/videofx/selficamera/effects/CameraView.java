/*
 * Runs the camera preview through a GL effect and can capture or record what it draws. On the UI
 * thread, openCamera opens and sizes the camera. On the GL thread, onSurfaceCreated makes the
 * textures and the SurfaceTexture the camera feeds. startPreview runs from both paths under the
 * same lock and starts only once both exist, so either may happen first. Each camera frame calls
 * requestRender, and onDrawFrame then applies the flags the UI thread set, draws to the screen,
 * hands over a capture and draws the same frame again for the recorder.
 */
package harry.videofx.selficamera.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.aaa.bbb.GLJsonReader;

import harry.videofx.selficamera.utility.DeviceUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The camera preview, drawn with GL: the camera's image (an external OES texture fed through a
 * SurfaceTexture) through the chosen effect's fragment shader, and DeviceUtils.currentBitmap (when
 * there is one) over it.
 * The effect's shader, the file DeviceUtils.effectShaderPath, reads the camera as "uniform
 * samplerExternalOES sTexture" at "varying vec2 vTextureCoord"; it may declare "uniform float level"
 * (DeviceUtils.selectedLevel) and the float uniforms its json gives (GLJsonReader.uniforms).
 * A capture reads the next drawn frame; a recording draws every frame a second time, into the
 * surface of a MediaRecorder.
 */
public class CameraView extends GLSurfaceView implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "CameraView";
    /**
     * Passes the quad's corners straight through and moves each texture coordinate by uTexMatrix.
     * That matrix is the SurfaceTexture's transform for the camera and FLIP for the overlay.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "uniform mat4 uTexMatrix;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n";
    /** The camera as it is, where the effect's shader can't be read or built. */
    private static final String CAMERA_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";
    /**
     * Draws the overlay bitmap from an ordinary 2D texture, with the same vertex shader as the
     * camera.
     */
    private static final String OVERLAY_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";
    /** The overlay's rows run top first, GL's texture rows bottom first. */
    private static final float[] FLIP = {1, 0, 0, 0, 0, -1, 0, 0, 0, 0, 1, 0, 0, 1, 0, 1};
    /**
     * The full-screen quad as a triangle strip, with corners bottom-left, bottom-right, top-left
     * and top-right. QUAD_TEXTURE gives the matching 0 to 1 texture corners in the same order.
     */
    private static final FloatBuffer QUAD = floats(-1, -1, 1, -1, -1, 1, 1, 1);
    private static final FloatBuffer QUAD_TEXTURE = floats(0, 0, 1, 0, 0, 1, 1, 1);

    /**
     * Must be set before capture(), since the captured frame is posted to it with no null check.
     */
    private FrameCallback listener;
    /**
     * Guarded by this object's lock, since the UI thread opens and closes the camera while the GL
     * thread starts its preview.
     */
    private Camera camera;
    private boolean front;
    private SurfaceTexture surfaceTexture;
    private final float[] cameraMatrix = new float[16];
    private int cameraTexture, overlayTexture, program, overlayProgram;
    /** The bitmap overlayTexture holds. */
    private Bitmap overlay;
    /**
     * width and height are the GL surface's size; recordWidth and recordHeight are derived from
     * them in onSurfaceChanged.
     */
    private int width, height, recordWidth, recordHeight;
    /**
     * Set on the UI thread and read on the GL thread, so each write is seen by the next draw.
     */
    private volatile boolean programChanged, captureRequested, recording;
    /**
     * Not null only while a recording runs. recordSurface is the EGL window over the recorder's
     * input surface.
     */
    private MediaRecorder recorder;
    private EGLSurface recordSurface;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // GLES 2 is needed for the shaders, and drawing happens only on requestRender, which each
        // camera frame and each refresh call.
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setListener(FrameCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A camera that is already open is kept.
        openCamera();
    }

    @Override
    public void onPause() {
        // The flag is cleared first so that a draw still running won't start a recorder again. The
        // recorder itself is stopped on the GL thread, where its EGL surface belongs.
        recording = false;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                stopRecorder();
            }
        });
        // The camera is released before the GL thread pauses.
        closeCamera();
        super.onPause();
        // the GL thread has paused: its context, and the texture with it, are gone
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    /** Front or back camera. */
    public void switchCamera() {
        // openCamera reads the flipped front flag, and startPreview attaches the new camera to the
        // existing SurfaceTexture.
        closeCamera();
        front = !front;
        onResume();
    }

    /** Flash off, auto, torch, off... */
    public void toggleFlash() {
        // Cycles off, auto, torch, then off again, and any other value also goes to off. The mode
        // is stored even where the camera can't use it, since setFlash applies only supported
        // modes.
        EffectSelection selection = EffectSelection.getInstance();
        if ("off".equals(selection.flashMode)) {
            selection.flashMode = "auto";
        } else if ("auto".equals(selection.flashMode)) {
            selection.flashMode = "torch";
        } else {
            selection.flashMode = "off";
        }
        onResume();
        setFlash(selection.flashMode);
    }

    /** Builds the effect again from DeviceUtils.effectShaderPath and GLJsonReader.uniforms. */
    public void refresh() {
        // The program is rebuilt at the next draw, because GL calls must run on the GL thread.
        programChanged = true;
        requestRender();
    }

    /** Draws again, with DeviceUtils.currentBitmap as the overlay. */
    public void refreshOverlay() {
        requestRender();
    }

    public void requestFrameUpdate() {
        refreshOverlay();
    }

    /** Draws again with DeviceUtils.selectedLevel. */
    public void updateFilter() {
        requestRender();
    }

    /** The light a capture or a series needs: the torch, unless the flash is off. */
    public void prepareCapture() {
        // When the stored mode is auto or torch, the light stays on until endCapture puts the
        // stored mode back.
        if (!"off".equals(EffectSelection.getInstance().flashMode)) {
            setFlash("torch");
        }
    }

    /** Hands the next drawn frame to the listener. */
    public void capture() {
        // onDrawFrame reads and clears the flag after its next draw.
        captureRequested = true;
        requestRender();
    }

    public void endCapture() {
        setFlash(EffectSelection.getInstance().flashMode);
    }

    /** Records what is drawn, without sound, to EffectSelection.getInstance().videoPath. */
    public void startRecording() {
        // The recorder is started by the next draw on the GL thread.
        recording = true;
        requestRender();
    }

    public void stopRecording() {
        recording = false;
        requestRender();
    }

    /**
     * Does nothing when a camera is open. When no camera faces the wanted way, camera 0 is opened
     * with orientation 90; for example, a phone with only a back camera opens camera 0 even when
     * front is true.
     */
    private synchronized void openCamera() {
        if (camera != null) {
            return;
        }
        int id = 0;
        int orientation = 90;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if ((info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) == front) {
                id = i;
                orientation = info.orientation;
                break;
            }
        }
        try {
            // When opening fails, camera stays null, so setFlash and startPreview then do nothing.
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            Log.e(TAG, "camera " + id + " can't be opened", e);
            return;
        }
        // the screen is upright; the front camera's image is mirrored
        camera.setDisplayOrientation(front ? (360 - orientation) % 360 : orientation);
        // the preview size nearest the screen's shape (sizes are given landscape)
        Camera.Parameters params = camera.getParameters();
        // For example, a 1080x1920 screen gives 1.78. A 1920x1080 size scores 0 and beats 640x480,
        // which scores 0.44. On a tie, the size listed first is kept.
        float shape = (float) DeviceUtils.getScreenHeight() / DeviceUtils.getScreenWidth();
        Camera.Size best = null;
        for (Camera.Size size : params.getSupportedPreviewSizes()) {
            if (best == null || Math.abs((float) size.width / size.height - shape) < Math.abs((float) best.width / best.height - shape)) {
                best = size;
            }
        }
        params.setPreviewSize(best.width, best.height);
        camera.setParameters(params);
        // The stored mode is applied to each camera that is opened.
        setFlash(EffectSelection.getInstance().flashMode);
        // Without a SurfaceTexture this returns at once, and onSurfaceCreated starts the preview
        // later.
        startPreview();
    }

    private synchronized void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Once both the camera and the texture it feeds are there. */
    private synchronized void startPreview() {
        // Whichever of openCamera and onSurfaceCreated runs second is the one that starts the
        // preview.
        if (camera == null || surfaceTexture == null) {
            return;
        }
        try {
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "no preview", e);
        }
    }

    private synchronized void setFlash(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        List<String> modes = params.getSupportedFlashModes();
        // A camera that lists no flash modes, or not this one, keeps its parameters unchanged.
        if (modes != null && modes.contains(mode)) {
            params.setFlashMode(mode);
            camera.setParameters(params);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // May arrive on any thread; requestRender only asks the GL thread to draw.
        requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread each time a new context is made, e.g. after a resume, so every GL
        // name is made again. Texture 0 is the camera's external texture and texture 1 holds the
        // overlay. External textures take only linear filtering and clamp-to-edge wrapping.
        int[] textures = new int[2];
        GLES20.glGenTextures(2, textures, 0);
        cameraTexture = textures[0];
        overlayTexture = textures[1];
        for (int i = 0; i < 2; i++) {
            int target = i == 0 ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
            GLES20.glBindTexture(target, textures[i]);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        // Resetting overlay forces the bitmap to upload into the new texture, and programChanged
        // makes the effect build in the new context.
        overlay = null;
        overlayProgram = buildProgram(OVERLAY_SHADER);
        programChanged = true;
        synchronized (this) {
            // Created under the lock because startPreview on the UI thread reads surfaceTexture.
            surfaceTexture = new SurfaceTexture(cameraTexture);
            surfaceTexture.setOnFrameAvailableListener(this);
        }
        startPreview();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        // encoders take sizes in blocks of 16, and up to about 1280 a side
        float scale = Math.min(1f, 1280f / Math.max(width, height));
        recordWidth = (int) (width * scale) & ~15;
        recordHeight = (int) (height * scale) & ~15;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (programChanged) {
            programChanged = false;
            // Deleting program 0 is ignored by GL. When the effect's file is missing or won't
            // link, the plain camera shader is used instead.
            GLES20.glDeleteProgram(program);
            program = buildProgram(readShader(DeviceUtils.effectShaderPath));
            if (program == 0) {
                program = buildProgram(CAMERA_SHADER);
            }
        }
        // Only a different Bitmap object is uploaded, so drawing into the same bitmap does not
        // reach the texture. A null bitmap stops the overlay being drawn.
        if (overlay != DeviceUtils.currentBitmap) {
            overlay = DeviceUtils.currentBitmap;
            if (overlay != null) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTexture);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, overlay, 0);
            }
        }
        // The recorder follows the recording flag. A failed start clears the flag, so it is not
        // retried at every frame.
        if (recording && recorder == null) {
            startRecorder();
        } else if (!recording && recorder != null) {
            stopRecorder();
        }
        // Latches the newest camera frame into cameraTexture; the transform matrix read next
        // belongs to that frame.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(cameraMatrix);
        draw(width, height);
        if (captureRequested) {
            captureRequested = false;
            // Read right after drawing and before the buffer swap, so it gets this frame. The
            // listener is then called on the UI thread.
            final Bitmap frame = readFrame();
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onBitmapReady(frame);
                }
            });
        }
        if (recorder != null) {
            // Keeps the screen's surface, draws the same frame at the record size into the
            // recorder's surface, and stamps it with the camera's timestamp in nanoseconds. It
            // then swaps to send the frame to the encoder and makes the screen current again for
            // GLSurfaceView's own swap.
            EGLDisplay display = EGL14.eglGetCurrentDisplay();
            EGLContext context = EGL14.eglGetCurrentContext();
            EGLSurface screen = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
            EGL14.eglMakeCurrent(display, recordSurface, recordSurface, context);
            draw(recordWidth, recordHeight);
            EGLExt.eglPresentationTimeANDROID(display, recordSurface, surfaceTexture.getTimestamp());
            EGL14.eglSwapBuffers(display, recordSurface);
            EGL14.eglMakeCurrent(display, screen, screen, context);
        }
    }

    private void draw(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // Blending is off for the camera pass, so the effect's colours replace the previous frame.
        GLES20.glDisable(GLES20.GL_BLEND);
        bind(program, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, cameraTexture, cameraMatrix);
        // glGetUniformLocation gives -1 for a name the shader doesn't declare, and glUniform1f
        // ignores -1. Json names the shader lacks, or a missing "level", are therefore harmless.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "level"), DeviceUtils.selectedLevel);
        for (Map.Entry<String, Float> uniform : GLJsonReader.uniforms.entrySet()) {
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, uniform.getKey()), uniform.getValue());
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        if (overlay != null) {
            // the bitmap's colours are premultiplied by their alpha
            GLES20.glEnable(GLES20.GL_BLEND);
            // With premultiplied colours, each pixel becomes overlay + camera × (1 − overlay
            // alpha).
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            bind(overlayProgram, GLES20.GL_TEXTURE_2D, overlayTexture, FLIP);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
    }

    private static void bind(int program, int target, int texture, float[] textureMatrix) {
        // Both programs share the vertex shader, so the same attribute and uniform names apply.
        // The sampler reads texture unit 0.
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, textureMatrix, 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, QUAD);
        int coordinate = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, QUAD_TEXTURE);
    }

    /** The frame just drawn on the screen. */
    private Bitmap readFrame() {
        // For example, 1080x1920 needs 8,294,400 bytes. The RGBA bytes match ARGB_8888's memory
        // layout, so they are copied as they are.
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.copyPixelsFromBuffer(pixels);
        // GL reads the bottom row first
        android.graphics.Matrix flip = new android.graphics.Matrix();
        flip.preScale(1, -1);
        return Bitmap.createBitmap(frame, 0, 0, width, height, flip, false);
    }

    private void startRecorder() {
        // MediaRecorder needs this order: source, format and file before the encoder settings,
        // then prepare. Its input surface exists only after prepare.
        recorder = new MediaRecorder();
        try {
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(EffectSelection.getInstance().videoPath);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoSize(recordWidth, recordHeight);
            recorder.setVideoFrameRate(30);
            recorder.setVideoEncodingBitRate(4000000);
            recorder.prepare();
            // a window surface of the screen's config, for the recorder's surface
            EGLDisplay display = EGL14.eglGetCurrentDisplay();
            int[] configId = new int[1];
            EGL14.eglQueryContext(display, EGL14.eglGetCurrentContext(), EGL14.EGL_CONFIG_ID, configId, 0);
            android.opengl.EGLConfig[] configs = new android.opengl.EGLConfig[1];
            EGL14.eglChooseConfig(display, new int[] {EGL14.EGL_CONFIG_ID, configId[0], EGL14.EGL_NONE}, 0, configs, 0, 1, new int[1], 0);
            recordSurface = EGL14.eglCreateWindowSurface(display, configs[0], recorder.getSurface(), new int[] {EGL14.EGL_NONE}, 0);
            if (recordSurface == EGL14.EGL_NO_SURFACE) {
                throw new IOException("no EGL surface for the recorder");
            }
            recorder.start();
        } catch (Exception e) {
            Log.e(TAG, "can't record", e);
            recorder.release();
            recorder = null;
            recording = false;
        }
    }

    /** On the GL thread. */
    private void stopRecorder() {
        if (recorder == null) {
            return;
        }
        try {
            // stop throws when no frame reached the encoder; the recorder is still released and
            // its EGL surface destroyed.
            recorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "nothing recorded", e);
        }
        recorder.release();
        recorder = null;
        EGL14.eglDestroySurface(EGL14.eglGetCurrentDisplay(), recordSurface);
    }

    /** The shader's source, or null where it can't be read. */
    private static String readShader(String path) {
        // The whole file is read as UTF-8. A read failure gives null, which buildProgram turns
        // into 0.
        try {
            File file = new File(path);
            byte[] data = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            in.readFully(data);
            in.close();
            return new String(data, "UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "can't read " + path, e);
            return null;
        }
    }

    /** The program of the fragment shader, or 0 where it doesn't build. */
    private static int buildProgram(String fragmentShader) {
        if (fragmentShader == null) {
            return 0;
        }
        // The shaders can be deleted after linking because the program keeps them until it is
        // deleted. Compile errors show up as a failed link.
        int program = GLES20.glCreateProgram();
        int vertex = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] == 0) {
            Log.e(TAG, "shader doesn't build: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int compile(int type, String source) {
        // No compile status is checked here; buildProgram's link status covers it.
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floats(float... values) {
        // Four bytes per float in native order, as GL reads them; the position is set back to 0 so
        // GL starts at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
