/*
 * The beauty tab's panel: it inflates its layout through inflatePanel, which hooks the close
 * button, and listens to the one beauty bar.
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
 * The beauty tab: a seek bar for the renderer's beauty level, 0 (off) to 5.
 */
public class BeautyFragment extends BaseEditFragment implements SeekBar.OnSeekBarChangeListener {

    public BeautyFragment(PhotoEditorActivity activity, com.seu.magicfilter.a.e renderer) {
        super(activity, renderer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflatePanel(inflater, container, R.layout.fragment_edit_beauty);
        ((SeekBar) view.findViewById(R.id.seek_beauty)).setOnSeekBarChangeListener(this);
        return view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every change, from the user or set from code, passes the bar's progress unchanged to the
        // renderer's f. The touch start and stop callbacks do nothing.
        renderer.f(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
