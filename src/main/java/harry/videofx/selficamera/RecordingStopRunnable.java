/*
 * RecordingTimerTask runs this on the UI thread once recordedMs reaches its limit, and it ends the
 * recording through the activity's stopRecording.
 */
package harry.videofx.selficamera;

class RecordingStopRunnable implements Runnable {
    final RecordingTimerTask timerTask;

    RecordingStopRunnable(RecordingTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        // the shutter may have stopped it already
        if (!timerTask.activity.recordingStopped)
            timerTask.activity.stopRecording();
    }
}
