/*
 * Sets the recording progress bar on the UI thread to recordedMs / 150, e.g. 7500 ms gives 50 and
 * 15000 ms gives 100.
 */
package harry.videofx.selficamera;

class RecordingProgressRunnable implements Runnable {
    final RecordingTimerTask timerTask;

    RecordingProgressRunnable(RecordingTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        timerTask.activity.progressBar.setProgress(timerTask.activity.recordedMs / 150);
    }
}
