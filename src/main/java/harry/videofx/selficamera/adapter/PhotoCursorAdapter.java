/*
 * Shows a grid of device images read from a MediaStore cursor supplied through swapCursor. The
 * same cursor is moved with moveToPosition before every column read in bindView and onClick.
 * Thumbnails load through a content URI built from the _id column, while selection and editing use
 * the file path from the DATA column. Tapping a cell opens PhotoEditorActivity on that path. The
 * corner button toggles the path in the static VideoListActivity.selectedItems collection, which
 * binding reads to pick the selected or unselected icon. Because getItemCount reads the cursor
 * directly, swapCursor must supply a cursor before the list asks for its size.
 */
package harry.videofx.selficamera.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import harry.videofx.selficamera.PhotoEditorActivity;
import harry.videofx.selficamera.R;
import harry.videofx.selficamera.VideoListActivity;
import harry.videofx.selficamera.utility.DeviceUtils;

public class PhotoCursorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Cursor  cursor;
    private Context context;
    int itemCount = 0;

    public PhotoCursorAdapter(Context context) {
        this.context = context;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when the column is missing, so the
     * cursor's projection must include every column read here.
     */
    private String getColumnValue(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
    }

    private void bindView(int position, PhotoViewHolder holderPhotoViewHolder) {
        // Column reads use the cursor's current row, so it must be moved to this position first.
        this.cursor.moveToPosition(position);
        // An _id of 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
        Uri photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getPhotoId(this.cursor));
        // Unlike the other adapters, this load keeps Glide's default caching.
        Glide.with(this.context).load(photoUri.toString()).placeholder(R.color.trans).error(R.color.trans).into(holderPhotoViewHolder.thumb);
        holderPhotoViewHolder.cell.setTag(position + "");
        holderPhotoViewHolder.deleteButton.setTag(position + "");
        // The cursor is still on this position, so DATA yields this image's file path, the key
        // stored in selectedItems.
        String filepath = getColumnValue(this.cursor, MediaStore.Images.Media.DATA);
        if (VideoListActivity.selectedItems.contains(filepath)) {
            holderPhotoViewHolder.deleteButton.setImageResource(R.drawable.ic_select);
        } else {
            holderPhotoViewHolder.deleteButton.setImageResource(R.drawable.ic_unselect);
        }
    }

    /**
     * The long _id is turned into a string so it can be appended as a URI path segment.
     */
    private String getPhotoId(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndexOrThrow("_id")) + "";
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the cursor, so the grid size follows whatever cursor
        // swapCursor last set.
        return this.cursor.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.item_photo_grid, parent, false);
        PhotoViewHolder photoViewHolder = new PhotoViewHolder(v);
        photoViewHolder.cell = (FrameLayout) v.findViewById(R.id.flGridCell);
        // Cell height is one third of the screen width, e.g. 360 px on a 1080 px wide screen.
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenWidth() / 3);
        photoViewHolder.cell.setLayoutParams(cellParams);
        photoViewHolder.cell.setOnClickListener(this);
        photoViewHolder.thumb = (ImageView) v.findViewById(R.id.ivPhoto);
        photoViewHolder.deleteButton = (ImageButton) v.findViewById(R.id.ivDelete);
        photoViewHolder.deleteButton.setVisibility(View.VISIBLE);
        photoViewHolder.deleteButton.setOnClickListener(this);
        return photoViewHolder;
    }

    /**
     * Replaces the data source and refreshes every row; itemCount reads the new cursor's count, so
     * the argument must not be null.
     */
    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        this.itemCount = getItemCount();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView(position, (PhotoViewHolder) holder);
    }

    @Override
    public void onClick(View v) {
        // Both the cell and the button are tagged with the bound position, so either tap yields a
        // valid index.
        int position = Integer.parseInt(v.getTag() + "");
        Intent intent;
        String filepath;
        switch (v.getId()) {
            case R.id.flGridCell:
                // The cursor is shared with binding and may sit on another row, so it is
                // repositioned before reading DATA.
                this.cursor.moveToPosition(position);
                filepath = getColumnValue(this.cursor, MediaStore.Images.Media.DATA);
                intent = new Intent(this.context, PhotoEditorActivity.class);
                // The editor gets the file path under "imagepath" and "main" under "from".
                intent.putExtra("imagepath", filepath);
                intent.putExtra("from", "main");
                this.context.startActivity(intent);
                return;
            case R.id.ivDelete:
                this.cursor.moveToPosition(position);
                filepath = getColumnValue(this.cursor, MediaStore.Images.Media.DATA);
                // Toggling: the first tap adds the path, and a second tap on the same cell removes
                // it again.
                if (VideoListActivity.selectedItems.contains(filepath)) {
                    VideoListActivity.selectedItems.remove(filepath);
                } else {
                    VideoListActivity.selectedItems.add(filepath);
                }
                // Rebinding updates every corner icon from the changed selection set.
                notifyDataSetChanged();
                return;
            default:
                return;
        }
    }
}
