/*
 * Robolectric tests of PhotoEditorActivity, each starting from a 320×320 blue PNG written into the
 * app's files directory and passed in through the imagepath and from extras. The tests drive the
 * editor with view clicks, touch events and key events. open, click, touch and press each finish
 * by idling the main looper, so work the editor posts has run before the next assertion.
 * addSticker must come after open, because it clicks into tabs of an activity that is already set
 * up. waitFor polls for results that finish off the main thread, such as saving and sharing, which
 * rewrite the shared photo file that the assertions then read back.
 */
package harry.videofx.selficamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import harry.videofx.selficamera.fragment.FilterIndexes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 7: the photo editor. */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {
    /**
     * The Robolectric application; its files directory holds both the photo and the sticker packs
     * under .sticker/.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same path is handed to the editor as imagepath, and the save and share tests expect the
     * editor to write its result back to this file.
     */
    private final File photo = new File(app.getFilesDir(), "photo.jpg");

    /**
     * Writes a size×size square of one solid color; for example, size 40 gives the 40×40 sticker
     * image.
     */
    private static void png(File file, int size, int color) throws Exception {
        // Creates parent folders first, so nested pack paths such as .sticker/hearts/ exist before
        // writing.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless and ignores the quality value, so the decoded pixels keep the exact
        // color.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Opens a blue photo in the editor as the albums ("main") and the collage ("create") do. */
    private PhotoEditorActivity open(String from) throws Exception {
        // A fresh blue photo is written on every open, so each editor starts from the same image
        // even after an earlier step overwrote the file.
        png(photo, 320, Color.BLUE);
        Intent intent = new Intent(app, PhotoEditorActivity.class)
                .putExtra("imagepath", photo.getPath()).putExtra("from", from);
        // setup() runs the activity through create, start and resume, so its views exist before
        // any click.
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Advances the paused looper clock by 100 ms and runs everything that falls due, covering
        // posted and short delayed work; tasks scheduled later stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Returns the laid-out child at that index, not the adapter position, so it relies on the list
     * still showing its first item as child 0; it gives null if fewer children are laid out.
     */
    private static View row(Activity activity, int list, int position) {
        return ((RecyclerView) activity.findViewById(list)).getChildAt(position);
    }

    /**
     * Sends a down and, 50 ms later, an up at the same point in the view's own coordinates, which
     * makes a short tap with no movement.
     */
    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Opens the sticker tab, the pack "hearts" and adds its red sticker: 40 px, shown at 160 px in the middle. */
    private void addSticker(PhotoEditorActivity activity) throws Exception {
        // The folder name is the pack and 0.png is its first sticker; red lets the save test tell
        // sticker pixels from the blue photo.
        png(new File(app.getFilesDir(), ".sticker/hearts/0.png"), 40, Color.RED);
        click(activity.findViewById(R.id.ivbtn_sticker));
        // Clicking the first pack row must reveal that pack's sticker list, which the next
        // assertion checks.
        click(row(activity, R.id.recyclerview_sticker_packs, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recyclerview_sticker).getVisibility());
        click(row(activity, R.id.recyclerview_sticker, 0));
        // The list hides again once a sticker is picked, which shows the pick was handled.
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerview_sticker).getVisibility());
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        boolean ok = false;
        // Up to 500 checks 20 ms apart, about 10 s in all; the assignment in the condition keeps
        // ok equal to the last check, so the assertion fails only if the condition never held.
        for (int i = 0; i < 500 && !(ok = done.getAsBoolean()); i++) {
            Thread.sleep(20);
            // Thread.sleep gives real time to worker threads, and idleMainLooper then runs
            // whatever they posted back to the main thread.
            ShadowLooper.idleMainLooper();
        }
        assertTrue(ok);
    }

    @Test
    public void filterTabHandsTheChosenFilterToTheRenderer() throws Exception {
        PhotoEditorActivity activity = open("main");
        click(activity.findViewById(R.id.ivbtn_filter));
        // Position 2 of the filter list is expected to be the filter named Sunrise in
        // FilterIndexes.
        click(row(activity, R.id.recyclerview_filter, 2));
        // The field is private, so reflection reads it; renaming the field makes getDeclaredField
        // throw NoSuchFieldException.
        Field field = PhotoEditorActivity.class.getDeclaredField("filterRenderer");
        field.setAccessible(true);
        com.seu.magicfilter.a.e renderer = (com.seu.magicfilter.a.e) field.get(activity);
        // The expected index is looked up by name, so the test follows FilterIndexes if its
        // numbers change.
        assertEquals((int) FilterIndexes.indexes.get("Sunrise"), renderer.filter);
        // The selection mark on the same row shows that the adapter records the choice as well as
        // the renderer.
        assertEquals(View.VISIBLE, row(activity, R.id.recyclerview_filter, 2).findViewById(R.id.ivSelection).getVisibility());
    }

    @Test
    public void stickerPacksStickerIsAddedAndItsAlphaIconSetsItsAlpha() throws Exception {
        PhotoEditorActivity activity = open("main");
        addSticker(activity);
        // "more" opens the sticker downloader; the packs are listed again when it returns with RESULT_OK
        click(activity.findViewById(R.id.ivbtn_more_sticker));
        // getNextStartedActivity removes and returns the intent the click started.
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerDownloaderActivity.class.getName(), more.getComponent().getClassName());
        // A second pack, stars, is written before the result comes back, so a count of 2 shows the
        // packs are read from disk again.
        png(new File(app.getFilesDir(), ".sticker/stars/0.png"), 40, Color.YELLOW);
        // Delivers RESULT_OK to the activity's onActivityResult for that request.
        shadowOf(activity).receiveResult(more, Activity.RESULT_OK, null);
        idle();
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerview_sticker_packs)).getAdapter().getItemCount());

        // A 160 px sticker centred at 160 spans 80 to 240 on both axes, so (80, 240) is the corner
        // the alpha icon sits on.
        touch(activity.stickerView, 80, 240); // the alpha icon, on the sticker's left-bottom corner
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_sticker_alpha).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom_menu).getVisibility());
        SeekBar bar = activity.findViewById(R.id.seek_sticker_alpha);
        // The bar starts at 255, fully opaque; setting 100 must reach the sticker view through the
        // bar's change listener.
        assertEquals(255, bar.getProgress());
        bar.setProgress(100);
        assertEquals(100, activity.stickerView.getStickerAlpha());
        // Hiding the alpha panel brings the bottom menu back.
        click(activity.findViewById(R.id.iv_alpha_hide));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom_menu).getVisibility());
    }

    @Test
    public void saveWritesTheStickersOverThePhotoToTheSameFile() throws Exception {
        PhotoEditorActivity activity = open("main");
        addSticker(activity);
        click(activity.findViewById(R.id.ivbtn_save));
        // Saving finishes off the main thread and confirms with this toast, so the file is read
        // back only after it appears.
        waitFor(() -> "Photo Saved.".equals(ShadowToast.getTextOfLatestToast()));
        Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
        // The width stays 320, so the stickers are drawn over the photo at the photo's own size.
        assertEquals(320, saved.getWidth());
        // (160, 160) lies under the red sticker and (20, 20) outside it; the loose thresholds
        // allow for JPEG error around pure red and blue.
        int middle = saved.getPixel(160, 160), corner = saved.getPixel(20, 20);
        assertTrue(Color.red(middle) > 200 && Color.blue(middle) < 60);
        assertTrue(Color.blue(corner) > 200 && Color.red(corner) < 60);
    }

    @Test
    public void shareSavesThenOpensAChooserForTheFile() throws Exception {
        PhotoEditorActivity activity = open("main");
        click(activity.findViewById(R.id.ivbtn_share_image));
        Intent[] chooser = new Intent[1];
        // Sharing saves first and opens the chooser only when that finishes; a one-element array
        // holds the intent because the lambda can only capture effectively final variables.
        waitFor(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The stream is a file Uri for the same photo path, not a copy.
        assertEquals(Uri.parse("file://" + photo.getPath()), share.getParcelableExtra(Intent.EXTRA_STREAM));
        FileInputStream in = new FileInputStream(photo);
        // FF D8 is the JPEG start-of-image marker; the PNG written by open starts with 0x89, so
        // these bytes show the editor rewrote the file.
        assertEquals(0xFF, in.read()); // now a JPEG: the editor wrote it
        assertEquals(0xD8, in.read());
        in.close();
        // Unlike save, sharing shows no toast at all.
        assertNull(ShadowToast.getLatestToast());
    }

    private static void back(Activity activity) {
        press(activity, KeyEvent.KEYCODE_BACK);
    }

    private static void press(Activity activity, int key) {
        // Both the down and the up event are dispatched, as a hardware key sends them, so a
        // handler acting on either one is covered.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        idle();
    }

    /** Another key, such as volume up, leaves the edit open. */
    @Test
    public void backClosesTheTabThenGoesHomeForCreateAndFinishesForMain() throws Exception {
        PhotoEditorActivity activity = open("create");
        // Volume up must neither start an activity nor finish the editor.
        press(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // The edit tab shows its fragment container; the first back only hides it and restores the
        // bottom menu.
        click(activity.findViewById(R.id.ivbtn_edit));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_edit_fragment_container).getVisibility());
        back(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.image_edit_fragment_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom_menu).getVisibility());
        assertFalse(activity.isFinishing());
        // The second back, in an editor opened from create, starts MainActivity with CLEAR_TOP and
        // finishes the editor.
        back(activity);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());

        // Opened from main, back only finishes the editor and starts nothing.
        PhotoEditorActivity fromMain = open("main");
        back(fromMain);
        assertNull(shadowOf(fromMain).getNextStartedActivity());
        assertTrue(fromMain.isFinishing());
    }
}
