/*
 * Takes a picture through the activity's camera view, then removes any still-pending runs of
 * itself from the given handler.
 */
package harry.videofx.selficamera;

import android.os.Handler;

class CaptureRunnable implements Runnable {
    final VideoEffectActivity activity;
    private final Handler handler;

    CaptureRunnable(VideoEffectActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        activity.cameraView.capture();
        handler.removeCallbacks(this);
    }
}
