/*
 * Shows a list of named effects, each row with a preview image fetched from a server, its name and
 * a download button. setItems replaces the names and redraws the list, and each bind builds the
 * preview address from the app's package name and the row's name. A click on a download button
 * turns the button's tag back into a position and hands the matching archive address to the
 * hosting activity. The preview and the archive share one server folder and differ only in
 * extension, .png versus .zip.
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

import harry.videofx.selficamera.R;
import harry.videofx.selficamera.VideoFxDownloaderActivity;
import harry.videofx.selficamera.utility.ApplicationLoader;
import harry.videofx.selficamera.utility.DeviceUtils;

import java.util.ArrayList;

public class PhotoEffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener
{
	int itemCount = 0;
	private ArrayList<String> names = new ArrayList<String>();
	Context context;

	public PhotoEffectAdapter(Context context)
	{
		this.context = context;
	}

	private void bindItem(int position, PhotoEffectViewHolder holder)
	{
		// Example: for the name "Rain" the address ends in the package's folder with
		// /GIF/Rain.png.
		String gifURL = "http://content.example/admin/apps/" + context.getPackageName()
				+ "/GIF/" + names.get(position) + ".png";
		// Disk and memory caching are both off, so each bind fetches the image again. A
		// transparent colour fills the view while loading and on failure.
		Glide
				.with(context)
				.load(gifURL)
				.placeholder(R.color.trans)
				.error(R.color.trans)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.skipMemoryCache(true)
				.into(holder.photo);

		holder.title.setText("" + names.get(position));
		// the button's tag holds the adapter position for the click handler
		holder.downloadButton.setTag("" + position);
	}

	@Override
	public int getItemCount()
	{
		return names.size();
	}

	@Override
	public int getItemViewType(int position)
	{
		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// The inflater comes from the application-wide context, not from the parent's context.
		LayoutInflater layoutInflater = LayoutInflater.from(ApplicationLoader.applicationContext);
		View view = layoutInflater.inflate(R.layout.item_photo_effect, parent, false);
		PhotoEffectViewHolder viewHolder = new PhotoEffectViewHolder(view);

		viewHolder.row = (LinearLayout) view.findViewById(R.id.ll_row);
		viewHolder.photo = (ImageView) view.findViewById(R.id.ivPhoto);

		// The preview is as tall as half the screen width, for example 540 px on a 1080 px wide
		// screen, and FIT_XY stretches the image to fill it.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DeviceUtils.getScreenWidth() / 2);
		viewHolder.photo.setLayoutParams(params);
		viewHolder.photo.setScaleType(ImageView.ScaleType.FIT_XY);

		viewHolder.title = (TextView) view.findViewById(R.id.tv_title);

		viewHolder.downloadButton = (ImageButton) view.findViewById(R.id.ivbtn_download);
		// This one adapter listens to every row's button, and onClick tells rows apart only by the
		// tag set in bindItem.
		viewHolder.downloadButton.setOnClickListener(this);

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bindItem(position, (PhotoEffectViewHolder) holder);
	}

	/**
	 * The names are copied into the adapter's own list after the old ones are cleared, so the
	 * caller's list is not kept and no earlier names remain.
	 */
	public void setItems(ArrayList<String> items)
	{
		this.names.clear();
		this.names.addAll(items);
		this.itemCount = items.size();
		notifyDataSetChanged();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ivbtn_download:
			// The tag was stored as a string in bindItem, so the position comes back by parsing,
			// for example "3" gives 3.
			int position = Integer.parseInt("" + v.getTag());
			// The archive sits at the same path as the preview but ends in .zip. The context is
			// cast to VideoFxDownloaderActivity, so the adapter only works inside that activity.
			String downloadURL = "http://content.example/admin/apps/"
					+ context.getPackageName() + "/GIF/" + names.get(position) + ".zip";

			((VideoFxDownloaderActivity) context).startDownload(downloadURL, names.get(position)
					+ ".zip");
			break;
		}
	}
}
