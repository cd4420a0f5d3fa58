/*
 * Shows a grid of saved GIF files from a gif folder on external storage. Items are plain file
 * names, and each full path is folderPath, a slash and the name. Tapping a cell opens
 * GIfViewActivity on that path. Tapping the corner button toggles the path in the static
 * GIFListActivity.gifNames collection, which binding reads to choose the selected or unselected
 * icon. The marks therefore live outside the adapter and survive rebinding and setItems.
 */
package harry.videofx.selficamera.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import harry.videofx.selficamera.GIFListActivity;
import harry.videofx.selficamera.GIfViewActivity;
import harry.videofx.selficamera.R;
import harry.videofx.selficamera.utility.DeviceUtils;

import java.util.ArrayList;

public class GifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    ArrayList<String> items = new ArrayList();
    /**
     * Set once in the constructor; every path built in bindView and onClick starts with it.
     */
    String folderPath = "";
    private Context context;
    int        count      =  0;

    public GifAdapter(Context context) {
        this.context = context;
        // If app_folder_name were "Cam", this gives <external storage>/Cam/gif.
        this.folderPath = Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.app_folder_name) + "/gif";
    }

    private void bindView(int position, GifViewHolder holderGifViewHolder) {
        com.koushikdutta.ion.Ion.with(this.context).load("file://" + this.folderPath + "/" + this.items.get(position)).intoImageView(holderGifViewHolder.thumb);
        // The cell and the button carry the same position tag, so onClick can read the index from
        // whichever view was tapped.
        holderGifViewHolder.cell.setTag(position + "");
        holderGifViewHolder.deleteButton.setTag(position + "");
        String filename = this.folderPath + "/" + this.items.get(position);
        // The lookup uses the full path, matching what onClick adds to gifNames; a bare file name
        // would never match.
        if (GIFListActivity.gifNames.contains(filename)) {
            holderGifViewHolder.deleteButton.setImageResource(R.drawable.ic_select);
        } else {
            holderGifViewHolder.deleteButton.setImageResource(R.drawable.ic_unselect);
        }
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
        View v = LayoutInflater.from(this.context).inflate(R.layout.item_photo_grid, parent, false);
        GifViewHolder holderGifViewHolder = new GifViewHolder(v);
        holderGifViewHolder.cell = (FrameLayout) v.findViewById(R.id.flGridCell);
        // Cell height is one third of the screen width, e.g. 360 px on a 1080 px wide screen.
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenWidth() / 3);
        holderGifViewHolder.cell.setLayoutParams(cellParams);
        holderGifViewHolder.cell.setOnClickListener(this);
        holderGifViewHolder.thumb = (ImageView) v.findViewById(R.id.ivPhoto);
        holderGifViewHolder.deleteButton = (ImageButton) v.findViewById(R.id.ivDelete);
        // The corner button is made visible on every cell and doubles as the selection toggle.
        holderGifViewHolder.deleteButton.setVisibility(View.VISIBLE);
        holderGifViewHolder.deleteButton.setOnClickListener(this);
        return holderGifViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView(position, (GifViewHolder) holder);
    }

    public void setItems(ArrayList<String> items) {
        this.items.clear();
        this.items.addAll(items);
        // count mirrors the new list size after the copy.
        this.count = getItemCount();
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Both clickable views carry a numeric tag, so the parse succeeds for either before the
        // switch picks the action.
        int position = Integer.parseInt(v.getTag() + "");
        Intent intent;
        String filePath;
        switch (v.getId()) {
            case R.id.flGridCell:
                filePath = this.folderPath + "/" + this.items.get(position);
                intent = new Intent(this.context, GIfViewActivity.class);
                // The viewer receives the full file path under "gifpath" and "main" under "from".
                intent.putExtra("gifpath", filePath);
                intent.putExtra("from", "main");
                this.context.startActivity(intent);
                return;
            case R.id.ivDelete:
                filePath = this.folderPath + "/" + this.items.get(position);
                // Toggling: a first tap adds the path, and a second tap on the same cell removes
                // it again.
                if (GIFListActivity.gifNames.contains(filePath)) {
                    GIFListActivity.gifNames.remove(filePath);
                } else {
                    GIFListActivity.gifNames.add(filePath);
                }
                // Rebinding refreshes the select and unselect icons from the updated gifNames.
                notifyDataSetChanged();
                return;
            default:
                return;
        }
    }
}
