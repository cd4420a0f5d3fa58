/*
 * Robolectric tests of the three content downloader screens, run against a local ContentServer
 * that serves files from a temporary folder. Setup starts the server and routes plain HTTP through
 * it by setting the http.proxyHost and http.proxyPort system properties, which teardown clears.
 * Helpers lay out served .png thumbnails and .zip packages, open a downloader and poll until its
 * loading dialog closes, then tap download and wait for the progress dialog and the unzip. Tests
 * cover listing, extraction, cancel, a refused account, network loss, slow extraction, a zip entry
 * that escapes its folder, and the camera's reaction to a download result.
 */
package harry.videofx.selficamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.Gallery;
import android.widget.TextView;

import harry.videofx.selficamera.utility.AccountConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.ContentServer;

/** Job 8: the three downloaders against the content-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadersTest {
    /**
     * TemporaryFolder gives each test a fresh root for served files and deletes it afterwards, so
     * served items never leak between tests.
     */
    @Rule
    public TemporaryFolder served = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer server;

    @Before
    public void startService() {
        // The server is built with port 0 and the served root; the port it ends up on is read back
        // through getPort for the proxy setting.
        server = new ContentServer(0, served.getRoot());
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopService() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each pass advances the main looper's clock by 50 ms and sleeps 20 ms of real time for
        // background threads. The 500 passes give about 10 s of real time and 25 s of looper time,
        // and the final assert fails if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Serves <name>.png and, when entries are given, <name>.zip of (path, content) pairs. */
    private void serve(String folder, String name, String... entries) throws Exception {
        // Items are placed under <root>/<package name>/<folder>. The png is empty, and new2 shows
        // that an item with only a png and no zip is still listed.
        File dir = new File(served.getRoot(), app.getPackageName() + "/" + folder);
        dir.mkdirs();
        new File(dir, name + ".png").createNewFile();
        if (entries.length == 0)
            return;
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, name + ".zip")));
        // entries alternates path and content, so the loop steps by two; an odd-length array
        // throws ArrayIndexOutOfBoundsException at entries[i + 1].
        for (int i = 0; i < entries.length; i += 2) {
            zip.putNextEntry(new ZipEntry(entries[i]));
            zip.write(entries[i + 1].getBytes());
        }
        zip.close();
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerview);
    }

    /** Opens the downloader and waits for its list to load. */
    private <T extends Activity> T open(Class<T> downloader) throws Exception {
        T activity = Robolectric.buildActivity(downloader).setup().get();
        // The latest dialog is the one the screen shows on opening; once it is hidden, the list
        // request is taken to have returned.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /** Taps the first item's download button; waits for the finish and the unzip. */
    private static ProgressDialog download(Activity activity) throws Exception {
        list(activity).getChildAt(0).findViewById(R.id.ivbtn_download).performClick();
        // Download must show a ProgressDialog at once; the cast fails if the latest dialog is of
        // any other type.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Done means the screen is finishing and a newer dialog than the progress one has appeared
        // and closed. The test takes that as the end of the unzip step.
        waitFor(() -> activity.isFinishing() && ShadowDialog.getLatestDialog() != progress
                && !ShadowDialog.getLatestDialog().isShowing());
        return progress;
    }

    /**
     * The list shows the served items less the one on disk; downloading one shows its progress,
     * extracts the zip's files under the downloader's folder and finishes with RESULT_OK.
     */
    private void listAndDownload(Class<? extends Activity> downloader, String folder, String dirName, boolean had)
            throws Exception {
        // Each downloader extracts into its own hidden folder under getFilesDir, named by dirName.
        File dir = new File(app.getFilesDir(), dirName);
        // With had set, an item already unpacked locally is also served; the list must hide it, so
        // exactly two titles remain either way.
        if (had) {
            new File(dir, "had").mkdirs();
            serve(folder, "had");
        }
        // new1's zip holds one top-level file and one nested file, which checks that subfolders
        // named in entries get created.
        serve(folder, "new1", "new1/0.png", "zero", "new1/sub/1.txt", "one");
        serve(folder, "new2");
        Activity activity = open(downloader);
        RecyclerView list = list(activity);
        // Rows appear only after the adapter binds, which needs more looper time than closing the
        // loading dialog, hence this second wait.
        waitFor(() -> list.getChildCount() == 2);
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < 2; i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Arrays.asList("new1", "new2"), titles);

        // The progress dialog must read 100 at the end. Both files are then compared byte for
        // byte, and the downloaded zip must be gone.
        assertEquals(100, download(activity).getProgress());
        assertEquals("zero", new String(Files.readAllBytes(new File(dir, "new1/0.png").toPath())));
        assertEquals("one", new String(Files.readAllBytes(new File(dir, "new1/sub/1.txt").toPath())));
        assertFalse(new File(dir, "new1.zip").exists());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void effectsListAndDownload() throws Exception {
        listAndDownload(EffectsDownloaderActivity.class, "Effects", ".effects", true);
    }

    @Test
    public void stickersListAndDownload() throws Exception {
        // nothing makes .sticker before the first download
        listAndDownload(StickerDownloaderActivity.class, "Sticker", ".sticker", false);
    }

    @Test
    public void templatesListAndDownload() throws Exception {
        listAndDownload(VideoFxDownloaderActivity.class, "GIF", ".template", true);
    }

    @Test
    public void backCancelsAndARefusedAccountLeavesTheListEmpty() throws Exception {
        serve("Effects", "a");
        serve("Sticker", "a");
        serve("GIF", "a");
        // The static password is saved and restored in finally, so a failed assertion cannot leave
        // the wrong value for later tests.
        String password = AccountConfig.password;
        AccountConfig.password = "wrong";
        try {
            for (Class<? extends Activity> downloader : DOWNLOADERS) {
                Activity activity = open(downloader);
                // With the account refused, the adapter must hold zero items, and back must finish
                // with RESULT_CANCELED, for each of the three screens.
                assertEquals(0, list(activity).getAdapter().getItemCount());
                activity.findViewById(R.id.ivBtnBack).performClick();
                assertTrue(activity.isFinishing());
                assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
            }
        } finally {
            AccountConfig.password = password;
        }
    }

    /**
     * FOLDERS, DIRS and DOWNLOADERS are parallel arrays: index d picks the served folder, the
     * local folder and the screen. For example, 2 gives GIF, .template and
     * VideoFxDownloaderActivity.
     */
    private static final String[] FOLDERS = {"Effects", "Sticker", "GIF"};
    private static final String[] DIRS = {".effects", ".sticker", ".template"};
    private static final List<Class<? extends Activity>> DOWNLOADERS = Arrays.asList(
            EffectsDownloaderActivity.class, StickerDownloaderActivity.class, VideoFxDownloaderActivity.class);

    /** Opens downloader d, its folder made, with one item served: name, whose zip holds name/0.png. */
    private Activity openWithOne(int d, String name) throws Exception {
        serve(FOLDERS[d], name, name + "/0.png", "zero");
        new File(app.getFilesDir(), DIRS[d]).mkdirs(); // as the launch's extraction leaves it
        Activity activity = open(DOWNLOADERS.get(d));
        waitFor(() -> list(activity).getChildCount() == 1);
        return activity;
    }

    /** The network drops during each download: the download fails, so nothing is extracted. */
    @Test
    public void aDownloadCutOffByTheNetworkIsNotExtracted() throws Exception {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo up = network.getActiveNetworkInfo();
        for (int d = 0; d < 3; d++) {
            Activity activity = openWithOne(d, "cut");
            // The active network info is cleared only after the list has loaded, so only the
            // download sees no connection.
            shadowOf(network).setActiveNetworkInfo(null);
            list(activity).getChildAt(0).findViewById(R.id.ivbtn_download).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            waitFor(activity::isFinishing);
            // The latest dialog is still the progress one, so no later extraction dialog was
            // shown, and no zip was left in the local folder.
            assertSame(progress, ShadowDialog.getLatestDialog());
            assertFalse(new File(app.getFilesDir(), DIRS[d] + "/cut.zip").exists());
            // The saved network info is restored on each pass so that the next downloader can list
            // normally.
            shadowOf(network).setActiveNetworkInfo(up);
        }
    }

    /** An extraction that outlasts the one second after the download: the screen finishes once it is done. */
    @Test
    public void finishesOnlyOnceTheZipIsExtracted() throws Exception {
        for (int d = 0; d < 3; d++) {
            Activity activity = openWithOne(d, "slow");
            ArrayList<Runnable> tasks = new ArrayList<>();
            // overrideExecutor queues each AsyncTask's work instead of running it. The test can
            // then run the download and the extraction by hand, in that order.
            ShadowPausedAsyncTask.overrideExecutor(tasks::add);
            list(activity).getChildAt(0).findViewById(R.id.ivbtn_download).performClick();
            tasks.remove(0).run(); // the download
            // Three seconds of looper time is more than the delay after the download, yet the
            // screen must not finish while the extraction has not run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertFalse(activity.isFinishing());
            tasks.remove(0).run(); // the extraction
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertTrue(new File(app.getFilesDir(), DIRS[d] + "/slow/0.png").exists());
            // reset restores the normal AsyncTask executor before the next downloader is opened.
            ShadowPausedAsyncTask.reset();
        }
    }

    @Test
    public void zipEntryOutsideTheFolderIsNotWritten() throws Exception {
        new File(app.getFilesDir(), ".template").mkdirs();
        // The ../evil.txt entry would resolve beside .template, straight into getFilesDir, so its
        // absence there shows the entry was not written.
        serve("GIF", "bad", "bad/0.png", "x", "../evil.txt", "evil");
        Activity activity = open(VideoFxDownloaderActivity.class);
        waitFor(() -> list(activity).getChildCount() == 1);
        download(activity);
        assertFalse(new File(app.getFilesDir(), "evil.txt").exists());
    }

    @Test
    public void cameraReopensItsEffectGalleryAfterADownload() throws Exception {
        serve("Effects", "fresh", "fresh/fresh.json", "{}");
        VideoEffectActivity camera = Robolectric.buildActivity(VideoEffectActivity.class).setup().get();
        camera.findViewById(R.id.ivbtn_effect_list).performClick();
        // The effect list must be open before its more button is tapped; that tap starts the
        // effects downloader and hides the gallery panel.
        camera.findViewById(R.id.ivbtn_more_effectsgallery).performClick();
        View gallery = camera.findViewById(R.id.ll_list_effectgallery);
        assertEquals(View.GONE, gallery.getVisibility());
        Intent intent = shadowOf(camera).getNextStartedActivity();
        Activity downloader = Robolectric.buildActivity(EffectsDownloaderActivity.class, intent).setup().get();
        waitFor(() -> list(downloader).getChildCount() == 1);
        download(downloader);
        // Delivering the downloader's own result code must show the gallery again and reload it,
        // so the new item is among its entries.
        shadowOf(camera).receiveResult(intent, shadowOf(downloader).getResultCode(), null);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        Adapter effects = ((Gallery) camera.findViewById(R.id.gallery)).getAdapter();
        ArrayList<Object> names = new ArrayList<>();
        for (int i = 0; i < effects.getCount(); i++)
            names.add(effects.getItem(i));
        assertTrue(names.contains("fresh"));

        // In GIF mode the more button opens the template downloader. A cancelled result must keep
        // the same adapter, while RESULT_OK must replace it with a new one.
        camera.findViewById(R.id.ivbtn_gif).performClick();
        camera.findViewById(R.id.ivbtn_more_effects).performClick();
        intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(VideoFxDownloaderActivity.class.getName(), intent.getComponent().getClassName());
        RecyclerView.Adapter templates = list(camera).getAdapter();
        shadowOf(camera).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertSame(templates, list(camera).getAdapter());
        shadowOf(camera).receiveResult(intent, Activity.RESULT_OK, null);
        assertNotSame(templates, list(camera).getAdapter());
    }
}
