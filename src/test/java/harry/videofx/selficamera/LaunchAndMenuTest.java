/*
 * Robolectric tests of the launch screen, the main screen with its settings menu, and the privacy
 * page. The splash tests grant or refuse the storage and camera permissions. They check that
 * bundled content is extracted into the app's files folder without overwriting an existing file,
 * and that MainActivity starts only after four seconds of looper time. The main-screen tests
 * preset static DeviceUtils state to see it cleared, then drive buttons and menu items and read
 * the intents started. The privacy test clears the active network to switch from the online page
 * to the bundled asset.
 */
package harry.videofx.selficamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.webkit.WebView;

import harry.videofx.selficamera.utility.DeviceUtils;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-3: launch, main menu, privacy page. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAndMenuTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Advances the main looper's clock by the given number of seconds, running everything posted
     * for that span.
     */
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void launchWithPermissionsExtractsContentAndOpensMainAfterFourSeconds() throws Exception {
        // With all three permissions granted up front, the splash does not need to ask and
        // extracts content during setup.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // A JSON file written before launch checks that extraction leaves existing files alone
        // while still adding filter_fs_aaa.txt beside it.
        File json = new File(app.getFilesDir(), ".effects/aaa/aaa.json");
        json.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(json);
        writer.write("{}");
        writer.close();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        assertTrue(new File(app.getFilesDir(), ".effects/aaa/filter_fs_aaa.txt").length() > 0);
        assertEquals("a file already there is kept", "{}", new String(Files.readAllBytes(json.toPath())));
        assertTrue(new File(app.getFilesDir(), ".template/default/thumb.png").isFile());
        assertTrue(new File(app.getFilesDir(), ".template/default/0").list().length > 0);
        // After three seconds nothing must have started; one more second, four in total, is when
        // MainActivity must start and the splash finish.
        idle(3);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(1);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchAsksForPermissionsAndClosesOnRefusal() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Without granted permissions, the splash requests them with code 201 and has extracted
        // nothing yet.
        assertEquals(201, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertFalse(new File(app.getFilesDir(), ".effects").exists());

        // A denial in the second of the three result slots alone is enough to show the toast and
        // finish the screen.
        splash.onRequestPermissionsResult(201, shadowOf(splash).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Premission not granted", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainMenuButtonsOpenTheirScreensAndResumeClearsEditorState() {
        // A count of 4, a template path and a shot path are set first, so opening MainActivity can
        // be seen to reset them to 1, null and empty.
        DeviceUtils.shotCount = 4;
        DeviceUtils.templatePath = "/template";
        DeviceUtils.shotPaths.add("/shot.jpg");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("the camera button's image shows", 255, main.startButton.getImageAlpha());
        assertEquals(1, DeviceUtils.shotCount);
        assertNull(DeviceUtils.templatePath);
        assertTrue(DeviceUtils.shotPaths.isEmpty());

        // buttons, screens and kinds are parallel arrays. For example, the video album button must
        // start VideoListActivity with the activity extra set to videos, while the camera and GIF
        // buttons carry no such extra.
        int[] buttons = {R.id.ivbtn_start, R.id.ivbtn_album_photo, R.id.ivbtn_album_video, R.id.ivbtn_album_gif};
        Class<?>[] screens = {VideoEffectActivity.class, VideoListActivity.class, VideoListActivity.class, GIFListActivity.class};
        String[] kinds = {null, "photos", "videos", null};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(kinds[i], started.getStringExtra("activity"));
        }
    }

    @Test
    public void settingsMenuRatesSharesAndOpensPrivacyPage() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.ivbtn_settings).performClick();
        // The listener is driven directly with items from a freshly inflated R.menu.main rather
        // than through the popup the click shows.
        Menu menu = new PopupMenu(main, main.findViewById(R.id.ivbtn_settings)).getMenu();
        main.getMenuInflater().inflate(R.menu.main, menu);
        MainMenuItemListener listener = new MainMenuItemListener(main);

        // no app takes market: links, so the web page is opened instead
        shadowOf(app).checkActivities(true);
        // While checkActivities is true, starting an intent that no activity handles fails. A
        // browser component with an http VIEW filter is registered so that the web link can start.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName browser = new ComponentName("browser", "browser.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        listener.onMenuItemClick(menu.findItem(R.id.menu_rateus));
        assertEquals("http://play.google.com/store/apps/details?id=harry.videofx.selficamera",
                shadowOf(main).getNextStartedActivity().getDataString());
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        market.addCategory(Intent.CATEGORY_DEFAULT);
        // Adding a market filter to the same component makes market links resolvable, and rate us
        // must now choose the market link.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, market);
        listener.onMenuItemClick(menu.findItem(R.id.menu_rateus));
        assertEquals("market://details?id=harry.videofx.selficamera", shadowOf(main).getNextStartedActivity().getDataString());
        // checkActivities is turned off again so that the share chooser and the privacy intent
        // start without any registered handler.
        shadowOf(app).checkActivities(false);

        listener.onMenuItemClick(menu.findItem(R.id.menu_tellafriend));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is the chooser's EXTRA_INTENT, and its text must end with the app's
        // store id parameter.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=harry.videofx.selficamera"));

        listener.onMenuItemClick(menu.findItem(R.id.menu_privacyurl));
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyPageLoadsOnlinePageOrBundledCopyOffline() {
        PrivacyPolicyActivity online = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        assertEquals("http://policy.example/privacypolicy.html",
                shadowOf((WebView) online.findViewById(R.id.webView1)).getLastLoadedUrl());

        // Clearing the active network info makes a new PrivacyPolicyActivity treat the device as
        // offline, so it loads the bundled asset and shows the toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PrivacyPolicyActivity offline = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        assertEquals("file:///android_asset/Privacypolicy.html",
                shadowOf((WebView) offline.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());
    }
}
