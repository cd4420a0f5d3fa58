/*
 * Stores the application context in a static field when the application is created, for code that
 * has no context of its own.
 */
package harry.videofx.selficamera.utility;

import android.app.Application;
import android.content.Context;

public class ApplicationLoader extends Application {
    public static Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
    }
}
