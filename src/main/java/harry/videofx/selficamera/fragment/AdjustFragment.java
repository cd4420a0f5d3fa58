/*
 * The adjust tab's panel. onCreateView inflates the layout through inflatePanel, which also hooks
 * the close button, and registers the fragment on all four bars. Every progress change is passed
 * straight on to the renderer.
 */
package harry.videofx.selficamera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import harry.videofx.selficamera.PhotoEditorActivity;
import harry.videofx.selficamera.R;

/**
 * The adjust tab: one seek bar for each of the renderer's adjust values; each bar's tag is the
 * value's type (0 brightness, 1 contrast, 2 saturation, 3 sharpness).
 */
public class AdjustFragment extends BaseEditFragment implements SeekBar.OnSeekBarChangeListener {
    /**
     * These are the bars the fragment listens to. Each bar's type comes from its tag in the
     * layout, not from its place in this array.
     */
    private static final int[] SEEK_BARS = {R.id.seek_brightness, R.id.seek_contrast, R.id.seek_saturation, R.id.seek_sharpness};

    public AdjustFragment(PhotoEditorActivity activity, com.seu.magicfilter.a.e renderer) {
        super(activity, renderer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflatePanel(inflater, container, R.layout.fragment_edit_adjust);
        for (int id : SEEK_BARS) {
            ((SeekBar) view.findViewById(id)).setOnSeekBarChangeListener(this);
        }
        return view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The tag is turned into text and parsed. A missing tag gives "null", and that or any tag
        // that isn't a whole number throws NumberFormatException. fromUser is ignored, so progress
        // set from code reaches the renderer too.
        renderer.a(Integer.parseInt(seekBar.getTag() + ""), progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
