/*
 * Hands off from VideoEffectActivity to VideoEditorActivity, passing the selected video path and
 * "create" as the source, then finishes the current activity.
 */
package harry.videofx.selficamera;

import android.content.Intent;
import android.os.Handler;

import harry.videofx.selficamera.effects.EffectSelection;

class StartEditorRunnable implements Runnable
{
	final VideoEffectActivity activity;
	private final Handler handler;

	StartEditorRunnable(VideoEffectActivity activity, Handler handler)
	{
		this.activity = activity;
		this.handler = handler;
	} 

	@Override
	public void run()
	{
		// Removing its own pending posts from the handler keeps a second editor launch from being
		// queued.
		handler.removeCallbacks(this);
		Intent intent = new Intent(activity, VideoEditorActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("videopath", EffectSelection.getInstance().videoPath);
		intent.putExtra("from", "create");
		activity.startActivity(intent);
		activity.finish();
	} 
}
