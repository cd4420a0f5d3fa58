/*
 * Lists downloadable effects by name, showing a remote preview image, the name as a title and a
 * download button for each. The preview and download addresses are built from the app's package
 * name and the effect name and differ only in ending with .png or .zip. Only the download button
 * reports clicks. Its tag carries the bound position, and a click hands the zip address and file
 * name to the hosting EffectsDownloaderActivity.
 */
package harry.videofx.selficamera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import harry.videofx.selficamera.EffectsDownloaderActivity;
import harry.videofx.selficamera.R;
import harry.videofx.selficamera.utility.ApplicationLoader;
import harry.videofx.selficamera.utility.DeviceUtils;

import java.util.ArrayList;

public class EffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    Context     context;
    int         itemCount = 0;
    private ArrayList<String> names     = new ArrayList();

    public EffectAdapter(Context context) {
        this.context = context;
    }

    private void bindView(int position, EffectViewHolder holderPhotoViewHolder) {
        // For an effect named "x", the path is <package name>/Effects/x.png; onClick builds the
        // same path ending in x.zip for the download.
        String url = "http://content.example/admin/apps/" + this.context.getPackageName() + "/Effects/" + this.names.get(position) + ".png";
        // Both caches are skipped, so a preview is fetched again each time its row is bound; the
        // transparent color fills the view while loading or on failure.
        Glide.with(this.context).load(url).placeholder(R.color.trans).error(R.color.trans).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holderPhotoViewHolder.thumb);
        holderPhotoViewHolder.title.setText(this.names.get(position));
        // Only the download button is tagged, because it is the only view in the row with a click
        // listener.
        holderPhotoViewHolder.downloadButton.setTag(position + "");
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
        View v = LayoutInflater.from(ApplicationLoader.applicationContext).inflate(R.layout.item_photo_effect, parent, false);
        EffectViewHolder photoViewHolder = new EffectViewHolder(v);
        photoViewHolder.row = (LinearLayout) v.findViewById(R.id.ll_row);
        photoViewHolder.thumb = (ImageView) v.findViewById(R.id.ivPhoto);
        // Thumbnail height is half the screen width, e.g. 540 px on a 1080 px wide screen, and
        // FIT_XY stretches the image to fill that box.
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenWidth() / 2);
        photoViewHolder.thumb.setLayoutParams(cellParams);
        photoViewHolder.thumb.setScaleType(ImageView.ScaleType.FIT_XY);
        photoViewHolder.title = (TextView) v.findViewById(R.id.tv_title);
        photoViewHolder.downloadButton = (ImageButton) v.findViewById(R.id.ivbtn_download);
        photoViewHolder.downloadButton.setOnClickListener(this);
        return photoViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView(position, (EffectViewHolder) holder);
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
            case R.id.ivbtn_download:
                int position = Integer.parseInt(v.getTag() + "");
                // The context given to the constructor must be an EffectsDownloaderActivity for
                // the cast below; the saved file name is the effect name plus .zip, e.g. "x.zip".
                String fileUrl = "http://content.example/admin/apps/" + this.context.getPackageName() + "/Effects/" + this.names.get(position) + ".zip";
                ((EffectsDownloaderActivity) this.context).downloadEffect(fileUrl, this.names.get(position) + ".zip");
                return;
            default:
                return;
        }
    }
}
