/*
 * Switches the camera screen between photo and video from a toggle. Checked means video: photoMode
 * is cleared, the progress bar is shown and reset to 0, and the shutter gets the video icon.
 * Unchecked restores photo mode, hides the bar with GONE and sets the photo shutter icon.
 */
package harry.videofx.selficamera;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;

class RecordToggleListener implements CompoundButton.OnCheckedChangeListener {
    final VideoEffectActivity activity;

    RecordToggleListener(VideoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.photoMode = false;
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(0);
            ((ImageButton) activity.findViewById(R.id.ivbtn_shutter)).setImageResource(R.drawable.ic_camera_capture_video);
        } else {
            activity.photoMode = true;
            activity.progressBar.setVisibility(View.GONE);
            ((ImageButton) activity.findViewById(R.id.ivbtn_shutter)).setImageResource(R.drawable.ic_camera_capture);
        }
    }
}
