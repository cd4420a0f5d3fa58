/*
 * Starts a DeleteMediaTask for the owning VideoListActivity on any click of the dialog button it
 * is attached to. whichButton is ignored.
 */
package harry.videofx.selficamera;

import android.content.DialogInterface;

class ConfirmDeleteListener
	implements android.content.DialogInterface.OnClickListener
{
	final VideoListActivity activity;

	ConfirmDeleteListener(VideoListActivity videolistactivity)
	{
		activity = videolistactivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
		(new DeleteMediaTask(activity)).execute(new Void[0]);
	} 
}
