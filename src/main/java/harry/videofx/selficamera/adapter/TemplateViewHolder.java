/*
 * Holds a template row's layout and thumbnail view, which TemplateAdapter looks up and sets after
 * constructing it.
 */
package harry.videofx.selficamera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class TemplateViewHolder extends RecyclerView.ViewHolder
{
	LinearLayout row;
	ImageView thumbnail;

	public TemplateViewHolder(View itemView)
	{
		super(itemView);
	}
}
