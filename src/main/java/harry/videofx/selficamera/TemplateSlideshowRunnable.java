/*
 * Shows the next template frame from <filesDir>/.template/default/0 on the activity's picture
 * view. It then copies that bitmap to DeviceUtils.currentBitmap, asks the camera view to render,
 * and posts activity.frameRefresher again.
 */
package harry.videofx.selficamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.effect.videofx.EffectFrameList;
import harry.videofx.selficamera.utility.ApplicationLoader;
import harry.videofx.selficamera.utility.DeviceUtils;

class TemplateSlideshowRunnable implements Runnable
{
	final VideoFxActivity activity;

	TemplateSlideshowRunnable(VideoFxActivity activity)
	{
		this.activity = activity;
	} 

	@Override
	public void run()
	{
		String photoPath;
		// With three names, frames 0, 1 and 2 are shown and frameIndex reaches 3; the next run
		// resets it to 0 and reads frame 0. frameNames must therefore hold at least one name.
		if(activity.frameIndex < EffectFrameList.frameNames.size())
		{
			photoPath = ApplicationLoader.applicationContext.getFilesDir().getAbsolutePath()
					+ "/.template/default/0/" + EffectFrameList.frameNames.get(activity.frameIndex);
			activity.frameIndex += 1;
		} else
		{
			activity.frameIndex = 0;
			photoPath = ApplicationLoader.applicationContext.getFilesDir().getAbsolutePath()
					+ "/.template/default/0/" + EffectFrameList.frameNames.get(activity.frameIndex);
		} 
		Bitmap currentBitmap = BitmapFactory.decodeFile(photoPath);
		activity.pictureView.setBitmap(currentBitmap);
		activity.pictureView.invalidate();
		DeviceUtils.currentBitmap = activity.pictureView.getBitmap();
		activity.cameraView.requestRender();
		// An 83 ms delay between frames gives about 12 frames per second.
		activity.handler.postDelayed(activity.frameRefresher, 83L);
	} 
}
