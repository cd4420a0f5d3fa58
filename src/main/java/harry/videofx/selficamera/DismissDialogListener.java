/*
 * Closes the dialog it is attached to on any button click and does nothing else.
 */
package harry.videofx.selficamera;

import android.content.DialogInterface;

class DismissDialogListener
	implements android.content.DialogInterface.OnClickListener
{
	final VideoListActivity activity;

	DismissDialogListener(VideoListActivity videolistactivity)
	{
		activity = videolistactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
		dialog.dismiss();
	} 
}
