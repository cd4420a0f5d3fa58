/*
 * Treats a click on the attached view as a back press on VideoListActivity.
 */
package harry.videofx.selficamera;

import android.view.View;

class VideoListBackListener implements View.OnClickListener
{
	final VideoListActivity activity;

	VideoListBackListener(VideoListActivity videolistactivity)
	{
		activity = videolistactivity;
	}

	@Override
	public void onClick(View v)
	{
		activity.onBackPressed();
	} 
}
