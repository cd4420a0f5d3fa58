package harry.videofx.selficamera.fragment;

import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import harry.videofx.selficamera.PhotoEditorActivity;
import harry.videofx.selficamera.R;

/**
 * The common part of the photo editor's tabs: the editor, its filter renderer, and the close
 * button (ivbtn_close_tab) that each tab's layout has.
 */
public class BaseEditFragment extends Fragment implements View.OnClickListener {
    protected PhotoEditorActivity activity;
    protected com.seu.magicfilter.a.e renderer;
    private EditFragmentCloseListener closeListener;

    public BaseEditFragment(PhotoEditorActivity activity, com.seu.magicfilter.a.e renderer) {
        this.activity = activity;
        this.renderer = renderer;
    }

    public void setCloseListener(EditFragmentCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void close() {
        closeListener.hideEditor();
    }

    /** Inflates the tab's layout and hooks its close button. */
    protected View inflatePanel(LayoutInflater inflater, ViewGroup container, int layoutId) {
        View view = inflater.inflate(layoutId, container, false);
        view.findViewById(R.id.ivbtn_close_tab).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        close();
    }
}
