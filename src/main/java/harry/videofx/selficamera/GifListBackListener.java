/*
 * Passes a click on the bound view to the GIF list activity's onBackPressed, so it acts like the
 * system back button.
 */
package harry.videofx.selficamera;

import android.view.View;

class GifListBackListener implements View.OnClickListener {
    final GIFListActivity activity;

    GifListBackListener (GIFListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
