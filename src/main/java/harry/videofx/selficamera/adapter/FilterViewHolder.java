/*
 * Holds one filter row's container, name label, thumbnail and selection marker, which
 * FilterAdapter assigns after inflating the layout.
 */
package harry.videofx.selficamera.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FilterViewHolder extends RecyclerView.ViewHolder {
    LinearLayout row;
    TextView nameText;
    ImageView thumb;
    ImageView selectionIcon;

    public FilterViewHolder(View itemView) {
        super(itemView);
    }
}
