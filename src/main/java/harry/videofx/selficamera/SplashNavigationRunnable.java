/*
 * Leaves the splash screen by starting MainActivity and finishing the splash activity, so that
 * back does not return to the splash.
 */
package harry.videofx.selficamera;

import android.content.Intent;

class SplashNavigationRunnable implements Runnable {
    final SplashActivity activity;

    SplashNavigationRunnable (SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
