/*
 * Robolectric tests of the collage save screen. Helpers write camera-style JPEG shots into the
 * app's Images folder and set the static DeviceUtils layout, shot count and shot path list. Each
 * test then opens PhotoSaveActivity on one shot and clicks save or back. It checks which activity
 * starts with which extras, the colours in the saved square bitmap, and which shot files remain.
 * The DeviceUtils fields are static and shared across tests, so each test sets the ones it relies
 * on before opening the screen.
 */
package harry.videofx.selficamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import harry.videofx.selficamera.utility.CollageLayouts;
import harry.videofx.selficamera.utility.DeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 6: the collage screen. */
@RunWith(RobolectricTestRunner.class)
public class CollageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A shot as the camera writes it: width x 100, green, with its middle half in colour. */
    private String shot(String name, int width, int color) throws Exception {
        // The folder is the external storage root plus the app_folder_name string and /Images;
        // mkdirs creates it when absent so the file write below can succeed.
        File dir = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_folder_name) + "/Images");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        Canvas canvas = new Canvas(bitmap);
        // Clipping to x from width/4 to width*3/4 confines drawColor to the middle half. For width
        // 200 that is columns 50 to 150, leaving a green band 50 wide on each side.
        canvas.clipRect(width / 4, 0, width * 3 / 4, 100);
        canvas.drawColor(color);
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // Even at quality 100, JPEG shifts colours slightly, which is why assertColor allows a
        // tolerance per channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return file.getPath();
    }

    private String[] series() throws Exception {
        CollageLayouts layouts = new CollageLayouts();
        // populate must fill the layout list before an index is read from it; a shot count of 2
        // matches the two cells of the chosen layout.
        layouts.populate();
        DeviceUtils.currentLayout = layouts.layouts.get(1); // left and right halves
        DeviceUtils.shotCount = 2;
        DeviceUtils.shotPaths.clear();
        // The first shot is 200 by 100, twice as wide as tall, so filling a tall half cell needs a
        // crop. The second shot is square, 100 by 100.
        DeviceUtils.shotPaths.add(shot("images1.jpg", 200, Color.RED));
        DeviceUtils.shotPaths.add(shot("images2.jpg", 100, Color.BLUE));
        return DeviceUtils.shotPaths.toArray(new String[0]);
    }

    private PhotoSaveActivity open(String imagePath) {
        Intent intent = new Intent(app, PhotoSaveActivity.class).putExtra("imagepath", imagePath);
        PhotoSaveActivity activity = Robolectric.buildActivity(PhotoSaveActivity.class, intent).setup().get();
        // One second of looper time lets work posted during setup run before any click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /** Clicks save and waits for the editor; returns the saved image after checking the editor's extras. */
    private Bitmap save(PhotoSaveActivity activity, String imagePath) throws Exception {
        activity.findViewById(R.id.ivbtn_save).performClick();
        Intent editor = null;
        // Polls up to 200 times at 20 ms, about four seconds. Sleeping lets other threads
        // progress, while idling runs what they post to the main looper, until a started activity
        // appears.
        for (int i = 0; i < 200 && editor == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            editor = shadowOf(activity).getNextStartedActivity();
        }
        // If no intent appeared in time, editor is still null and this line fails with a
        // NullPointerException rather than an assertion message.
        assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(imagePath, editor.getStringExtra("imagepath"));
        assertEquals("create", editor.getStringExtra("from"));
        assertTrue(activity.isFinishing());
        Bitmap saved = BitmapFactory.decodeFile(imagePath);
        // The saved collage must be a square whose side equals DeviceUtils.getScreenWidth(),
        // whatever the sizes of the shots.
        assertEquals(DeviceUtils.getScreenWidth(), saved.getWidth());
        assertEquals(DeviceUtils.getScreenWidth(), saved.getHeight());
        return saved;
    }

    private static void assertColor(int expected, int pixel) {
        // Each channel must lie within 59 of the expected one, tolerating JPEG drift; on failure
        // the message is the pixel's hex value.
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(expected) - Color.red(pixel)) < 60
                && Math.abs(Color.green(expected) - Color.green(pixel)) < 60
                && Math.abs(Color.blue(expected) - Color.blue(pixel)) < 60);
    }

    @Test
    public void oneShotIsSavedAsTheSquareFrameWithoutGridLines() throws Exception {
        DeviceUtils.shotCount = 1;
        String path = shot("images3.jpg", 100, Color.RED);
        Bitmap saved = save(open(path), path);
        int size = saved.getWidth();
        // x=3 falls in the shot's left green band, which maps to the first quarter of the square,
        // so the whole frame is kept rather than cropped to the red middle.
        assertColor(Color.GREEN, saved.getPixel(3, size / 2));
        assertColor(Color.RED, saved.getPixel(size / 2, size / 2));
        assertColor(Color.RED, saved.getPixel(size / 3, size / 2)); // on a grid line
    }

    @Test
    public void seriesIsLaidIntoItsCellsAndTheOtherShotsDeleted() throws Exception {
        String[] shots = series();
        Bitmap saved = save(open(shots[1]), shots[1]);
        int size = saved.getWidth();
        // The collage is saved over shots[1], the last shot, so the first shot's file is expected
        // to be deleted.
        assertFalse(new File(shots[0]).exists());
        // the wide first shot is cropped about its centre to fill the left half
        assertColor(Color.RED, saved.getPixel(3, size / 2));
        // The left cell is half as wide as it is tall, so a centre crop of the 100-high shot takes
        // 50 columns, 75 to 125. These lie inside the red band of 50 to 150, so even the cell's
        // top right corner is red.
        assertColor(Color.RED, saved.getPixel(size / 2 - 3, 3));
        // Three quarters across is the middle of the right cell, where the centre of the square
        // blue shot lands.
        assertColor(Color.BLUE, saved.getPixel(size * 3 / 4, size / 2));
    }

    @Test
    public void backDeletesTheShotsButTheLastAndReturnsToTheCamera() throws Exception {
        String[] shots = series();
        PhotoSaveActivity activity = open(shots[1]);
        // Back, unlike save, must keep the last shot on disk, delete the earlier one and return to
        // VideoEffectActivity.
        activity.findViewById(R.id.ivBtnBack).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoEffectActivity.class.getName(), camera.getComponent().getClassName());
        assertFalse(new File(shots[0]).exists());
        assertTrue(new File(shots[1]).exists());
        assertTrue(activity.isFinishing());
    }
}
