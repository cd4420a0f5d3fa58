/*
 * Shows the image files of one folder in a RecyclerView grid. Each cell is an item_photo_filter
 * row, with a square image a third of the screen wide. setFolderPath and setItems must both be
 * called before binding, since each path is folderPath plus "/" plus an item name. Tapping a cell
 * hands that full path to the PhotoEditorActivity given as the context, so the adapter only works
 * with that activity.
 */
package harry.videofx.selficamera.adapter;

import android.content.Context;
import android.graphics.Color;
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
import harry.videofx.selficamera.utility.DeviceUtils;

import java.util.ArrayList;

public class StickerGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener
{
	int itemCount = 0;
	int selected = -1;
	int itemSize = 0;
	private ArrayList<String> items = new ArrayList<String>();
	String folderPath = "";
	Context context;

	public StickerGridAdapter(Context context)
	{
		this.context = context;
		// Three square cells span the screen width, e.g. 1080 px wide gives cells of 360 px.
		itemSize = DeviceUtils.getScreenWidth() / 3;
	}

	private void bindItem(int position, StickerGridViewHolder holder)
	{
		// Alternate rows are white and light grey, so positions 0, 2, 4 are white.
		if (position % 2 == 0)
			holder.row.setBackgroundColor(Color.parseColor("#ffffff"));
		else
			holder.row.setBackgroundColor(Color.parseColor("#cbcbcb"));

		// Glide is told to skip both its memory cache and its disk cache, so each bind reloads the
		// file from the folder.
		String imagePath = folderPath + "/" + items.get(position);
		Glide
				.with(context)
				.load(imagePath)
				.placeholder(R.color.trans)
				.error(R.color.trans)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.skipMemoryCache(true)
				.into(holder.photo);
		// the row's tag holds the adapter position for the click handler
		holder.row.setTag("" + position);
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	@Override
	public int getItemViewType(int position)
	{
		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Rows are inflated with the application context; the layout parameters below set the
		// image size in code.
		LayoutInflater layoutInflater = LayoutInflater.from(ApplicationLoader.applicationContext);
		View view = layoutInflater.inflate(R.layout.item_photo_filter, parent, false);
		StickerGridViewHolder viewHolder = new StickerGridViewHolder(view);

		viewHolder.row = (LinearLayout) view.findViewById(R.id.ll_row);
		viewHolder.photo = (ImageView) view.findViewById(R.id.ivPhoto);

		// The size comes from the screen width at construction, not from the parent's width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
		viewHolder.photo.setLayoutParams(params);

		viewHolder.row.setOnClickListener(this);

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bindItem(position, (StickerGridViewHolder) holder);
	}

	public void setFolderPath(String folderPath)
	{
		this.folderPath = folderPath;
	}

	public void setItems(ArrayList<String> items)
	{
		// The items are copied into the adapter's own list, so later changes to the caller's list
		// do not show until setItems is called again.
		this.items.clear();
		this.items.addAll(items);
		itemCount = items.size();
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ll_row:
			// The position is read back from the tag string that bindItem set. The click fails
			// with a ClassCastException if the context is not a PhotoEditorActivity.
			int position = Integer.parseInt("" + v.getTag());
			String path = folderPath + "/" + items.get(position);
			((PhotoEditorActivity) context).addSticker(path);
			notifyDataSetChanged();
			break;
		}
	}
}
