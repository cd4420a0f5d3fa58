/*
 * Makes a click behave like the back key by calling onBackPressed on the download activity.
 */
package harry.videofx.selficamera;

import android.view.View;

class VideoFxBackListener
		implements View.OnClickListener
{
	final VideoFxDownloaderActivity activity;

	VideoFxBackListener(VideoFxDownloaderActivity activity)
	{
		this.activity = activity;
	} 

    @Override
	public void onClick(View view)
	{
		activity.onBackPressed();
	} 
}
