package harry.videofx.selficamera;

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
		task.activity.setResult(-1);
		task.activity.finish();
	} 
}
