/*
 * Finishes the downloader's activity with RESULT_OK once its extract dialog is no longer showing,
 * re-checking every second through a new Handler while the dialog is up.
 */
package harry.videofx.selficamera;

import android.app.Activity;
import android.os.Handler;

class DownloadFinishRunnable implements Runnable {
    final StickerDownloadTask downloader;

    DownloadFinishRunnable(StickerDownloadTask downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        if (downloader.activity.extractDialog.isShowing()) {
            // the zip is still being extracted
            new Handler().postDelayed(this, 1000);
            return;
        }
        // Any exception from the ad calls is swallowed, so the result and finish below still
        // happen.
        try {
            if (downloader.activity.interstitialAd.a()) {
                downloader.activity.interstitialAd.b();
            }
        } catch (Exception e) {
        }
        downloader.activity.setResult(Activity.RESULT_OK);
        downloader.activity.finish();
    }
}
