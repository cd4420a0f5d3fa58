/*
 * Runs a simpler camera screen with start, stop and play buttons and shows the first frame of the
 * default template over the preview. onCreate fills the shared frame list and overlay bitmap from
 * filesDir/.template/default/0. The start and stop buttons are enabled one at a time to match the
 * recording state. TemplateSlideshowRunnable is posted 83 ms after resume and removed on pause.
 */
package harry.videofx.selficamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import harry.videofx.selficamera.effects.CameraView;

import com.effect.videofx.EffectFrameList;
import harry.videofx.selficamera.effects.EffectSelection;
import harry.videofx.selficamera.utility.ApplicationLoader;
import harry.videofx.selficamera.utility.AssetExtractor;
import harry.videofx.selficamera.utility.DeviceUtils;
import harry.videofx.selficamera.vfx.touch.PictureView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class VideoFxActivity extends AppCompatActivity implements View.OnClickListener {
     CameraView cameraView = null;
    private Button startButton = null;
    private Button stopButton = null;
    private Button playButton = null;
    int frameIndex = 0;
    PictureView pictureView;

    Handler handler = new Handler();
    Runnable frameRefresher = new TemplateSlideshowRunnable(this);

    /**
     * Lists filesDir/.template/default/0 in the order File.list gives, which is unspecified.
     * Returns null when the folder is missing, empty or unreadable.
     */
    static private ArrayList<String> listTemplateFrames(String id) {
        ArrayList<String> fileNames = null;
        try {
            String sourceDir = ApplicationLoader.applicationContext.getFilesDir().getAbsolutePath()+"/"+ ".template" + "/" + "default" + "/" + "0";
            File assetStore = new File(sourceDir);
            if (assetStore.exists()) {
                String[] filenames = assetStore.list();
                if (filenames != null && filenames.length > 0) {
                    fileNames = new ArrayList<String>();
                    Collections.addAll(fileNames, filenames);
                }
            }
        } catch (Exception ignored) {}
        return fileNames;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_videofx);
        AssetExtractor.start();
        cameraView = (CameraView) findViewById(R.id.cameraview);
        startButton = (Button) findViewById(R.id.start);
        stopButton = (Button) findViewById(R.id.stop);
        playButton = (Button) findViewById(R.id.play);
        startButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        startButton.setEnabled(true);
        stopButton.setEnabled(false);
        EffectFrameList.frameNames.clear();
        // Requires the default template folder to exist and hold at least one file; a null list
        // makes addAll throw.
        EffectFrameList.frameNames.addAll(listTemplateFrames(""));
        pictureView = (PictureView) findViewById(R.id.pictureview);
        // Uses whichever name File.list returned first as the initial overlay frame.
        Bitmap bmp = BitmapFactory.decodeFile(ApplicationLoader.applicationContext.getFilesDir().getAbsolutePath() + "/" + ".template" + "/" + "default" + "/" + "0" + "/" + EffectFrameList.frameNames.get(0));
        pictureView.setBitmap(bmp);
        DeviceUtils.currentBitmap = pictureView.getBitmap();
        // A touch listener is set on the picture view, replacing any default touch handling.
        pictureView.setOnTouchListener(new NoOpTouchListener(this));
    }

    protected void onPause() {
        // Called on every pause, even when no recording is running; the buttons are reset to the
        // not-recording state either way.
        stopRecording();
        cameraView.onPause();
        handler.removeCallbacks(frameRefresher);
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        cameraView.onResume();
        handler.postDelayed(frameRefresher, 83);
    }

    private void startRecording() {
        startButton.setEnabled(false);
        stopButton.setEnabled(true);
        cameraView.startRecording();
    }

    private void stopRecording() {
        startButton.setEnabled(true);
        stopButton.setEnabled(false);
        cameraView.stopRecording();
    }

    private void playVideo() {
        Uri uri = Uri.parse("file://" + EffectSelection.getInstance().videoPath);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setDataAndType(uri, "video/mp4");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start) {
            startRecording();
        } else if (v.getId() == R.id.stop) {
            stopRecording();
        } else if (v.getId() == R.id.play) {
            playVideo();
        }
    }
}
