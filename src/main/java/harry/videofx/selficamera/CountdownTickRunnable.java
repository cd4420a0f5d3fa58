package harry.videofx.selficamera;

class CountdownTickRunnable implements Runnable {
    final VideoEffectActivity activity;

    CountdownTickRunnable(VideoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sequenceIndex += 1000;
        if (activity.timerDelayMs == activity.sequenceIndex) {
            activity.cameraView.capture();
            activity.handler.removeCallbacks(activity.nextShotTask);
            activity.sequenceIndex = 0;
            activity.runOnUiThread(new HideTimerRunnable(this));
        } else {
            activity.handler.postDelayed(activity.nextShotTask, 1000);
            activity.runOnUiThread(new UpdateTimerRunnable(this));
        }
    }
}
