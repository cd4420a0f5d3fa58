/*
 * Holds one grid cell's frame, thumbnail and select button; VideoGridAdapter fills these fields in
 * onCreateViewHolder.
 */
package harry.videofx.selficamera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

public class VideoGridViewHolder extends RecyclerView.ViewHolder
{
	FrameLayout cell;
	ImageView photo;
	ImageButton deleteButton;

	public VideoGridViewHolder(View itemView)
	{
		super(itemView);
	}
}
