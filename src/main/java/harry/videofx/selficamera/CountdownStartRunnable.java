/*
 * Shows the countdown label and sets it to the whole delay in seconds, using integer division,
 * e.g. a timerDelayMs of 3000 or 3500 both show "3".
 */
package harry.videofx.selficamera;

import android.view.View;
import android.widget.TextView;

class CountdownStartRunnable implements Runnable {
    final VideoEffectActivity activity;

    CountdownStartRunnable(VideoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.tv_timer).setVisibility(View.VISIBLE);
        ((TextView) activity.findViewById(R.id.tv_timer)).setText("" + activity.timerDelayMs / 1000);
    }
}
