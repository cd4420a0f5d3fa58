/*
 * Hides the countdown label with GONE, so it frees its layout space, after the self-timer shot;
 * CountdownTickRunnable posts it to the UI thread.
 */
package harry.videofx.selficamera;

import android.view.View;

class HideTimerRunnable implements Runnable {
    final CountdownTickRunnable countdown;

    HideTimerRunnable(CountdownTickRunnable countdown) {
        this.countdown = countdown;
    }

    @Override
    public void run() {
        countdown.activity
                .findViewById(R.id.tv_timer)
                .setVisibility(View.GONE);
    }
}
