/*
 * Shows online effects in a two-column grid and runs a download-then-extract sequence into the
 * app's private .effects folder. downloadEffect stores the target folder and zip path in fields
 * and then starts EffectDownloadTask. extractZip reads those same fields, so it needs
 * downloadEffect to have run first. listDownloadedEffects lists what the folder already holds.
 * Errors during ad setup are caught and ignored, so the screen still opens.
 */
package harry.videofx.selficamera;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import harry.videofx.selficamera.adapter.EffectAdapter;
import harry.videofx.selficamera.utility.ApplicationLoader;
import harry.videofx.selficamera.utility.DeviceUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class EffectsDownloaderActivity extends android.support.v7.app.AppCompatActivity {
	RecyclerView recyclerView;
	EffectAdapter effectsAdapter;
	ProgressDialog loadingDialog = null, extractDialog = null;
	String effectsDir = "";
	String zipPath = "";
	/**
	 * Set only in initInterstitialAd. It stays null if construction throws, and onBackPressed's
	 * catch then absorbs the resulting exception.
	 */
	com.google.android.gms.ads.j interstitialAd;

	private void initInterstitialAd() {
		try {
			interstitialAd = new com.google.android.gms.ads.j(this);
			interstitialAd.a(this.getString(R.string.full));
			com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
			// Request an ad
			interstitialAd.a(adRequest);
		} catch (Exception e) {
		}
	}
	/**
	 * Returns null rather than an empty list when the folder is missing, is empty, cannot be
	 * listed, or the lookup throws, so callers must null-check the result.
	 */
	static ArrayList<String> listDownloadedEffects(){
		ArrayList<String> items = null;
		try {
			ArrayList<String> fileNames = new ArrayList<String>();		
			String effectsDir = ApplicationLoader.applicationContext.getFilesDir().getAbsolutePath() + "/.effects";
			File rootDir = new File(effectsDir);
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
	public void downloadEffect(String url, String fileName) {
		// zipPath ends up with a doubled slash, e.g. <files>/.effects//pack.zip. java.io.File
		// collapses repeated separators when it builds the path.
		effectsDir = ApplicationLoader.applicationContext.getFilesDir().getAbsolutePath() + "/.effects/";
		zipPath = effectsDir + "/" + fileName;

		new EffectDownloadTask(this, url).execute();
	}

	void initRecyclerView() {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		android.support.v7.widget.GridLayoutManager mLayoutManager = new android.support.v7.widget.GridLayoutManager(ApplicationLoader.applicationContext, 2);
		recyclerView.setLayoutManager(mLayoutManager);
		effectsAdapter = new EffectAdapter(this);
		recyclerView.setAdapter(effectsAdapter);


		// The fetch runs only when DeviceUtils reports connectivity; offline, the grid keeps
		// whatever the new adapter starts with.
		if (DeviceUtils.isNetworkAvailable()) {
			new EffectsFetchTask(this).execute();
		}
	}

	public void extractZip() throws IOException {
		extractDialog = new ProgressDialog(this);
		extractDialog.setMessage("Please Wait...Extracting zip file ... ");
		extractDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		extractDialog.setCancelable(false);
		extractDialog.show();
		// Extracts zipPath into effectsDir. The spinner cannot be cancelled by the user, so it
		// stays up until code dismisses extractDialog.
		new EffectUnzipTask(this).execute(zipPath, effectsDir);
	}
	@Override
	public void onBackPressed() {
		try {
			if (interstitialAd.a()) {
				interstitialAd.b();
			}
		} catch (Exception e) {
		}
		// Reports RESULT_CANCELED to the activity that started this one for a result, whether or
		// not an ad was shown.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_effect_online);

		try {
			com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
			com.google.android.gms.ads.AdView mAdView = (com.google.android.gms.ads.AdView)
					findViewById(R.id.adView);
			mAdView.loadAd(adRequest);
		} catch (Exception e) {
		}
		initInterstitialAd();

		findViewById(R.id.ivBtnNext).setVisibility(View.GONE);		
		((TextView) findViewById(R.id.toolbar_title)).setText(""+getResources().getString(R.string.title_effects_online));

		findViewById(R.id.ivBtnBack).setOnClickListener(new EffectsDownloaderBackListener(this));

		initRecyclerView();
	}
}
