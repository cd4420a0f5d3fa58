/*
 * Passes a click on the bound view to the sticker downloader activity's onBackPressed, acting like
 * the system back button.
 */
package harry.videofx.selficamera;

import android.view.View;

class StickerDownloaderBackListener implements View.OnClickListener {
    final StickerDownloaderActivity activity;

    StickerDownloaderBackListener (StickerDownloaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
