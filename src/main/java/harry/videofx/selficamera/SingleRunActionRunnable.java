package harry.videofx.selficamera;

import android.os.Handler;

class SingleRunActionRunnable implements Runnable {
    final VideoEffectActivity activity;
    private final Handler handler;

    SingleRunActionRunnable(VideoEffectActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        activity.cameraView.switchCamera();
        handler.removeCallbacks(this);
    }
}
