package harry.videofx.selficamera;

class RecordingStopRunnable implements Runnable {
    final RecordingTimerTask timerTask;

    RecordingStopRunnable(RecordingTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        timerTask.activity.stopRecording();
    }
}
