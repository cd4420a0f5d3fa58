/*
 * Toggles the camera flash and sets the flash button icon from the mode stored in the shared
 * EffectSelection singleton. It then drops any pending runs of itself from the handler.
 */
package harry.videofx.selficamera;

import android.os.Handler;
import android.widget.ImageButton;

import harry.videofx.selficamera.effects.EffectSelection;

class FlashIconRunnable implements Runnable {
    final VideoEffectActivity activity;
    private final Handler handler;

    FlashIconRunnable(VideoEffectActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        // This runs before the checks, so they read flashMode as it stands after the toggle; a
        // mode other than off, auto or torch leaves the icon unchanged.
        activity.cameraView.toggleFlash();
        // The icon shows the mode that the next tap selects
        if (EffectSelection.getInstance().flashMode == "off")
            ((ImageButton) activity.findViewById(R.id.ivbtn_camera_flash)).setImageResource(R.drawable.ic_camera_flash_auto);
        else if (EffectSelection.getInstance().flashMode == "auto")
            ((ImageButton) activity.findViewById(R.id.ivbtn_camera_flash)).setImageResource(R.drawable.ic_camera_flash_on);
        else if (EffectSelection.getInstance().flashMode == "torch")
            ((ImageButton) activity.findViewById(R.id.ivbtn_camera_flash)).setImageResource(R.drawable.ic_camera_flash_off);
        handler.removeCallbacks(this);
    }
}
