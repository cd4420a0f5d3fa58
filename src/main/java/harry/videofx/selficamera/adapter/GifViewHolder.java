/*
 * Holds one GIF grid cell's frame, thumbnail and corner toggle button, assigned by
 * GifAdapter.onCreateViewHolder.
 */
package harry.videofx.selficamera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

public class GifViewHolder extends RecyclerView.ViewHolder {
    FrameLayout cell;
    ImageView thumb;
    ImageButton deleteButton;

    public GifViewHolder(View itemView) {
        super(itemView);
    }
}
