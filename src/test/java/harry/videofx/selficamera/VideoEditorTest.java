/*
 * Robolectric tests of VideoEditorActivity on a real one-second MP4 that setUp makes with the
 * ffmpeg command, so ffmpeg must be on the PATH. Each test opens the editor with videopath and
 * from extras and clicks its buttons. The checks cover started intents, toasts, files under the
 * SelfieCamera folder of external storage, and the paths handed to the media scanner. GIF making
 * runs in the background and can end the process with an exit, so clickUntil installs a
 * SecurityManager that turns System.exit into an exception and returns its status. checkShare and
 * checkSent work on the same package manager, so resolve entries added for one button stay in
 * place for later buttons in the same test.
 */
package harry.videofx.selficamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoEditorTest {
    /**
     * A fresh folder for each test holds the clip and is deleted afterwards, so a test that
     * overwrites the video does not affect the others.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File video;
    /**
     * The app's folder on external storage; saved copies are expected under Videos/ and GIFs under
     * gif/.
     */
    File app;

    /** A real one-second MP4, made by Debian's ffmpeg. */
    @Before
    public void setUp() throws Exception {
        video = new File(tmp.getRoot(), "clip.mp4");
        // testsrc makes a test pattern of 1 s at 10 fps and 160×120, which is 10 frames, encoded
        // with mpeg4; -v error keeps the output quiet, and inheritIO puts any error in the test
        // log.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i",
                "testsrc=duration=1:size=160x120:rate=10", "-c:v", "mpeg4", video.getPath()).inheritIO().start();
        // Exit status 0 means the file was made; without ffmpeg installed, start() throws
        // IOException before this line.
        assertEquals(0, p.waitFor());
        app = new File(Environment.getExternalStorageDirectory(), "SelfieCamera");
    }

    static void idle() {
        // Runs only tasks already due and does not advance the clock, so delayed work such as the
        // 3 s scan stays queued until a test idles for time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    VideoEditorActivity open(String from) {
        // Only the extras matter here: the editor reads the clip path from videopath and its
        // caller from from.
        Intent intent = new Intent().putExtra("videopath", video.getPath()).putExtra("from", from);
        VideoEditorActivity activity = Robolectric.buildActivity(VideoEditorActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void click(VideoEditorActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void playPauseSwitchesTheIcon() {
        VideoEditorActivity activity = open("create");
        // The shadow records the path given to the VideoView, so the editor must set it from the
        // extra while it is being set up.
        assertEquals(video.getPath(), shadowOf(activity.videoView).getVideoPath());
        click(activity, R.id.ivbtn_play);
        assertTrue(activity.videoView.isPlaying());
        // getCreatedFromResId shows which drawable the button now holds: pause while playing, play
        // once stopped.
        assertEquals(R.drawable.ic_pause, shadowOf(activity.playButton.getDrawable()).getCreatedFromResId());
        click(activity, R.id.ivbtn_play);
        assertFalse(activity.videoView.isPlaying());
        assertEquals(R.drawable.ic_play, shadowOf(activity.playButton.getDrawable()).getCreatedFromResId());
    }

    /** Only a new recording ("create") can be saved; the copy goes to Videos and, 3 s later, to the scanner. */
    @Test
    public void saveCopiesIntoVideosAndScansIt() throws Exception {
        // An editor opened from main is checked only for its hidden save button and is then left
        // alone.
        assertEquals(View.GONE, open("main").findViewById(R.id.ivbtn_save_gallery).getVisibility());
        VideoEditorActivity activity = open("create");
        click(activity, R.id.ivbtn_save_gallery);
        // After one save the button hides, so the same recording is not offered for saving again.
        assertEquals(View.GONE, activity.findViewById(R.id.ivbtn_save_gallery).getVisibility());
        File[] saved = new File(app, "Videos").listFiles();
        // Exactly one file, named video plus digits .mp4, holding the same bytes as the clip: a
        // straight copy, with no re-encoding.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("video\\d+\\.mp4"));
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(saved[0].toPath()));
        // Nothing is scanned right away; advancing the paused clock by 3 s runs the delayed scan,
        // which must pass exactly the copy's absolute path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Collections.singleton(saved[0].getAbsolutePath()), ShadowMediaScannerConnection.getSavedPaths());
    }

    /** Facebook, then Instagram: a toast while the app is missing; once installed, the chooser targets it. */
    @Test
    public void sharesToInstalledAppsOrAnyApp() {
        VideoEditorActivity activity = open("main");
        // Each call first expects the missing-app toast, then registers the package as a handler
        // and expects a chooser aimed at it.
        checkShare(activity, R.id.ivbtn_share_fb, "Facebook App Not Found !", "com.facebook.katana");
        checkShare(activity, R.id.ivbtn_share_insta, "Instagram App Not Found !", "com.instagram.android");
        // The more button sets no package, so the chooser may offer any app.
        assertNull(checkSent(activity, R.id.ivbtn_share_more).getPackage());
    }

    void checkShare(VideoEditorActivity activity, int button, String toast, String pkg) {
        click(activity, button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Share";
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/*"), info);
        // The same button, clicked again, now targets the registered package.
        assertEquals(pkg, checkSent(activity, button).getPackage());
    }

    /** Clicks the button; a chooser opens on the video. */
    Intent checkSent(VideoEditorActivity activity, int button) {
        click(activity, button);
        // The chooser wraps the real send intent in EXTRA_INTENT, which is unwrapped to check its
        // type and stream.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", sent.getType());
        // The stream is a file Uri of the original clip, so sharing sends the source file and not
        // a copy.
        assertEquals(Uri.parse("file://" + video.getPath()), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        return sent;
    }

    /** Clicks the button and idles until done or the app's exit, which is refused to keep this JVM; returns that exit. */
    static String clickUntil(VideoEditorActivity activity, int button, BooleanSupplier done) throws Exception {
        // Kept so the finally block can restore it, even if the click or a check throws.
        SecurityManager previous = System.getSecurityManager();
        // Both checkPermission overloads allow everything, so only exits are refused; the message
        // "exit <status>" carries the status back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        String exit = null;
        try {
            activity.findViewById(button).performClick();
            // Up to 600 rounds 50 ms apart, about 30 s, stopping at the first exit or as soon as
            // done holds.
            for (int i = 0; i < 600 && exit == null && !done.getAsBoolean(); i++) {
                Thread.sleep(50);
                try {
                    // A System.exit called by a task run here throws SecurityException out of
                    // idle, and its message becomes the return value.
                    idle();
                } catch (SecurityException e) {
                    exit = e.getMessage();
                }
            }
        } finally {
            System.setSecurityManager(previous);
        }
        return exit;
    }

    /** A file that is no video: no GIF, so the editor stays and says so. */
    @Test
    public void aVideoFfmpegCannotReadMakesNoGif() throws Exception {
        // Overwrites the clip with plain text before opening, so ffmpeg gets a file it cannot
        // decode.
        Files.write(video.toPath(), "no video".getBytes());
        VideoEditorActivity activity = open("main");
        // Done means the progress dialog has closed; null means no exit was attempted along the
        // way.
        assertNull(clickUntil(activity, R.id.ivbtn_save_gif, () -> !activity.progressDialog.isShowing()));
        assertEquals("GIF could not be created", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /** ffmpeg writes the GIF under gif/; the viewer shows it and goes home. */
    @Test
    public void makeGifOpensTheViewerWhichGoesHome() throws Exception {
        VideoEditorActivity activity = open("main");
        // done never holds, so the loop runs until the app exits with status 0 after starting the
        // viewer.
        assertEquals("exit 0", clickUntil(activity, R.id.ivbtn_save_gif, () -> false));
        assertTrue(activity.isFinishing());
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(GIfViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets from set to create even though this editor was opened from main.
        assertEquals("create", viewer.getStringExtra("from"));
        File gif = new File(viewer.getStringExtra("gifpath"));
        // The GIF lands in the gif folder and starts with the GIF89a header.
        assertEquals(new File(app, "gif"), gif.getParentFile());
        assertEquals("GIF89a", new String(Files.readAllBytes(gif.toPath()), 0, 6, "US-ASCII"));

        GIfViewActivity view = Robolectric.buildActivity(GIfViewActivity.class, viewer).setup().get();
        ImageView shown = view.findViewById(R.id.ivGif);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Up to 100 draws 50 ms apart, about 5 s, stopping once the drawable reports a positive
        // width; a 1×1 canvas is enough to trigger the load.
        for (int i = 0; i < 100 && shown.getDrawable().getIntrinsicWidth() <= 0; i++) {
            shown.draw(canvas); // Ion decodes once drawn, as on a screen
            Thread.sleep(50);
            idle();
        }
        // The shown width must match the width decoded straight from the file.
        assertEquals(BitmapFactory.decodeFile(gif.getPath()).getWidth(), shown.getDrawable().getIntrinsicWidth());
        view.onBackPressed();
        Intent home = shadowOf(view).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Back from the viewer starts MainActivity with exactly NEW_TASK and CLEAR_TOP and no
        // other flag, then finishes the viewer.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertTrue(view.isFinishing());
    }
}
