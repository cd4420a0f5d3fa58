/*
 * Shows a strip of filter choices. Each is a bundled asset thumbnail with a lowercase name and a
 * selection marker that is visible only on the chosen row. Clicking a row sets the static
 * FilterFragment.filterSelected flag and remembers the position. It then asks the hosting
 * PhotoEditorActivity to apply the filter by its unchanged name and rebinds all rows so the marker
 * moves. The context passed to the constructor must be that activity.
 */
package harry.videofx.selficamera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import harry.videofx.selficamera.PhotoEditorActivity;
import harry.videofx.selficamera.R;
import harry.videofx.selficamera.fragment.FilterFragment;
import harry.videofx.selficamera.utility.ApplicationLoader;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    Context context;
    int itemCount = 0;
    private ArrayList<String> names         = new ArrayList();
    /**
     * -1 means nothing is selected, so no marker shows until a row is tapped.
     */
    int selectedPosition = -1;

    public FilterAdapter(Context context) {
        this.context = context;
    }

    private void bindView(int position, FilterViewHolder holderPhotoViewHolder) {
        String url;
        // Both branches load the same thumbnail and differ only in the marker's visibility; a name
        // "Sepia" maps to filter_thumb/filter_thumb_sepia.png.
        if (this.selectedPosition == position) {
            url = "file:///android_asset/filter_thumb/filter_thumb_" + this.names.get(position).toLowerCase() + ".png";
            holderPhotoViewHolder.selectionIcon.setVisibility(View.VISIBLE);
        } else {
            url = "file:///android_asset/filter_thumb/filter_thumb_" + this.names.get(position).toLowerCase() + ".png";
            holderPhotoViewHolder.selectionIcon.setVisibility(View.GONE);
        }
        // Caching is off both on disk and in memory, so the asset is reloaded on every bind.
        Glide.with(ApplicationLoader.applicationContext).load(url).placeholder(R.color.trans).error(R.color.trans).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holderPhotoViewHolder.thumb);
        // The label is lowercased for display, while onClick passes the name as stored to
        // applyFilter.
        holderPhotoViewHolder.nameText.setText(this.names.get(position).toLowerCase());
        // The position is stored as a string tag so onClick can find which name the row was bound
        // to.
        holderPhotoViewHolder.row.setTag(position + "");
    }

    @Override
    public int getItemCount() {
        return this.names.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(ApplicationLoader.applicationContext).inflate(R.layout.item_photo_filter_edit, parent, false);
        FilterViewHolder photoViewHolder = new FilterViewHolder(v);
        photoViewHolder.row = (LinearLayout) v.findViewById(R.id.ll_row);
        photoViewHolder.thumb = (ImageView) v.findViewById(R.id.ivPhoto);
        photoViewHolder.row.setOnClickListener(this);
        photoViewHolder.selectionIcon = (ImageView) v.findViewById(R.id.ivSelection);
        photoViewHolder.nameText = (TextView) v.findViewById(R.id.filtename);
        return photoViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView(position, (FilterViewHolder) holder);
    }

    public void setItems(ArrayList<String> items) {
        this.names.clear();
        this.names.addAll(items);
        this.itemCount = items.size();
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_row:
                // The flag is raised before the filter is applied, so it is already set when
                // applyFilter runs.
                FilterFragment.filterSelected = true;
                int position = Integer.parseInt(v.getTag() + "");
                this.selectedPosition = position;
                ((PhotoEditorActivity) this.context).applyFilter(this.names.get(position));
                // Rebinding every row hides the marker on the previously selected row and shows it
                // on the new one.
                notifyDataSetChanged();
                return;
            default:
                return;
        }
    }
}
