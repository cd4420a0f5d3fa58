package harry.videofx.selficamera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import harry.videofx.selficamera.adapter.PhotoEffectAdapter;
import harry.videofx.selficamera.utility.ApplicationLoader;
import harry.videofx.selficamera.utility.DeviceUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows a two-column grid of templates that can be downloaded; the list is fetched only when the
 * network is available. startDownload sets templateDir and zipPath and starts the download task,
 * and extractZip later unzips zipPath into templateDir. Back returns RESULT_CANCELED, so the
 * caller's request 102 handler does not rebuild its list.
 */
public class VideoFxDownloaderActivity extends AppCompatActivity {
    RecyclerView effectList;
    PhotoEffectAdapter effectAdapter;
    ProgressDialog downloadDialog = null;
    ProgressDialog extractDialog = null;
    /**
     * Set by startDownload and read by extractZip, so a download must start before extraction.
     */
    String templateDir = "";
    String zipPath = "";

    /**
     * Returns the entries of filesDir/.template, or null when it is missing, empty or unreadable.
     */
    static ArrayList<String> listTemplateDirs() {
        ArrayList<String> items = null;
        try {
            String sourceDir = ApplicationLoader.applicationContext.getFilesDir().getAbsolutePath()+"/"+ ".template";
            File assetStore = new File(sourceDir);
            if (assetStore.exists()) {
                String[] filenames = assetStore.list();
                if (filenames != null && filenames.length > 0) {
                    items = new ArrayList<String>();
                    Collections.addAll(items, filenames);
                }
            }
        } catch (Exception ignored) {}
        return items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect_online);
        // Any failure to build or load the ad is ignored, so the list still appears.
        try {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            AdView adView = (AdView) findViewById(R.id.adView);
            adView.loadAd(adRequest);
        } catch (Exception ignored) {}
        findViewById(R.id.ivBtnNext).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.toolbar_title)).setText("" + getResources().getString(R.string.title_gif_online));
        findViewById(R.id.ivBtnBack).setOnClickListener(new VideoFxBackListener(this));
        setupList();
    }

    void setupList() {
        effectList = (RecyclerView) findViewById(R.id.recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(ApplicationLoader.applicationContext, 2);
        effectList.setLayoutManager(layoutManager);
        effectAdapter = new PhotoEffectAdapter(this);
        effectList.setAdapter(effectAdapter);
        if (DeviceUtils.isNetworkAvailable()) {
            new FetchAppsDataTask(this).execute();
        }
    }

    public void startDownload(String item, String fileName) {
        templateDir = ApplicationLoader.applicationContext.getFilesDir().getAbsolutePath() + "/" + ".template" + "/";
        // templateDir already ends in a slash, so the path has a double slash before the file
        // name, as in .template//name.zip.
        zipPath = templateDir + "/" + fileName;
        new VideoFxDownloadTask(this, item).execute();
    }

    /**
     * Shows a spinner that cannot be cancelled, then hands zipPath and templateDir to
     * VideoFxUnzipTask as its two arguments.
     */
    public void extractZip() throws IOException {
        extractDialog = new ProgressDialog(this);
        extractDialog.setMessage("Please Wait...Extracting zip file ... ");
        extractDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        extractDialog.setCancelable(false);
        extractDialog.show();
        new VideoFxUnzipTask(this).execute(zipPath, templateDir);
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
