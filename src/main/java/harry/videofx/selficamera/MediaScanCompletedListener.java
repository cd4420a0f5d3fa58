/*
 * When the media scan finishes, dismisses the editor activity's progress dialog if it exists and
 * is showing; the scanned path and Uri are not used.
 */
package harry.videofx.selficamera;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final MediaScanRunnable scanRunnable;

    MediaScanCompletedListener(MediaScanRunnable scanRunnable) {
        this.scanRunnable = scanRunnable;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (scanRunnable.activity.progressDialog != null && scanRunnable.activity.progressDialog.isShowing()) {
            scanRunnable.activity.progressDialog.dismiss();
        }
    }
}
