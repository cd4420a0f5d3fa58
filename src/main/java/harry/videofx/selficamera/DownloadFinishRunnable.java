package harry.videofx.selficamera;

import android.app.Activity;

class DownloadFinishRunnable implements Runnable {
    final StickerDownloadTask downloader;

    DownloadFinishRunnable(StickerDownloadTask downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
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
