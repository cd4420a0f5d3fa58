/*
 * Asks VideoListActivity to show its delete confirmation whenever the attached view is clicked.
 */
package harry.videofx.selficamera;

import android.view.View;

class VideoListActionClickListener implements View.OnClickListener
{
	final VideoListActivity activity;

	VideoListActionClickListener(VideoListActivity videolistactivity)
	{
		activity = videolistactivity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showDeleteConfirmation();
	} 
}
