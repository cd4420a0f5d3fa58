/*
 * Robolectric tests of the GIF album screen. They put files in the SelfieCamera/gif folder of
 * external storage and open GIFListActivity. They then force a measure and layout of its grid so
 * that view holders exist, and tap cells or their delete corners. One test checks listing and
 * opening the viewer; the other checks the mark, cancel and confirm flow that deletes GIFs. The
 * marked paths are read from the static GIFListActivity.gifNames list.
 */
package harry.videofx.selficamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GifListTest {
    File gifs;

    @Before
    public void setUp() {
        // The folder is written out here rather than read from a resource, so it must match where
        // the screen looks for GIFs.
        gifs = new File(Environment.getExternalStorageDirectory(), "SelfieCamera/gif");
    }

    /** Two GIFs and the .nomedia marker in the gif folder; returns the GIFs' paths. */
    List<String> saveGifs() throws Exception {
        gifs.mkdirs();
        // .nomedia is created beside the two GIFs, and the grid must still count only two items,
        // so the marker has to be filtered out.
        for (String name : new String[] {"GIF_1.gif", "GIF_2.gif", ".nomedia"}) {
            new File(gifs, name).createNewFile();
        }
        return Arrays.asList(gifs + "/GIF_1.gif", gifs + "/GIF_2.gif");
    }

    GIFListActivity open() {
        GIFListActivity activity = Robolectric.buildActivity(GIFListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static RecyclerView grid(GIFListActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        // Without a measure and layout, the RecyclerView attaches no children, and
        // findViewHolderForAdapterPosition would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    static void tap(GIFListActivity activity, int position, int view) {
        // view is an id inside the cell, such as R.id.ivDelete for the corner mark; idling
        // afterwards runs whatever the click posted.
        grid(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** No folder: an empty grid. Then the GIFs are listed, and a tap opens the viewer, whose back just finishes. */
    @Test
    public void listsGifFolderAndOpensTheViewer() throws Exception {
        // Opened before saveGifs, the folder does not exist yet, so the grid must be empty rather
        // than failing.
        assertEquals(0, grid(open()).getAdapter().getItemCount());
        List<String> paths = saveGifs();
        GIFListActivity activity = open();
        assertEquals("My GIFs", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(2, grid(activity).getAdapter().getItemCount());
        tap(activity, 0, R.id.flGridCell);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GIfViewActivity.class.getName(), started.getComponent().getClassName());
        // Only membership is checked, because the test does not fix which GIF comes first.
        assertTrue(paths.contains(started.getStringExtra("gifpath")));
        assertEquals("main", started.getStringExtra("from"));

        GIfViewActivity viewer = Robolectric.buildActivity(GIfViewActivity.class, started).setup().get();
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    /** The corner marks and unmarks; Cancel keeps everything; OK deletes the marked GIF and lists again. */
    @Test
    public void deletesMarkedGifsAfterConfirmation() throws Exception {
        List<String> paths = saveGifs();
        GIFListActivity activity = open();
        // Mark 0, mark 1, then unmark 1, which leaves exactly one marked path.
        tap(activity, 0, R.id.ivDelete);
        tap(activity, 1, R.id.ivDelete);
        tap(activity, 1, R.id.ivDelete);
        assertEquals(1, GIFListActivity.gifNames.size());
        File gone = new File(GIFListActivity.gifNames.get(0));
        // paths.indexOf gives 0 or 1 for the marked GIF, so 1 minus it picks the other. For
        // example, if index 0 was marked, paths.get(1) is kept.
        File keep = new File(paths.get(1 - paths.indexOf(gone.getPath())));

        activity.findViewById(R.id.ivBtnNext).performClick();
        VideoListTest.checkOnScreen(ShadowDialog.getLatestDialog());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gone.exists());

        activity.findViewById(R.id.ivBtnNext).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView grid = grid(activity);
        // Deletion and relisting may finish later, so the grid is polled up to 100 times at 50 ms
        // until it shows one item.
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() != 1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, grid.getAdapter().getItemCount());
        assertFalse(gone.exists());
        assertTrue(keep.exists());
        // Tapping the only remaining cell must open the GIF that was not marked.
        tap(activity, 0, R.id.flGridCell);
        assertEquals(keep.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("gifpath"));
    }
}
