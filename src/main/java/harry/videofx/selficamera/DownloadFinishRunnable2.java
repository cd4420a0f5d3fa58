package harry.videofx.selficamera;

class DownloadFinishRunnable2 implements Runnable
{
	final EffectDownloadTask task;

	DownloadFinishRunnable2(EffectDownloadTask effectdownloadtask)
	{
		task = effectdownloadtask;
	} 

	@Override
	public void run()
	{
		try
		{
			EffectsDownloaderActivity downloaderactivity = task.activity;
			if(downloaderactivity.interstitialAd.a())
				task.activity.interstitialAd.b();
		} 
		catch(Exception ex) { }
		task.activity.setResult(-1);
		task.activity.finish();
	} 
}
