/*
 * Lists the files in the gif subfolder of the app's folder on external storage, shows them in a
 * three-column grid, and offers a delete action. The static gifNames list is cleared on each
 * onCreate. The delete, confirm and cancel listeners each take this activity, so they work through
 * its fields and methods. refreshGifList re-reads the folder and always hands the adapter a list,
 * which is empty when nothing is found.
 */
package harry.videofx.selficamera;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import harry.videofx.selficamera.adapter.GifAdapter;
import harry.videofx.selficamera.utility.ApplicationLoader;
import harry.videofx.selficamera.utility.DeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class GIFListActivity extends android.support.v7.app.AppCompatActivity {
	/**
	 * Static, so it outlives any one activity instance and can be read by other classes. onCreate
	 * clears it so entries from an earlier instance do not carry over.
	 */
	public static ArrayList<String> gifNames = new ArrayList<String>();
	RecyclerView recyclerView;
	GifAdapter gifAdapter;
	View.OnClickListener deleteClickListener = new GifListActionListener(this);
	ProgressDialog progressDialog = null;

	/**
	 * Returns null when the folder is missing, is empty, or an exception occurs. The folder name
	 * comes from the app_folder_name string resource.
	 */
	private ArrayList<String> listGifFiles() {
		ArrayList<String> items = null;
		try {
			ArrayList<String> fileNames = new ArrayList<String>();

			//check if folder is available
			String folderName = getResources().getString(R.string.app_folder_name);
			String gifDir = Environment.getExternalStorageDirectory() + "/" + folderName + "/gif";
			File rootDir = new File(gifDir);
			if (rootDir.exists()) {
				String[] list = rootDir.list();
				if (list != null && list.length > 0) {
					Collections.addAll(fileNames, list);
					items = fileNames;
				}
			}
		} catch (Exception e) {			
		}
		return items;
	}
	final void showDeleteDialog() {
		android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this);
		dialog.setMessage("Are you sure to delete gifs?");
		dialog.setPositiveButton("OK", new GifDeleteConfirmListener(this));
		dialog.setNegativeButton("Cancel", new GifDeleteCancelListener(this));
		Dialog d = dialog.create();
		d.show();

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(d.getWindow().getAttributes());
		// Screens at least 720 px wide get a fixed 320 dp dialog. Narrower screens fill the width
		// and use a margin given as a fraction of screen width: if dpToPx(8) is 16 and the width
		// is 480, the margin is 16/480, about 0.033.
		if (DeviceUtils.getScreenWidth() >= 720) {
			lp.width = DeviceUtils.dpToPx(320);
		} else {
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.horizontalMargin = DeviceUtils.dpToPx(8) / (float) DeviceUtils.getScreenWidth();
		}
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;		
		d.getWindow().setAttributes(lp);

	}
	public void refreshGifList() {
		ArrayList<String> items = listGifFiles();
		// Both branches replace the adapter's items, so a folder that has been emptied clears the
		// grid instead of leaving stale entries.
		if (items != null) {
			items.remove(".nomedia"); // remove .nomedia file from list
			gifAdapter.setItems(items);
		} else {
			items = new ArrayList<String>();
			gifAdapter.setItems(items);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);
		try {
			com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
			com.google.android.gms.ads.AdView mAdView = (com.google.android.gms.ads.AdView)
					findViewById(R.id.adView);
			mAdView.loadAd(adRequest);
		} catch (Exception e) {
		}
		findViewById(R.id.ivBtnBack).setOnClickListener(new GifListBackListener(this));

		gifNames.clear();
		((ImageButton)findViewById(R.id.ivBtnNext)).setImageResource(R.drawable.ic_delete_multi);
		findViewById(R.id.ivBtnNext).setOnClickListener(deleteClickListener);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		android.support.v7.widget.GridLayoutManager mLayoutManager = new android.support.v7.widget.GridLayoutManager(ApplicationLoader.applicationContext, 3);
		recyclerView.setLayoutManager(mLayoutManager);

		// The adapter must be created and attached before refreshGifList, which calls setItems on
		// gifAdapter.
		if (getIntent() != null) {  
			((TextView) findViewById(R.id.toolbar_title)).setText(""+getResources().getString(R.string.title_my_gifs));
			gifAdapter = new GifAdapter(this);
			recyclerView.setAdapter(gifAdapter);
			refreshGifList();
		}

	}
}
