/*
 * When run, calls save on the collage view, then removes this runnable's pending posts from the
 * handler it was given, so a queued copy does not run again.
 */
package harry.videofx.selficamera;

import android.os.Handler;

class PhotoSaveTimeoutRunnable implements Runnable {
    final PhotoSaveActivity activity;
    private final Handler handler;

    PhotoSaveTimeoutRunnable(PhotoSaveActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        activity.collageView.save();
        handler.removeCallbacks(this);
    }

}
