/*
 * Holds one photo grid cell's frame, thumbnail and corner toggle button, which PhotoCursorAdapter
 * assigns after inflating the layout.
 */
package harry.videofx.selficamera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

public class PhotoViewHolder extends RecyclerView.ViewHolder {
    FrameLayout cell;
    ImageView thumb;
    ImageButton deleteButton;

    public PhotoViewHolder(View itemView) {
        super(itemView);
    }
}
