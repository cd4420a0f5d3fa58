/*
 * Robolectric tests of VideoListActivity, the grid of saved photos or videos selected by the
 * activity extra. setUp registers MediaStoreProvider under the media authority. save writes small
 * files under SelfieCamera on external storage with chosen modification times, which set their
 * order in the grid. checkOpens checks the title, the item count and that tapping cell 0 opens the
 * right editor on the newest file. checkDelete marks cells by their delete corners, then cancels
 * and confirms the dialog. grid lays the RecyclerView out by hand so view holders exist before tap
 * looks them up.
 */
package harry.videofx.selficamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    File root;

    @Before
    public void setUp() {
        // Registered before any activity opens, so queries to the media authority reach
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The app's folder on external storage, under which Images, Videos and gif are listed.
        root = new File(Environment.getExternalStorageDirectory(), "SelfieCamera");
    }

    /** A file as the app saves it, written at the given time. */
    File save(String path, long time) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The content does not matter; the lists go by file name and modification time.
            out.write(new byte[] {1, 2, 3});
        }
        // The time is in milliseconds since the epoch; for example, 2000000 is 2000 s, which is
        // newer than 1000000.
        f.setLastModified(time);
        return f;
    }

    VideoListActivity open(String type) {
        Intent intent = new Intent().putExtra("activity", type);
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    RecyclerView grid(VideoListActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        // A measure and a fixed 1080×1920 layout make the RecyclerView create and bind its
        // holders; without them findViewHolderForAdapterPosition can return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    void tap(VideoListActivity activity, int position, int view) {
        // Looks the holder up by adapter position, clicks the given child view inside the cell,
        // then runs what the click posted.
        grid(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Tapping the newest cell opens the editor on it, from "main"; other files of the folder are not listed. */
    void checkOpens(String type, String title, Class<?> editor, String extra, File newest) {
        VideoListActivity activity = open(type);
        assertEquals(title, ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // For photos, images1000 and images2000 are counted while 1500.jpg and the GIF are left
        // out; for videos, the two mp4 files are counted and the jpg is left out.
        assertEquals(2, grid(activity).getAdapter().getItemCount());
        // Cell 0 must be the newest file, which the path extra below confirms.
        tap(activity, 0, R.id.flGridCell);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(editor.getName(), started.getComponent().getClassName());
        assertEquals(newest.getAbsolutePath(), started.getStringExtra(extra));
        assertEquals("main", started.getStringExtra("from"));
    }

    @Test
    public void myPhotosListsSavedPhotosNewestFirst() throws Exception {
        // Times 1000000, 2000000 and 1500000: images2000 is the newest photo the list should
        // accept.
        save("Images/images1000.jpg", 1000000);
        File newest = save("Images/images2000.jpg", 2000000);
        save("Images/1500.jpg", 1500000);
        // Newest of all, but in gif/, so it must not appear among the photos.
        save("gif/GIF_1.gif", 3000000);
        checkOpens("photos", "My Photos", PhotoEditorActivity.class, "imagepath", newest);
    }

    @Test
    public void myVideosListsGalleryVideosNewestFirst() throws Exception {
        save("Videos/video1000.mp4", 1000000);
        File newest = save("Videos/video2000.mp4", 2000000);
        // The newest file overall, but an image, so it must not appear among the videos.
        save("Images/images3000.jpg", 3000000);
        checkOpens("videos", "My Videos", VideoEditorActivity.class, "videopath", newest);
    }

    /** On this screen, narrower than 720 px, the dialog is as wide as the screen and shifted by 8dp only. */
    static void checkOnScreen(Dialog dialog) {
        DisplayMetrics metrics = dialog.getContext().getResources().getDisplayMetrics();
        assertTrue(metrics.widthPixels < 720);
        // horizontalMargin is a fraction of the screen width, so multiplied by widthPixels it must
        // come to 8dp in pixels within 1 px; at density 1.5 that is 12 px.
        assertEquals(8 * metrics.density, dialog.getWindow().getAttributes().horizontalMargin * metrics.widthPixels, 1);
    }

    /** The corner marks and unmarks; Cancel keeps everything; OK deletes the marked files and lists again. */
    void checkDelete(String type, File keep, File gone) throws Exception {
        VideoListActivity activity = open(type);
        // Taps on cell 0, then twice on cell 1; the second tap on 1 unmarks it, leaving only cell
        // 0, the newest file, in the static selectedItems list.
        tap(activity, 0, R.id.ivDelete);
        tap(activity, 1, R.id.ivDelete);
        tap(activity, 1, R.id.ivDelete);
        assertEquals(1, VideoListActivity.selectedItems.size());
        assertEquals(gone.getAbsolutePath(), VideoListActivity.selectedItems.get(0));

        activity.findViewById(R.id.ivBtnNext).performClick();
        // The confirmation dialog is the latest one shown once the next button is clicked.
        checkOnScreen(ShadowDialog.getLatestDialog());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel starts no progress dialog, and the marked file survives.
        assertNull(activity.progressDialog);
        assertTrue(gone.exists());

        activity.findViewById(R.id.ivBtnNext).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView grid = grid(activity);
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() != 1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, grid.getAdapter().getItemCount());
        assertFalse(gone.exists());
        assertTrue(keep.exists());
        tap(activity, 0, R.id.flGridCell);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The remaining cell opens the kept file, under the extra name that matches the list type.
        assertEquals(keep.getAbsolutePath(), started.getStringExtra(type.equals("photos") ? "imagepath" : "videopath"));
    }

    @Test
    public void deletesMarkedPhotosAfterConfirmation() throws Exception {
        File keep = save("Images/images1000.jpg", 1000000);
        // The newer file sits in cell 0 and is the one marked, so the older one is expected to
        // remain.
        checkDelete("photos", keep, save("Images/images2000.jpg", 2000000));
    }

    @Test
    public void deletesMarkedVideosAfterConfirmation() throws Exception {
        File keep = save("Videos/video1000.mp4", 1000000);
        // Like the photo case: the newer video, in cell 0, is deleted, and the older one stays.
        checkDelete("videos", keep, save("Videos/video2000.mp4", 2000000));
    }
}
