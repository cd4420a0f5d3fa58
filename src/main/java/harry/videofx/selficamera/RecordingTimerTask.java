/*
 * Timer tick in which each run counts as 100 ms added to the activity's recordedMs. At 15000 or
 * more it posts the stop to the UI thread and cancels its timer; otherwise it posts a progress
 * update.
 */
package harry.videofx.selficamera;

import java.util.Timer;
import java.util.TimerTask;

class RecordingTimerTask extends TimerTask {
    final VideoEffectActivity activity;
    private final Timer timer;

    RecordingTimerTask(VideoEffectActivity activity, Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        // Recording stops after 15 seconds
        activity.recordedMs += 100;
        if (activity.recordedMs >= 15000) {
            activity.runOnUiThread(new RecordingStopRunnable(this));
            timer.cancel();
        } else {
            activity.runOnUiThread(new RecordingProgressRunnable(this));
        }
    }
}
