/*
 * Applies the sticker alpha seek bar's progress to the photo editor's sticker view each time it
 * changes, whether the change comes from the user or from setProgress. Touch start and stop need
 * no action.
 */
package harry.videofx.selficamera;

import android.widget.SeekBar;

class PhotoEditorAlphaListener implements SeekBar.OnSeekBarChangeListener {
    final PhotoEditorActivity activity;

    PhotoEditorAlphaListener (PhotoEditorActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.stickerView.setStickerAlpha(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
