/*
 * Animates the effect template on the camera preview. Each run loads the next frame file from the
 * template folder, shows it in the picture view, copies it to DeviceUtils.currentBitmap, requests
 * a camera frame update, and reschedules the activity's frameRefresher. frameIndex is the shared
 * cursor into EffectFrameList.frameNames.
 */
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
        // Without a template path no frame is drawn, yet the task is still rescheduled below.
        if (DeviceUtils.templatePath != null) {

            String uri = "";
            if (activity.frameIndex < EffectFrameList.frameNames.size()) {
                uri = DeviceUtils.templatePath + "/" + EffectFrameList.frameNames.get(activity.frameIndex);
                activity.frameIndex++;
            } else {
                // Loop back to the first frame
                if (EffectFrameList.frameNames.size() > 0) {
                    // With 3 frames the indexes run 0, 1, 2; the wrap then shows 0 without
                    // advancing, so the next run shows 0 again before moving on.
                    activity.frameIndex = 0;
                    uri = DeviceUtils.templatePath + "/" + EffectFrameList.frameNames.get(activity.frameIndex);
                }
            }

            Bitmap bitmap = BitmapFactory.decodeFile(uri);

            activity.pictureView.setBitmap(bitmap);
            activity.pictureView.invalidate();
            DeviceUtils.currentBitmap = activity.pictureView.getBitmap();

            activity.cameraView.requestFrameUpdate();
            // With a single frame, pending runs of this task are removed, but the repost below
            // still happens.
            if (EffectFrameList.frameNames.size() == 1)
                activity.handler.removeCallbacks(this);
        }
        // About 12 frames per second
        activity.handler.postDelayed(activity.frameRefresher, 83);
    }
}
