/*
 * Waits for the activity's extract dialog to close, checking again every second, then runs the
 * activity's interstitial calls and finishes the activity with RESULT_OK.
 */
package harry.videofx.selficamera;

import android.app.Activity;
import android.os.Handler;

class EffectDownloadFinishRunnable implements Runnable
{
	final EffectDownloadTask task;

	EffectDownloadFinishRunnable(EffectDownloadTask effectdownloadtask)
	{
		task = effectdownloadtask;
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
		// Any exception from the interstitial calls is ignored, so the activity is still finished.
		try
		{
			if(task.activity.interstitialAd.a())
				task.activity.interstitialAd.b();
		} 
		catch(Exception ex) { }
		task.activity.setResult(Activity.RESULT_OK);
		task.activity.finish();
	} 
}
