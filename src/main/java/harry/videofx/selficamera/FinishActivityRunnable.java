/*
 * Polls the download task's activity once a second and waits while its extractDialog is still
 * showing. After that, it sets RESULT_OK on that activity and finishes it.
 */
package harry.videofx.selficamera;

import android.app.Activity;
import android.os.Handler;

class FinishActivityRunnable implements Runnable
{
	final VideoFxDownloadTask task;

	FinishActivityRunnable(VideoFxDownloadTask downloadtask)
	{
		task = downloadtask;
	} 

	@Override
	public void run()
	{
		if(task.activity.extractDialog.isShowing())
		{
			// the zip is still being extracted
			new Handler().postDelayed(this, 1000L);
			return;
		}
		task.activity.setResult(Activity.RESULT_OK);
		task.activity.finish();
	} 
}
