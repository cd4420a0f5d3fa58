/*
 * Dialog button listener whose click handler does nothing; it holds the editor activity but never
 * uses it.
 */
package harry.videofx.selficamera;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final VideoEditorActivity activity;

    EmptyDialogClickListener(VideoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
