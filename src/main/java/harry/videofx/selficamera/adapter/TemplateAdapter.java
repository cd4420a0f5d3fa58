/*
 * Lists the saved video templates in a RecyclerView and sets DeviceUtils.templatePath to the one
 * tapped. The entry at position 0 means "no template" and clears the path. Each other entry names
 * a folder under the app's files directory, in ".template". The context must be a
 * VideoEffectActivity, because a tap makes it refresh its preview.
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
import harry.videofx.selficamera.VideoEffectActivity;
import harry.videofx.selficamera.utility.ApplicationLoader;
import harry.videofx.selficamera.utility.DeviceUtils;

import java.util.ArrayList;

public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener
{
	int itemCount = 0;
	int selected = -1;
	private ArrayList<String> items = new ArrayList<String>();
	Context context;

	public TemplateAdapter(Context context)
	{
		this.context = context;
	}

	/**
	 * Templates show their folder's thumb.png; the name stored at position 0 is never read.
	 */
	private void bindItem(int position, TemplateViewHolder holder)
	{
		// the first entry stands for "no template"
		if (position == 0)
		{
			holder.thumbnail.setImageResource(R.drawable.ic_none);
		} else
		{
			// For example, an item "rain" loads <files>/.template/rain/thumb.png.
			String thumbPath = ApplicationLoader.applicationContext.getFilesDir().getAbsolutePath()
					+ "/.template/" + items.get(position) + "/thumb.png";
			Glide
					.with(context)
					.load(thumbPath)
					.placeholder(R.color.trans)
					.error(R.color.trans)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.skipMemoryCache(true)
					.into(holder.thumbnail);
		}
		// The tag keeps the position as a string, and onClick parses it back.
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
		LayoutInflater layoutInflater = LayoutInflater.from(ApplicationLoader.applicationContext);
		View view = layoutInflater.inflate(R.layout.item_photo_filter, parent, false);
		TemplateViewHolder viewHolder = new TemplateViewHolder(view);

		viewHolder.row = (LinearLayout) view.findViewById(R.id.ll_row);
		viewHolder.thumbnail = (ImageView) view.findViewById(R.id.ivPhoto);

		viewHolder.row.setOnClickListener(this);

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bindItem(position, (TemplateViewHolder) holder);
	}

	public void setItems(ArrayList<String> items)
	{
		this.items.clear();
		// The items are copied, so the caller's list can change without affecting the adapter.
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
			int position = Integer.parseInt("" + v.getTag());

			// A null templatePath means no template. Any other position stores the folder path,
			// such as <files>/.template/rain, before the preview is refreshed.
			if (position == 0)
			{
				DeviceUtils.templatePath = null;
				((VideoEffectActivity) context).refreshPreview();
			} else
			{
				DeviceUtils.templatePath = ApplicationLoader.applicationContext.getFilesDir()
						.getAbsolutePath() + "/.template/" + items.get(position);
				((VideoEffectActivity) context).refreshPreview();
			}
			// The whole list is rebound after a tap, though no row shows a selection here.
			notifyDataSetChanged();
			break;
		}
	}
}
