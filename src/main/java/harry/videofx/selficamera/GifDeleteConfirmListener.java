/*
 * Handles the confirm button of the GIF delete dialog by starting a GifDeleteTask for the owning
 * GIF list activity, which runs the deletion off the UI thread.
 */
package harry.videofx.selficamera;

import android.content.DialogInterface;

class GifDeleteConfirmListener implements DialogInterface.OnClickListener {
    final GIFListActivity activity;

    GifDeleteConfirmListener (GIFListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new GifDeleteTask(activity).execute();

    }
}
