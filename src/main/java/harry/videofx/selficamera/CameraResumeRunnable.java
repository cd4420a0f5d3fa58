/*
 * Resumes the activity's camera view when run, by calling its onResume on whichever thread runs
 * this task.
 */
package harry.videofx.selficamera;

class CameraResumeRunnable implements Runnable {
    final VideoEffectActivity activity;

    CameraResumeRunnable(VideoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cameraView.onResume();
    }
}
