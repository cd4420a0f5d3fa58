/*
 * Lists downloadable stickers in a two-column grid, then downloads chosen ones and unpacks them
 * into a hidden .sticker folder under the app's private files directory. setupRecyclerView starts
 * the list-fetch task only when the network is up. downloadSticker stores the target folder and
 * file path in fields before starting a download task. extractStickerZip later reads those same
 * fields to feed UnzipTask, so it must follow a download. The banner and the interstitial ad are
 * loaded in onCreate, and any failures are swallowed.
 */
package harry.videofx.selficamera;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import harry.videofx.selficamera.adapter.StickerAdapter;
import harry.videofx.selficamera.utility.ApplicationLoader;
import harry.videofx.selficamera.utility.DeviceUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class StickerDownloaderActivity extends android.support.v7.app.AppCompatActivity{

	RecyclerView recyclerView;
	StickerAdapter adapter;

	com.google.android.gms.ads.j interstitialAd;

	ProgressDialog loadingDialog = null, extractDialog = null;
	/**
	 * Set by downloadSticker and read by extractStickerZip; both stay empty until a download
	 * starts.
	 */
	String stickerDir = "";
	String stickerFilePath = "";

	private void loadInterstitialAd() {
		try {
			interstitialAd = new com.google.android.gms.ads.j(this);

			interstitialAd.a(getString(R.string.full));

			AdRequest adRequest = new AdRequest.Builder()
					.build();

			interstitialAd.a(adRequest);
		} catch (Exception e) {
		}

	}

	/**
	 * Returns the names found in the .sticker folder. It returns null, not an empty list, when the
	 * folder is missing, cannot be listed or is empty, or when any exception occurs, so callers
	 * must null-check.
	 */
	static ArrayList<String> listStickerFiles() {
		ArrayList<String> fileList = null;
		ArrayList<String> stickers = new ArrayList<>();
		String absoluteFilePath = "";
		try {

			absoluteFilePath = ApplicationLoader.applicationContext.getFilesDir()
					.getAbsolutePath()
					+ "/.sticker";

			File file = new File(absoluteFilePath);

			if (file.exists()) {
				String[] stickerList = file.list();
				if (stickerList != null && stickerList.length > 0) {
					Collections.addAll(stickers, stickerList);
					fileList = stickers;
				}
			}

		} catch (Exception e) {
		}

		return fileList;
	}

	 
	public void downloadSticker(String url, String fileName) {

		stickerDir = ApplicationLoader.applicationContext.getFilesDir().getAbsolutePath()
				+ "/.sticker/";
		// Creates the folder and any parents before the download task writes into it.
		new File(stickerDir).mkdirs();
		stickerFilePath = stickerDir + "/" + fileName;
		StickerDownloadTask downloadTask = new StickerDownloadTask(this, url);
		
		
		downloadTask.execute();

	}



	void setupRecyclerView() {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(
				ApplicationLoader.applicationContext, 2);
		recyclerView.setLayoutManager(gridLayoutManager);

		adapter = new StickerAdapter(this);
		recyclerView.setAdapter(adapter);

		if (DeviceUtils.isNetworkAvailable()) {
			// Without a connection no list is fetched, so the grid stays as the adapter starts.
			new StickerListTask(this).execute();
		}
	}

	 
	public void extractStickerZip() throws IOException {
		extractDialog = new ProgressDialog(this);
		extractDialog
				.setMessage("Please Wait...Extracting zip file ... ");
		extractDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		extractDialog.setCancelable(false);
		extractDialog.show();

		// Arguments are the archive path, then the destination folder, both taken from the most
		// recent downloadSticker call.
		new UnzipTask(this)
				.execute(stickerFilePath, stickerDir);
	}

	@Override
	public void onBackPressed() {
		try {
			if (interstitialAd.a()) {
				interstitialAd.b();
			}
		} catch (Exception e) {
		}

		// Reports RESULT_CANCELED to the caller whether or not a sticker was downloaded.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_effect_online);

		try {
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			AdView adView = (AdView) findViewById(R.id.adView);
			adView.loadAd(adRequest);
		} catch (Exception e) {
		}

		loadInterstitialAd();

		findViewById(R.id.ivBtnNext).setVisibility(View.GONE);

		((TextView) findViewById(R.id.toolbar_title))
				.setText(""
						+ getResources()
								.getString(R.string.title_sticker_online));

		findViewById(R.id.ivBtnBack).setOnClickListener(
				new StickerDownloaderBackListener(this));

		setupRecyclerView();
	}
}
