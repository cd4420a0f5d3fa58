/*
 * Handles the cancel button of the GIF delete dialog by dismissing the dialog, so no files are
 * removed.
 */
package harry.videofx.selficamera;

import android.content.DialogInterface;

class GifDeleteCancelListener implements DialogInterface.OnClickListener {
    final GIFListActivity activity;

    GifDeleteCancelListener (GIFListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
