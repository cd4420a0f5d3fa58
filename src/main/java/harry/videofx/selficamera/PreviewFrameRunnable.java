package harry.videofx.selficamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.effect.videofx.EffectFrameList;

import harry.videofx.selficamera.utility.DeviceUtils;

class PreviewFrameRunnable implements Runnable {
    final VideoEffectActivity activity;

    PreviewFrameRunnable(VideoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (DeviceUtils.pendingPath != null) {

            String uri = "";
            if (activity.shotCount < EffectFrameList.frameNames.size()) {
                uri = DeviceUtils.pendingPath + "/" + EffectFrameList.frameNames.get(activity.shotCount);
                activity.shotCount++;
            } else {
                // Loop back to the first frame
                if (EffectFrameList.frameNames.size() > 0) {
                    activity.shotCount = 0;
                    uri = DeviceUtils.pendingPath + "/" + EffectFrameList.frameNames.get(activity.shotCount);
                }
            }

            Bitmap bitmap = BitmapFactory.decodeFile(uri);

            activity.pictureView.setBitmap(bitmap);
            activity.pictureView.invalidate();
            DeviceUtils.currentBitmap = activity.pictureView.getBitmap();

            activity.cameraView.requestFrameUpdate();
            if (EffectFrameList.frameNames.size() == 1)
                activity.handler.removeCallbacks(this);
        }
        // About 12 frames per second
        activity.handler.postDelayed(activity.frameRefresher, 83);
    }
}
