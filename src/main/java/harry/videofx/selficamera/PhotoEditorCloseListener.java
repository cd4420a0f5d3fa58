/*
 * Closes the photo editor's edit panel. It hides the panel container and the fragment of the
 * selected tab if one is open, then resets selectedTab to -1. Finally it shows the bottom menu
 * again and hides the sticker alpha row and the sticker list.
 */
package harry.videofx.selficamera;

import android.view.View;

import harry.videofx.selficamera.fragment.EditFragmentCloseListener;

class PhotoEditorCloseListener implements EditFragmentCloseListener {
    final PhotoEditorActivity activity;

    PhotoEditorCloseListener (PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void hideEditor() {
        activity.findViewById(R.id.image_edit_fragment_container).setVisibility(View.GONE);
        // The check keeps -1 from being used as an index into fragments, which would throw.
        if (activity.selectedTab != -1) {
            activity.getFragmentManager().beginTransaction().hide(activity.fragments[activity.selectedTab]).commit();
        }
        // Afterwards selectedTab is always -1, so closing twice only hides views a second time.
        activity.selectedTab = -1;
        activity.findViewById(R.id.ll_bottom_menu).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.ll_sticker_alpha).setVisibility(View.GONE);
        activity.findViewById(R.id.recyclerview_sticker).setVisibility(View.GONE);
    }
}
