/*
 * Advances the self-timer by one second per run. When the elapsed time equals the delay exactly,
 * it captures, removes the pending tick, resets the count and hides the label; otherwise it
 * reposts nextShotTask and refreshes the label.
 */
package harry.videofx.selficamera;

class CountdownTickRunnable implements Runnable {
    final VideoEffectActivity activity;

    CountdownTickRunnable(VideoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.timerElapsedMs += 1000;
        if (activity.timerDelayMs == activity.timerElapsedMs) {
            activity.cameraView.capture();
            activity.handler.removeCallbacks(activity.nextShotTask);
            activity.timerElapsedMs = 0;
            activity.runOnUiThread(new HideTimerRunnable(this));
        } else {
            // With a 3000 ms delay, the runs at 1000 and 2000 repost, and the run at 3000
            // captures.
            activity.handler.postDelayed(activity.nextShotTask, 1000);
            activity.runOnUiThread(new UpdateTimerRunnable(this));
        }
    }
}
