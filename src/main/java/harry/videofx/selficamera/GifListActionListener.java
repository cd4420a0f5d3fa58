/*
 * Opens the GIF list's delete confirmation dialog, through the activity's showDeleteDialog, when
 * the bound view is clicked.
 */
package harry.videofx.selficamera;

import android.view.View;

class GifListActionListener implements View.OnClickListener {
    final GIFListActivity activity;

    GifListActionListener (GIFListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.showDeleteDialog();
    }
}
