/*
 * Writes the selected position to the static DeviceUtils.selectedLevel before asking the camera
 * view to update its filter; clearing the selection does nothing.
 */
package harry.videofx.selficamera;

import android.view.View;
import android.widget.AdapterView;

import harry.videofx.selficamera.utility.DeviceUtils;

class EffectSelectedListener implements AdapterView.OnItemSelectedListener {
    final VideoEffectActivity activity;

    EffectSelectedListener(VideoEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        DeviceUtils.selectedLevel = position;
        activity.cameraView.updateFilter();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
