/*
 * Shows device videos from a MediaStore cursor as a grid. Each cell loads a thumbnail from a
 * content URI built from the row's _ID. The selection lives in the static
 * VideoListActivity.selectedItems, keyed by file path, and is cleared when the adapter is created
 * and again on every changeCursor. Tapping a cell opens VideoEditorActivity for that video, and
 * tapping its corner button adds or removes the video from the selection. A cursor must be set
 * through changeCursor before the grid asks for its count.
 */
package harry.videofx.selficamera.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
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

import harry.videofx.selficamera.R;
import harry.videofx.selficamera.VideoEditorActivity;
import harry.videofx.selficamera.VideoListActivity;
import harry.videofx.selficamera.utility.DeviceUtils;

public class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener
{
	/**
	 * Row n of the cursor is grid position n, and every bind or click first moves the cursor to
	 * that row.
	 */
	private Cursor cursor;
	int itemCount = 0;
	private Context context;

	public VideoGridAdapter(Context context)
	{
		this.context = context;
		VideoListActivity.selectedItems.clear();
	}

	/**
	 * This throws IllegalArgumentException if the cursor lacks the column.
	 */
	private String getColumnValue(Cursor cursor, String columnName)
	{
		int colIndex = cursor.getColumnIndexOrThrow(columnName);

		return cursor.getString(colIndex);
	}

	private void bindItem(int position, VideoGridViewHolder holder)
	{
		// All later reads use the current row, so the cursor has to move first.
		cursor.moveToPosition(position);

		// Example: _ID 42 gives the external video content URI followed by /42.
		Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, getVideoId(cursor));

		Glide
				.with(context)
				.load(uri.toString())
				.placeholder(R.color.trans)
				.error(R.color.trans)
				.into(holder.photo);

		holder.cell.setTag("" + position);
		holder.deleteButton.setTag("" + position);

		// Selection is checked by file path, not position, and the button icon shows whether that
		// path is selected.
		String mediaPath = getColumnValue(cursor, MediaStore.MediaColumns.DATA);
		if (VideoListActivity.selectedItems.contains(mediaPath))
			holder.deleteButton.setImageResource(R.drawable.ic_select);
		else
			holder.deleteButton.setImageResource(R.drawable.ic_unselect);
	}

	private String getVideoId(Cursor cursor)
	{
		int colIndex = cursor.getColumnIndexOrThrow(BaseColumns._ID);

		return "" + cursor.getLong(colIndex);
	}

	@Override
	public int getItemCount()
	{
		return cursor.getCount();
	}

	@Override
	public int getItemViewType(int position)
	{
		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.item_photo_grid, parent, false);
		VideoGridViewHolder viewHolder = new VideoGridViewHolder(view);

		viewHolder.cell = (FrameLayout) view.findViewById(R.id.flGridCell);
		// The cell is as tall as a third of the screen width, for example 360 px on a 1080 px
		// screen.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DeviceUtils.getScreenWidth() / 3);
		viewHolder.cell.setLayoutParams(params);
		viewHolder.cell.setOnClickListener(this);

		viewHolder.photo = (ImageView) view.findViewById(R.id.ivPhoto);

		viewHolder.deleteButton = (ImageButton) view.findViewById(R.id.ivDelete);
		// The button is forced visible whatever the layout sets.
		viewHolder.deleteButton.setVisibility(View.VISIBLE);
		viewHolder.deleteButton.setOnClickListener(this);

		return viewHolder;
	}

	public void changeCursor(Cursor cursor)
	{
		this.cursor = cursor;
		itemCount = getItemCount();
		// Replacing the cursor drops the whole selection, so selected paths never carry over from
		// one cursor to the next.
		VideoListActivity.selectedItems.clear();
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bindItem(position, (VideoGridViewHolder) holder);
	}

	@Override
	public void onClick(View v)
	{
		// Both clickable views carry the position as a string tag from bindItem, so one parse
		// serves both cases.
		int position = Integer.parseInt("" + v.getTag());
		switch (v.getId())
		{
		case R.id.flGridCell:
			cursor.moveToPosition(position);
			String mediaPath = getColumnValue(cursor, MediaStore.MediaColumns.DATA);

			Intent playerActIntent = new Intent(context, VideoEditorActivity.class);
			// The editor gets the file path under "videopath" and the value "main" under "from".
			playerActIntent.putExtra("videopath", mediaPath);
			playerActIntent.putExtra("from", "main");
			context.startActivity(playerActIntent);
			break;
		case R.id.ivDelete:
			// toggles the video's selection
			cursor.moveToPosition(position);
			String path = getColumnValue(cursor, MediaStore.MediaColumns.DATA);
			if (VideoListActivity.selectedItems.contains(path))
				VideoListActivity.selectedItems.remove(path);
			else
				VideoListActivity.selectedItems.add(path);
			// Rebinding every cell redraws the button icons to match the new selection.
			notifyDataSetChanged();
			break;
		}
	}
}
