/*
 * Holds one effect row's views; PhotoEffectAdapter looks them up and fills these fields in
 * onCreateViewHolder.
 */
package harry.videofx.selficamera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PhotoEffectViewHolder extends RecyclerView.ViewHolder
{
	LinearLayout row;
	ImageView photo;
	TextView title;
	ImageButton downloadButton;

	public PhotoEffectViewHolder(View itemView)
	{
		super(itemView);
	}
}
