/*
 * Fills a RecyclerView with collage layout choices, each drawn as a bundled asset thumbnail that
 * switches between a pressed and an unpressed image. Rows are inflated with this adapter as their
 * click listener. Binding loads the image and stores the row's position as a string tag. A click
 * reads that tag back, records the selection and copies the chosen layout and its shot count into
 * static fields on DeviceUtils. It then rebinds every row so only the picked one shows the pressed
 * image.
 */
package harry.videofx.selficamera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import harry.videofx.selficamera.R;
import harry.videofx.selficamera.utility.ApplicationLoader;
import harry.videofx.selficamera.utility.CollageLayout;
import harry.videofx.selficamera.utility.DeviceUtils;

import java.util.ArrayList;

public class CollageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    int itemCount = 0;
    Context context;
    /**
     * -1 means no row is selected, so every thumbnail starts with its unpressed image until the
     * first click.
     */
    int selectedPosition = -1;
    private ArrayList<CollageLayout> items = new ArrayList();

    public CollageAdapter(Context context) {
        this.context = context;
    }

    private void bindView(int position, CollageViewHolder holderCollageViewHolder) {
        String str;
        // The asset name is iconName plus a state suffix: an item whose iconName is "a" loads
        // collage_thumb/a_press.png when selected and collage_thumb/a_unpress.png otherwise.
        if (this.selectedPosition == position) {
            str = "file:///android_asset/collage_thumb/" + this.items.get(position).iconName + "_press.png";
        } else {
            str = "file:///android_asset/collage_thumb/" + this.items.get(position).iconName + "_unpress.png";
        }
        // Disk and memory caching are both off, so each bind reloads the asset; the transparent
        // color shows while loading and if loading fails.
        Glide.with(ApplicationLoader.applicationContext).load(str).placeholder(R.color.trans).error(R.color.trans).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holderCollageViewHolder.thumb);
        // The tag is rewritten on every bind because recycled rows move between positions, and
        // onClick parses it back to an index into items.
        holderCollageViewHolder.row.setTag(position + "");
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(ApplicationLoader.applicationContext).inflate(R.layout.item_photo_filter, parent, false);
        CollageViewHolder collageViewHolder = new CollageViewHolder(v);
        collageViewHolder.row = (LinearLayout) v.findViewById(R.id.ll_row);
        collageViewHolder.thumb = (ImageView) v.findViewById(R.id.ivPhoto);
        collageViewHolder.row.setOnClickListener(this);
        return collageViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView(position, (CollageViewHolder) holder);
    }

    public void setItems(ArrayList<CollageLayout> list) {
        this.items.clear();
        this.items.addAll(list);
        this.itemCount = list.size();
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_row:
                // The tag holds the position as a string, e.g. "3", so it is parsed back to 3 and
                // used to index items.
                int position = Integer.parseInt(v.getTag() + "");
                this.selectedPosition = position;
                // These static fields carry the chosen layout to code outside the adapter, so they
                // change on every click, even a repeated click on the same row.
                DeviceUtils.shotCount = this.items.get(position).shotCount;
                DeviceUtils.currentLayout = this.items.get(position);
                // A full refresh is needed so the previously selected row is rebound with its
                // unpressed image.
                notifyDataSetChanged();
                return;
            default:
                return;
        }
    }
}
