package harry.videofx.selficamera.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * State shared by the camera, the collage and the editor, and helpers on the device.
 */
public final class DeviceUtils {
    /** The overlay the camera draws over its image. */
    public static Bitmap currentBitmap;
    /** The chosen collage layout, or null. */
    public static CollageLayout currentLayout;
    /** Paths of the shots of a series. */
    public static ArrayList<String> shotPaths = new ArrayList<String>();
    /** The chosen template's folder, or null. */
    public static String templatePath;
    /** Shots of the chosen collage. */
    public static int shotCount = 1;
    /** The chosen effect's shader and json. */
    public static String effectShaderPath = "";
    public static String effectJsonPath = "";
    public static int selectedLevel;

    public static int getScreenWidth() {
        return ApplicationLoader.applicationContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return ApplicationLoader.applicationContext.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * ApplicationLoader.applicationContext.getResources().getDisplayMetrics().density);
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) ApplicationLoader.applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
