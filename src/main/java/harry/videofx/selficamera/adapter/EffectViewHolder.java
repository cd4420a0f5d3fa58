/*
 * Holds one effect row's views (container, preview image, title and download button), all assigned
 * by EffectAdapter.onCreateViewHolder.
 */
package harry.videofx.selficamera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EffectViewHolder extends RecyclerView.ViewHolder {
    LinearLayout row;
    ImageView thumb;
    TextView title;
    ImageButton downloadButton;

    public EffectViewHolder(View itemView) {
        super(itemView);
    }
}
