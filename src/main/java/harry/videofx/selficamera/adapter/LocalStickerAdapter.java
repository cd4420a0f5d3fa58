/*
 * Lists sticker folders kept under .sticker in the app's private files directory, using each
 * folder's 0.png as its thumbnail. Items are folder names. A row click passes the folder's full
 * path, not the image path, to the hosting PhotoEditorActivity.onStickerFolderSelected, so the
 * constructor's context must be that activity.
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

import harry.videofx.selficamera.PhotoEditorActivity;
import harry.videofx.selficamera.R;
import harry.videofx.selficamera.utility.ApplicationLoader;

import java.util.ArrayList;

public class LocalStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    Context context;
    int itemCount = 0;
    private ArrayList<String> paths = new ArrayList();
    /**
     * -1 stands for no selection.
     */
    int selectedPosition = -1;

    public LocalStickerAdapter(Context context) {
        this.context = context;
    }

    private void bindView(int position, LocalStickerViewHolder holderLocalStickerViewHolder) {
        // For a folder named "hearts" this loads <files dir>/.sticker/hearts/0.png, with both
        // Glide caches turned off.
        Glide.with(this.context).load(ApplicationLoader.applicationContext.getFilesDir().getAbsolutePath() + "/.sticker/" + this.paths.get(position) + "/0.png").placeholder(R.color.trans).error(R.color.trans).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holderLocalStickerViewHolder.thumb);
        // The position tag lets onClick map the tapped row back to its folder name.
        holderLocalStickerViewHolder.row.setTag(position + "");
    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(ApplicationLoader.applicationContext).inflate(R.layout.item_photo_filter_sticker, parent, false);
        LocalStickerViewHolder holderLocalStickerViewHolder = new LocalStickerViewHolder(v);
        holderLocalStickerViewHolder.row = (LinearLayout) v.findViewById(R.id.ll_row);
        holderLocalStickerViewHolder.thumb = (ImageView) v.findViewById(R.id.ivPhoto);
        holderLocalStickerViewHolder.row.setOnClickListener(this);
        return holderLocalStickerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView(position, (LocalStickerViewHolder) holder);
    }

    public void setItems(ArrayList<String> items) {
        this.paths.clear();
        this.paths.addAll(items);
        this.itemCount = items.size();
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_row:
                // The tag string is parsed back to the index; the path passed below ends at the
                // folder, e.g. <files dir>/.sticker/hearts.
                int position = Integer.parseInt(v.getTag() + "");
                ((PhotoEditorActivity) this.context).onStickerFolderSelected(ApplicationLoader.applicationContext.getFilesDir().getAbsolutePath() + "/.sticker/" + this.paths.get(position));
                // All rows are rebound after the selection is handed to the activity.
                notifyDataSetChanged();
                return;
            default:
                return;
        }
    }
}
