/*
 * Robolectric tests of the camera screens. Each test arranges files under the app's files folder,
 * cameras or static state, starts VideoEffectActivity or VideoFxActivity and drives it by clicks
 * and by frames handed straight to onBitmapReady. Time moves only when a helper idles the main
 * looper, so countdowns and the ~12 fps player can be stepped exactly. The checks cover the static
 * state in DeviceUtils and EffectSelection, camera parameters, the files written and the intents
 * of activities started.
 */
package harry.videofx.selficamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aaa.bbb.GLJsonReader;
import com.effect.videofx.EffectFrameList;

import harry.videofx.selficamera.effects.EffectSelection;
import harry.videofx.selficamera.utility.DeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/** Jobs 4, 5 and 13: the camera screens. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /**
     * The application's files folder, which holds .effects and .template. Tests add their own
     * folders there next to the bundled ones.
     */
    private final File files = RuntimeEnvironment.getApplication().getFilesDir();
    private VideoEffectActivity activity;

    /**
     * These fields are static, so without this a test would see the template, series, shot count
     * or flash mode the last test left. Each test starts with one shot, no template, no shots
     * taken and flash off.
     */
    @Before
    public void reset() {
        DeviceUtils.templatePath = null;
        DeviceUtils.shotCount = 1;
        DeviceUtils.shotPaths.clear();
        EffectSelection.getInstance().flashMode = "off";
    }

    private void start() {
        // setup() takes the activity through create, start and resume. The 100 ms idle then runs
        // the work it posted to the main looper.
        activity = Robolectric.buildActivity(VideoEffectActivity.class).setup().get();
        idle(100);
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs each task that falls due. idle(0) runs
        // only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // The 100 ms idle lets work posted by the click handler run before the test checks
        // anything.
        idle(100);
    }

    private void clickRow(int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // findViewHolderForAdapterPosition gives null for a row not laid out, so position must be
        // a row on screen.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(0);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 400 times with 50 ms sleeps, about 20 s in all. Each round idles the looper,
        // so results posted back from other threads get run. The assert after the loop fails the
        // test if the condition never held.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void png(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        // An 8 x 8 bitmap of one colour, so centre() reads pixel (4, 4) and gets that colour.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The overlay's colours, each as long as it lasts, over ticks of the ~12 fps player. */
    private static List<Integer> play(int ticks) {
        List<Integer> seen = new ArrayList<Integer>();
        for (int i = 0; i < ticks; i++) {
            int colour = centre(DeviceUtils.currentBitmap);
            // A colour is recorded only when it differs from the last one recorded, so a frame
            // held over several ticks counts once and the list gives the order frames appear in.
            if (seen.isEmpty() || seen.get(seen.size() - 1) != colour) seen.add(colour);
            // 83 ms is about 1000 / 12, one frame of the player, so each tick lands on the next
            // frame.
            idle(83);
        }
        return seen;
    }

    private static int drawable(View button) {
        // Robolectric's shadow remembers which resource the drawable was made from, so icons are
        // compared by resource id.
        return shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId();
    }

    private Intent next(Activity from, Class<?> expected) {
        // Pops the next intent the activity started. If none was started it is null, and
        // getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Adds an effect folder "bbb" holding bbb.json with the uniform amount 0.5 and picks it in the
     * effect gallery. It checks that the shader and json paths are set and the uniform is read.
     * Then, in the random button's gallery of six levels, the chosen position becomes
     * selectedLevel.
     */
    @Test
    public void effectGalleryLoadsTheChosenEffectAndLevelGallerySetsTheLevel() throws Exception {
        File bbb = new File(files, ".effects/bbb");
        bbb.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(bbb, "bbb.json"));
        out.write("{\"amount\": 0.5}".getBytes());
        out.close();
        start();
        click(R.id.ivbtn_effect_list);
        Gallery gallery = activity.findViewById(R.id.gallery);
        assertEquals(2, gallery.getAdapter().getCount()); // the bundled aaa and bbb
        // The gallery position is the name's index in the .effects listing, so the gallery is
        // expected to list folders in File.list order.
        gallery.setSelection(Arrays.asList(new File(files, ".effects").list()).indexOf("bbb"));
        // The uniform shows up only after the selection's work has run, so the test polls for it.
        waitFor(() -> GLJsonReader.uniforms.containsKey("amount"));
        // Both paths derive from the folder name: folder bbb gives bbb/filter_fs_bbb.txt and
        // bbb/bbb.json.
        assertEquals(bbb + "/filter_fs_bbb.txt", DeviceUtils.effectShaderPath);
        assertEquals(bbb + "/bbb.json", DeviceUtils.effectJsonPath);
        assertEquals(0.5f, GLJsonReader.uniforms.get("amount"), 0);

        click(R.id.ivbtn_effect_random);
        assertEquals(6, gallery.getAdapter().getCount());
        gallery.setSelection(3);
        idle(100);
        // Position 3 gives level 3, so levels map one to one onto gallery positions.
        assertEquals(3, DeviceUtils.selectedLevel);
    }

    /**
     * Builds template t: eleven frames, 0.png to 10.png, in distinct colours from rgb(0,255,0) to
     * rgb(200,55,0), plus a white thumb.png. The frames must play in numeric order 0, 1, … 10, not
     * the text order 0, 1, 10, 2. They must loop back to 0, and thumb.png must not play.
     */
    @Test
    public void templateFramesPlayInNumericOrderAndNoneClearsThem() throws Exception {
        File template = new File(files, ".template/t");
        List<Integer> colours = new ArrayList<Integer>();
        for (int i = 0; i <= 10; i++) {
            colours.add(Color.rgb(20 * i, 255 - 20 * i, 0));
            png(new File(template, i + ".png"), colours.get(i));
        }
        // The twelfth expected colour is frame 0 again, since the sequence restarts after frame
        // 10.
        colours.add(colours.get(0));
        png(new File(template, "thumb.png"), Color.WHITE);
        start();
        List<String> templates = Arrays.asList(new File(files, ".template").list());
        click(R.id.ivbtn_gif);
        // Row 0 is the "none" entry, so template rows are offset by one and follow the .template
        // listing.
        clickRow(1 + templates.indexOf("t"));
        assertEquals(template.getPath(), DeviceUtils.templatePath);
        assertEquals(View.VISIBLE, activity.pictureView.getVisibility());
        // 16 ticks of about 83 ms are some 1.3 s, enough for the eleven frames and the start of
        // the next loop. Only the first 12 changes are compared.
        assertEquals(colours, play(16).subList(0, 12));

        // the bundled template also holds the folder "0" (VideoFxActivity's frames)
        click(R.id.ivbtn_gif);
        clickRow(1 + templates.indexOf("default"));
        // After switching to "default", exactly three distinct colours play over eight ticks.
        assertEquals(3, new HashSet<Integer>(play(8)).size());

        click(R.id.ivbtn_gif);
        // Row 0 clears the template: the path and overlay are null and the picture view is gone.
        clickRow(0);
        assertNull(DeviceUtils.templatePath);
        assertNull(DeviceUtils.currentBitmap);
        assertEquals(View.GONE, activity.pictureView.getVisibility());
    }

    /**
     * Row 3 of the collage list is the fourth layout, collage_4, so four shots are needed. Each
     * click on ivbtn_more_effects moves the timer to 3 s, 5 s, 10 s and then 2 s, and its icon
     * follows.
     */
    @Test
    public void collageListSetsTheLayoutAndTheTimerCycles() {
        start();
        click(R.id.ivbtn_frame);
        clickRow(3);
        assertEquals(4, DeviceUtils.shotCount);
        assertEquals("collage_4", DeviceUtils.currentLayout.iconName);
        int[] delays = {3000, 5000, 10000, 2000};
        int[] icons = {R.drawable.flat_btn_timer_3s, R.drawable.flat_btn_timer_5s, R.drawable.flat_btn_timer_10s, R.drawable.flat_btn_timer_2s};
        for (int i = 0; i < 4; i++) {
            click(R.id.ivbtn_more_effects);
            // The fourth click lands on 2000 ms, so the cycle has exactly these four values.
            assertEquals(delays[i], activity.timerDelayMs);
            assertEquals(icons[i], drawable(activity.findViewById(R.id.ivbtn_more_effects)));
        }
    }

    /**
     * Camera 0 faces back, since a fresh CameraInfo has facing 0, and camera 1 faces front; camera
     * 0 supports off, auto and torch. From off, flash clicks move through auto, torch and off,
     * setting both EffectSelection and the camera. The icon names the mode the next click picks:
     * flash_on in auto, flash_off in torch, flash_auto in off.
     */
    @Test
    public void flashCyclesItsModeIconAndTheCameraFlashAndTheCameraSwitches() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
        // The test reads the flash mode the activity sets through this parameters object of camera
        // 0.
        Camera.Parameters params = Camera.open(0).getParameters();
        shadowOf(params).setSupportedFlashModes("off", "auto", "torch");
        start();
        String[] modes = {"auto", "torch", "off"};
        int[] icons = {R.drawable.ic_camera_flash_on, R.drawable.ic_camera_flash_off, R.drawable.ic_camera_flash_auto};
        for (int i = 0; i < 3; i++) {
            click(R.id.ivbtn_camera_flash);
            // Idles a second so delayed work from the click has run before the checks.
            idle(1000);
            assertEquals(modes[i], EffectSelection.getInstance().flashMode);
            assertEquals(modes[i], params.getFlashMode());
            assertEquals(icons[i], drawable(activity.findViewById(R.id.ivbtn_camera_flash)));
        }
        click(R.id.ivbtn_camera_switch);
        idle(1000);
        // Switching opens camera 1, the front one.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    /**
     * With flash on auto, a shot that can't be written leaves the flash on auto, starts nothing
     * and keeps the camera open. Once the folder can be made, the shot is written as a JPEG under
     * SelfieCamera/Images. It goes to PhotoSaveActivity as "imagepath", and the camera finishes.
     */
    @Test
    public void onePhotoIsWrittenAndOpensTheCollage() throws Exception {
        Camera.Parameters params = Camera.open(0).getParameters();
        shadowOf(params).setSupportedFlashModes("off", "auto", "torch");
        EffectSelection.getInstance().flashMode = "auto";
        start();
        Bitmap frame = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        // a file where the Images folder goes: the shot can't be written, so the camera stays
        File images = new File(Environment.getExternalStorageDirectory(), "SelfieCamera/Images");
        images.getParentFile().mkdirs();
        assertTrue(images.createNewFile());
        click(R.id.ivbtn_shutter);
        activity.onBitmapReady(frame);
        assertEquals("auto", params.getFlashMode());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        images.delete();

        click(R.id.ivbtn_shutter);
        // In auto mode the shutter lights the torch for the shot, and the frame's arrival sets
        // auto again.
        assertEquals("torch", params.getFlashMode());
        activity.onBitmapReady(frame);
        assertEquals("auto", params.getFlashMode());
        String path = next(activity, PhotoSaveActivity.class).getStringExtra("imagepath");
        assertEquals(images.getPath(), new File(path).getParent());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        assertEquals("image/jpeg", options.outMimeType);
        // The saved image keeps the frame's height of 60.
        assertEquals(60, options.outHeight);
        assertTrue(activity.isFinishing());
    }

    /**
     * With two shots, the shutter shows a countdown of 2 then 1, a second apart, then hides it.
     * The first frame starts nothing and brings the countdown back for the second shot. The second
     * frame ends the series: both paths are in shotPaths, the first file exists and
     * PhotoSaveActivity gets the last path.
     */
    @Test
    public void aSeriesCountsDownEachShotAndOpensTheCollageAfterTheLast() {
        DeviceUtils.shotCount = 2;
        start();
        click(R.id.ivbtn_shutter);
        TextView timer = activity.findViewById(R.id.tv_timer);
        assertEquals("2", timer.getText().toString());
        idle(1000);
        assertEquals("1", timer.getText().toString());
        idle(1000);
        assertEquals(View.GONE, timer.getVisibility());
        Bitmap frame = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        activity.onBitmapReady(frame);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, timer.getVisibility());
        activity.onBitmapReady(frame);
        assertEquals(2, DeviceUtils.shotPaths.size());
        assertTrue(new File(DeviceUtils.shotPaths.get(0)).exists());
        assertEquals(DeviceUtils.shotPaths.get(1), next(activity, PhotoSaveActivity.class).getStringExtra("imagepath"));
    }

    /**
     * The switch moves the shutter icon between video and photo capture, and the progress bar
     * stays hidden outside recording. In video mode the shutter shows the bar and records until
     * recordingStopped. That takes at least 14 s of real time, then VideoEditorActivity opens with
     * the video path and "from" set to "create".
     */
    @Test
    public void videoSwitchRecordsFor15SecondsThenOpensTheEditor() throws Exception {
        start();
        SwitchCompat toggle = activity.findViewById(R.id.switchtoggle);
        toggle.setChecked(true);
        assertEquals(R.drawable.ic_camera_capture_video, drawable(activity.findViewById(R.id.ivbtn_shutter)));
        toggle.setChecked(false);
        assertEquals(R.drawable.ic_camera_capture, drawable(activity.findViewById(R.id.ivbtn_shutter)));
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        toggle.setChecked(true);
        long begin = System.currentTimeMillis();
        click(R.id.ivbtn_shutter);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        // Recording time is real time, not looper time, so the test polls. waitFor's 20 s covers a
        // 15 s recording, and the 14000 ms check leaves a second of slack.
        waitFor(() -> activity.recordingStopped);
        assertTrue(System.currentTimeMillis() - begin >= 14000);
        idle(1000);
        Intent editor = next(activity, VideoEditorActivity.class);
        assertEquals(EffectSelection.getInstance().videoPath, editor.getStringExtra("videopath"));
        assertEquals("create", editor.getStringExtra("from"));
    }

    @Test
    public void templateCameraPlaysTheDefaultFramesAndRecords() {
        VideoFxActivity fx = Robolectric.buildActivity(VideoFxActivity.class).setup().get();
        assertEquals(3, EffectFrameList.frameNames.size());
        List<Integer> colours = new ArrayList<Integer>();
        for (String name : EffectFrameList.frameNames) {
            colours.add(centre(BitmapFactory.decodeFile(files + "/.template/default/0/" + name)));
        }
        // The first three colour changes over six ticks must be the frames in name order.
        assertEquals(colours, play(6).subList(0, 3));
        fx.findViewById(R.id.start).performClick();
        assertTrue(fx.findViewById(R.id.stop).isEnabled());
        fx.findViewById(R.id.stop).performClick();
        assertTrue(fx.findViewById(R.id.start).isEnabled());
        fx.findViewById(R.id.play).performClick();
        Intent play = shadowOf(fx).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("file://" + EffectSelection.getInstance().videoPath, play.getDataString());
    }
}
