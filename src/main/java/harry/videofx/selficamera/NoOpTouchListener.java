/*
 * Returns false for every touch, so the event is not consumed and the view's own handling still
 * receives it.
 */
package harry.videofx.selficamera;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener
	implements View.OnTouchListener
{
	final VideoFxActivity activity;

	NoOpTouchListener(VideoFxActivity activity)
	{
		this.activity = activity;
	} 

    @Override
	public boolean onTouch(View view, MotionEvent motionevent)
	{
		return false;
	} 
}
