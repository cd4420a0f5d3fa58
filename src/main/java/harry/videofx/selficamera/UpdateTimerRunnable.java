/*
 * Sets the countdown label to the whole seconds left, delay minus elapsed, e.g. 3000 and 1000 ms
 * give "2".
 */
package harry.videofx.selficamera;

import android.widget.TextView;

class UpdateTimerRunnable implements Runnable {
    final CountdownTickRunnable countdown;

    UpdateTimerRunnable(CountdownTickRunnable countdown) {
        this.countdown = countdown;
    }

    @Override
    public void run() {
        ((TextView) countdown.activity.findViewById(R.id.tv_timer)).setText("" + (countdown.activity.timerDelayMs / 1000 - countdown.activity.timerElapsedMs / 1000));
    }
}
