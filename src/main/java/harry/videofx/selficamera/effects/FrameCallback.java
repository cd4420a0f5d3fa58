package harry.videofx.selficamera.effects;

import android.graphics.Bitmap;

/**
 * Receives the frames CameraView captures, on the UI thread.
 */
public interface FrameCallback {
    void onBitmapReady(Bitmap bitmap);
}
