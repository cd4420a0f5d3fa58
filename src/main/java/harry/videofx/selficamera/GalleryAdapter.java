/*
 * Backs an Android adapter view with a list of strings. getCount sizes the view and getView
 * inflates item_gallery only when no recycled row is given. The row's image and title views are
 * kept in a holder stored as the row's tag, and the item's string is written into the title.
 */
package harry.videofx.selficamera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The camera screen's Gallery of effect names or of levels: each item an image and its title.
 */
public class GalleryAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList items;

    /**
     * The activity argument is not kept; only the context and the list are used.
     */
    public GalleryAdapter(Context context, VideoEffectActivity activity, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // no effects on disk: the list is null
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // The position must be below getCount, so a null list is never read here.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A recycled row already carries its holder as its tag, so the views are looked up only
        // once per row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gallery, parent, false);
            holder = new ItemViewHolder(this);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_gallery_image);
            holder.title = (TextView) convertView.findViewById(R.id.tv_gallery_title);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // Items must be Strings for this cast; the holder's image view is not set here.
        holder.title.setText((String) items.get(position));
        return convertView;
    }
}
