/*
 * Holds the image and title views of one GalleryAdapter row, along with the adapter that created
 * it.
 */
package harry.videofx.selficamera;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder
{
	public ImageView image;
	public TextView title;
	final GalleryAdapter owner;

	ItemViewHolder(GalleryAdapter adapter)
	{
		owner = adapter;
	} 
}
