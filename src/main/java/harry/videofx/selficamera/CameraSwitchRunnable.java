/*
 * Flips the activity's camera view between front and back when a Handler runs it, then removes any
 * pending posts of itself from that same handler.
 */
package harry.videofx.selficamera;

import android.os.Handler;

class CameraSwitchRunnable implements Runnable {
    final VideoEffectActivity activity;
    private final Handler handler;

    CameraSwitchRunnable(VideoEffectActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        activity.cameraView.switchCamera();
        handler.removeCallbacks(this);
    }
}
