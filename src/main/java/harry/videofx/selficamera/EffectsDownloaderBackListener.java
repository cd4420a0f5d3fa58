/*
 * Passes a click on its view to the downloader activity's back handling, the same path the system
 * back action takes.
 */
package harry.videofx.selficamera;

import android.view.View;

class EffectsDownloaderBackListener implements View.OnClickListener {
    final EffectsDownloaderActivity activity;

    EffectsDownloaderBackListener(EffectsDownloaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
