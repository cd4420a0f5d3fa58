/*
 * Runs a camera screen that shows a live preview under an overlay image and either takes photos
 * (one shot or a timed sequence) or records video, then hands the result to another screen.
 * onCreate connects the buttons to onClick and sets shared DeviceUtils state. onClick switches the
 * static mode among the effect gallery (0), the template list (1) and the collage list with
 * self-timer (2); onActivityResult reads that mode when a downloader returns. A captured bitmap
 * arrives in onBitmapReady, which saves it and either schedules the next shot or opens
 * PhotoSaveActivity. onResume posts frameRefresher on the shared handler and onPause removes it.
 */
package harry.videofx.selficamera;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.ImageButton;

import com.aaa.bbb.GLJsonReader;

import com.effect.videofx.EffectFrameList;
import harry.videofx.selficamera.adapter.CollageAdapter;
import harry.videofx.selficamera.adapter.TemplateAdapter;
import harry.videofx.selficamera.effects.CameraView;
import harry.videofx.selficamera.effects.EffectSelection;
import harry.videofx.selficamera.effects.FrameCallback;
import harry.videofx.selficamera.utility.ApplicationLoader;
import harry.videofx.selficamera.utility.AssetExtractor;
import harry.videofx.selficamera.utility.CollageLayouts;
import harry.videofx.selficamera.utility.DeviceUtils;
import harry.videofx.selficamera.vfx.touch.PictureView;
import harry.videofx.selficamera.view.CircularProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;

public class VideoEffectActivity extends AppCompatActivity implements ComponentCallbacks2, View.OnClickListener, FrameCallback {

     CameraView cameraView = null;
     /**
      * Static, so one reader is shared by every instance of this activity and outlives any single
      * one.
      */
     static public GLJsonReader jsonReader = new GLJsonReader();
    /**
     * Self-timer delay in milliseconds; onClick in mode 2 cycles it through 2000, 3000, 5000 and
     * 10000, and showCollageList resets it to 2000.
     */
    int timerDelayMs = 2000;
    /**
     * Static so the selected list mode survives across instances; onActivityResult and the
     * more-effects button both branch on it.
     */
    static int mode = 0;
    CircularProgressBar progressBar;
    /**
     * True only while the shutter has started a video; onPause stops recording only when this is
     * set and recordingStopped is not.
     */
    boolean recording = false;
    int recordedMs = 0;
    /**
     * Set by stopRecording so onPause does not stop a recording a second time.
     */
    boolean recordingStopped = false;
    Handler handler = new Handler();
    boolean photoMode = true;
    int frameIndex = 0;
    int timerElapsedMs = 0;
    int pendingCount = 0;
    /**
     * Counts photos saved in the current multi-shot sequence; the shutter resets it to 0 before a
     * sequence starts.
     */
    int shotsTaken = 0;

    PictureView pictureView;

    /**
     * Writes the bitmap as a quality-100 JPEG named "images" plus the current milliseconds under
     * the app folder's Images directory on external storage. If writing fails it ends the capture
     * and returns without leaving the camera. On success it either continues a multi-shot sequence
     * or opens PhotoSaveActivity with the file path.
     */
    @Override
    public void onBitmapReady(final Bitmap bitmap) {
        String fileName = "images" + System.currentTimeMillis() + ".jpg";
        String folder = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_folder_name) + "/Images";
        OutputStream fOut = null;
        try {
            File f = new File(folder);
            // mkdirs also creates any missing parent directories; its result is not checked, so a
            // failure surfaces as an exception when the stream is opened.
            if (!f.exists()) {
                f.mkdirs();
            }

            fOut = new FileOutputStream(new File(folder, fileName));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // fOut is still null if the FileOutputStream constructor threw; the resulting
                // exception is swallowed by the empty inner catch.
                fOut.close();
            } catch (Exception ex) {
            }
            // no photo was written: stay on the camera
            cameraView.endCapture();
            return;
        }
    // Multi-shot mode: open the result only after the last photo of the sequence
    if (DeviceUtils.shotCount > 1) {
        shotsTaken++;
        // With shotCount 3, the first two calls raise shotsTaken to 1 and 2, record the path and
        // schedule the next shot; the third reaches 3, ends the capture and opens the save screen.
        if (shotsTaken == DeviceUtils.shotCount) {
            cameraView.endCapture();
            // shotPaths holds every file of the sequence, but the intent extra carries only this
            // last path.
            DeviceUtils.shotPaths.add(folder+"/"+fileName);
            Intent i = new Intent(VideoEffectActivity.this, PhotoSaveActivity.class);
            // The camera activity finishes right after the launch so it is not left in the back
            // stack behind the save screen.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("imagepath", folder+"/"+fileName);
            startActivity(i);
            VideoEffectActivity.this.finish();
        }
        else {
            DeviceUtils.shotPaths.add(folder+"/"+fileName);
            scheduleNextShot();
        }
    }
    else {
        // A single shot does not add its path to shotPaths; only the intent extra carries it.
        cameraView.endCapture();
        Intent i = new Intent(VideoEffectActivity.this, PhotoSaveActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("imagepath", folder+"/"+fileName);
        startActivity(i);
        VideoEffectActivity.this.finish();
    }
    }

    /**
     * Used both to start a sequence from the shutter and between shots: the next countdown step
     * runs after 1000 ms on the activity handler, while CountdownStartRunnable runs on the UI
     * thread.
     */
    void scheduleNextShot() {
        handler.postDelayed(nextShotTask, 1000);
        runOnUiThread(new CountdownStartRunnable(this));
    }

    /**
     * Field initializers run before onCreate, so these runnables hold the activity before its
     * views exist.
     */
    Runnable nextShotTask = new CountdownTickRunnable(this);

    /**
     * Posted on resume and removed on pause, so it runs only while the activity is in the
     * foreground.
     */
    Runnable frameRefresher = new PreviewFrameRunnable(this);

    /**
     * FLAG_KEEP_SCREEN_ON is added here and cleared in onDestroy. AssetExtractor.start runs before
     * the effect paths under filesDir are set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_videoeffect);
        AssetExtractor.start();
        cameraView = (CameraView) findViewById(R.id.cameraview);
        cameraView.setListener(this);
        pictureView = (PictureView) findViewById(R.id.pictureview);
        progressBar = (CircularProgressBar) findViewById(R.id.iv_progress);
        progressBar.setProgressWidth(8);
        findViewById(R.id.ivbtn_camera_switch).setOnClickListener(this);
        findViewById(R.id.ivbtn_camera_flash).setOnClickListener(this);
        findViewById(R.id.ivbtn_effect_list).setOnClickListener(this);
        findViewById(R.id.ivbtn_effect_random).setOnClickListener(this);
        findViewById(R.id.ivbtn_more_effects).setOnClickListener(this);
        findViewById(R.id.ivbtn_more_effectsgallery).setOnClickListener(this);
        findViewById(R.id.ivbtn_shutter).setOnClickListener(this);
        findViewById(R.id.ivbtn_gif).setOnClickListener(this);
        findViewById(R.id.ivbtn_frame).setOnClickListener(this);
        // The starting overlay is a blank screen-sized ARGB_8888 bitmap at 4 bytes per pixel, so
        // 1080 by 1920 takes about 8.3 MB.
        DeviceUtils.currentBitmap = Bitmap.createBitmap(DeviceUtils.getScreenWidth(), DeviceUtils.getScreenHeight(), Bitmap.Config.ARGB_8888);
        // Both shared paths point at the aaa entry in filesDir/.effects.
        DeviceUtils.effectShaderPath = ApplicationLoader.applicationContext.getFilesDir().getAbsolutePath() + "/" + ".effects" + "/" + "aaa" + "/" + "filter_fs_" + "aaa" + ".txt";
        DeviceUtils.effectJsonPath = ApplicationLoader.applicationContext.getFilesDir().getAbsolutePath() + "/" + ".effects" + "/" + "aaa" + "/" + "aaa" + ".json";
        SwitchCompat mSwitch = (SwitchCompat) findViewById(R.id.switchtoggle);
        mSwitch.setOnCheckedChangeListener(new RecordToggleListener(this));

    }

    /**
     * With a template selected, it refills the shared frame list with the template's numerically
     * sorted frames and shows 0.png in the picture view. That bitmap also becomes the shared
     * overlay, and then the camera overlay is refreshed. Without a template, it hides the picture
     * view and clears the shared bitmap before refreshing.
     */
    public void refreshPreview() {
        if (DeviceUtils.templatePath != null) {
            EffectFrameList.frameNames.clear();
            EffectFrameList.frameNames.clear();
            ArrayList<String> filenames = listTemplateFrames();
            if (filenames != null) {
                filenames.remove("thumb.png");
                EffectFrameList.frameNames.addAll(filenames);
            }
            pictureView.setVisibility(View.VISIBLE);
            pictureView.reset();
            // Loads 0.png by name rather than the first sorted entry; decodeFile returns null if
            // that file is missing or cannot be decoded.
            Bitmap bmp = BitmapFactory.decodeFile(DeviceUtils.templatePath + "/" + "0" + ".png");
            pictureView.setBitmap(bmp);
            DeviceUtils.currentBitmap = pictureView.getBitmap();
            cameraView.refreshOverlay();
        }
        else {
            pictureView.setVisibility(View.GONE);
            DeviceUtils.currentBitmap = null;
            cameraView.refreshOverlay();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Recording is stopped before the camera is paused, and the refresher is removed so it does
     * not fire while the activity is in the background.
     */
    protected void onPause() {
        if (recording && ! recordingStopped) stopRecording();
        cameraView.onPause();
        handler.removeCallbacks(frameRefresher);
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        cameraView.onResume();
        handler.postDelayed(frameRefresher, 83);
    }

    /**
     * Starts camera recording with the progress bar at 0. A Timer fires RecordingTimerTask
     * immediately and then every 100 ms; the task receives the timer so it can cancel it.
     */
    private void startRecording() {
        recordedMs = 0;
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        cameraView.startRecording();
        final Timer timer = new Timer();
        timer.scheduleAtFixedRate(new RecordingTimerTask(this, timer), 0, 100);
    }

    /**
     * The flag is set before the camera stops, then StartEditorRunnable runs after 1000 ms on a
     * new Handler bound to the calling thread's looper.
     */
    final void stopRecording() {
        recordingStopped = true;
        cameraView.stopRecording();
        final Handler handler2 = new Handler();
        handler2.postDelayed(new StartEditorRunnable(this, handler2), 1000);
    }

    /**
     * Opens the collage list in a horizontal RecyclerView and resets the self-timer to 2 seconds
     * with its icon. If the collage layouts stay null, the adapter is given no items.
     */
    private void showCollageList() {
        findViewById(R.id.ll_list_effect).setVisibility(View.VISIBLE);
        timerDelayMs = 2000;
        ((ImageButton) findViewById(R.id.ivbtn_more_effects)).setImageResource(R.drawable.flat_btn_timer_2s);
        RecyclerView recyclerView;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        CollageAdapter collageAdapter = new CollageAdapter(this);
        recyclerView.setAdapter(collageAdapter);
        CollageLayouts layouts = new CollageLayouts();
        layouts.populate();
        if (layouts.layouts != null)
            collageAdapter.setItems(layouts.layouts);
    }

    /**
     * Lists the .template directory, drops .nomedia and puts "none" first, so index 0 always means
     * no template. When the directory is missing or empty the adapter gets no items.
     */
    private void showGifList() {
        findViewById(R.id.ll_list_effect).setVisibility(View.VISIBLE);
        RecyclerView recyclerView;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        TemplateAdapter templateAdapter = new TemplateAdapter(this);
        recyclerView.setAdapter(templateAdapter);
        ArrayList<String> templates = listTemplates();
        if (templates != null) {
            templates.remove(".nomedia");
        templates.add(0, "none");
        templateAdapter.setItems(templates);
        }
    }

    /**
     * Hides the list panel before starting DataLoadTask.
     */
    public void startProcessing() {
        findViewById(R.id.ll_list_effect).setVisibility(View.GONE);
        new DataLoadTask(this).execute();
    }

    private void playVideo() {
        Uri uri = Uri.parse("file://" + EffectSelection.getInstance().videoPath);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setDataAndType(uri, "video/mp4");
        startActivity(intent);
    }

    /**
     * mEffectList stays null when .effects is missing or empty, and is passed on to the adapter
     * and listener as is.
     */
    private void showEffectGallery() {
        ArrayList mEffectList = listEffects();
        if (mEffectList != null)
        mEffectList.remove(".nomedia");
        final Gallery effectGallery = (Gallery) findViewById(R.id.gallery);
        GalleryAdapter gAdapter = new GalleryAdapter(this, this, mEffectList);
        effectGallery.setAdapter(gAdapter);
        findViewById(R.id.ll_list_effectgallery).setVisibility(View.VISIBLE);
        findViewById(R.id.ivbtn_more_effectsgallery).setVisibility(View.VISIBLE);
        effectGallery.setOnItemSelectedListener(new FilterSelectionListener(this, mEffectList));
    }

    /**
     * Shows six fixed entries, Level0 to Level5, and restores the selection from
     * DeviceUtils.selectedLevel, which must be 0 to 5 to match an entry. The more-effects button
     * is hidden because these levels are not downloaded.
     */
    private void showLevelGallery() {
        ArrayList<String> mEffectList = new ArrayList<String>();
        mEffectList.add("Level0");
        mEffectList.add("Level1");
        mEffectList.add("Level2");
        mEffectList.add("Level3");
        mEffectList.add("Level4");
        mEffectList.add("Level5");
        final Gallery effectGallery = (Gallery) findViewById(R.id.gallery);
        GalleryAdapter gAdapter = new GalleryAdapter(this, this, mEffectList);
        effectGallery.setAdapter(gAdapter);
        effectGallery.setSelection(DeviceUtils.selectedLevel);
        findViewById(R.id.ll_list_effectgallery).setVisibility(View.VISIBLE);
        findViewById(R.id.ivbtn_more_effectsgallery).setVisibility(View.GONE);
        effectGallery.setOnItemSelectedListener(new EffectSelectedListener(this));
    }

    /**
     * Returns null rather than an empty list when .effects is missing, empty or unreadable; any
     * exception is swallowed.
     */
    private ArrayList<String> listEffects() {
        ArrayList<String> items = null;
        try {
            String sdDir = ApplicationLoader.applicationContext.getFilesDir().getAbsolutePath();
            File assetStore = new File(sdDir + "/" + ".effects");
            if (assetStore.exists()) {
                String[] filenames = assetStore.list();
                if (filenames != null && filenames.length > 0) { // We make sure that if the array has no items, we treat it as no files found
                    items = new ArrayList<String>();
                    Collections.addAll(items, filenames);
                }
            }
        } catch (Exception ignored) {
        }
        return items;
    }

    /**
     * Same contract as listEffects, applied to the .template directory.
     */
    private ArrayList<String> listTemplates() {
        ArrayList<String> items = null;
        try {
            String sdDir = ApplicationLoader.applicationContext.getFilesDir().getAbsolutePath();
            File assetStore = new File(sdDir + "/" + ".template");
            if (assetStore.exists()) {
                String[] filenames = assetStore.list();
                if (filenames != null && filenames.length > 0) { // We make sure that if the array has no items, we treat it as no files found
                    items = new ArrayList<String>();
                    Collections.addAll(items, filenames);
                }
            }
        } catch (Exception ignored) {
        }
        return items;
    }

    /**
     * Needs DeviceUtils.templatePath to be non-null; otherwise the File constructor throws and the
     * caught exception yields null. Names are sorted with NumericNameComparator after thumb.png is
     * removed.
     */
    private static ArrayList<String> listTemplateFrames() {
        ArrayList<String> fileNames = null;
        try {
            File templateDir = new File(DeviceUtils.templatePath);
            if (templateDir.exists()) {
                String[] filenames = templateDir.list();
                if (filenames != null && filenames.length > 0) { // We make sure that if the array has no items, we treat it as no files found
                    fileNames = new ArrayList<String>();
                    Collections.addAll(fileNames, filenames);
                    fileNames.remove("thumb.png");
                    Collections.sort(fileNames, new NumericNameComparator());
                }
            }
        } catch (Exception ignored) {
        }
        return fileNames;
    }

    @Override
    public void onTrimMemory(final int trimMemoryMode) {
        // Only the three RUNNING levels pause the camera; CameraResumeRunnable resumes it after
        // 1000 ms. Every other trim level is ignored.
        switch(trimMemoryMode) {
            case TRIM_MEMORY_RUNNING_CRITICAL:
            case TRIM_MEMORY_RUNNING_LOW:
            case TRIM_MEMORY_RUNNING_MODERATE: {
                cameraView.onPause();
                new Handler().postDelayed(new CameraResumeRunnable(this), 1000);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 102 is the request code used to start both downloader activities. On RESULT_OK the list
        // for the current mode is rebuilt; mode 2 has no downloader list, so nothing happens.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            if (mode == 0)
                showEffectGallery();
            else if (mode == 1)
                showGifList();
        }
    }

    @Override
    public void onClick(View v) {
        // Each click first hides the effect gallery; the branches below show it again when needed.
        findViewById(R.id.ll_list_effectgallery).setVisibility(View.GONE);
        if (v.getId() == R.id.start) {
            findViewById(R.id.ll_list_effect).setVisibility(View.GONE);
            ((ImageButton) findViewById(R.id.ivbtn_more_effects)).setImageResource(R.drawable.ic_more_themes);
            startRecording();
        } else if (v.getId() == R.id.stop) {
            stopRecording();
        } else if (v.getId() == R.id.play) {
            playVideo();
        } else if (v.getId() == R.id.ivbtn_camera_switch) {
            // The camera is paused first and CameraSwitchRunnable runs 1000 ms later with its own
            // handler.
            cameraView.onPause();
            final Handler handler = new Handler();
            handler.postDelayed(new CameraSwitchRunnable(this, handler), 1000);
        } else if (v.getId() == R.id.ivbtn_camera_flash) {
            cameraView.onPause();
            final Handler handler = new Handler();
            handler.postDelayed(new FlashIconRunnable(this, handler), 1000);
        } else if (v.getId() == R.id.ivbtn_effect_list) {
            findViewById(R.id.ll_list_effect).setVisibility(View.GONE);
            ((ImageButton) findViewById(R.id.ivbtn_more_effects)).setImageResource(R.drawable.ic_more_themes);
            mode = 0;
            showEffectGallery();
        } else if (v.getId() == R.id.ivbtn_effect_random) {
            findViewById(R.id.ll_list_effect).setVisibility(View.GONE);
            ((ImageButton) findViewById(R.id.ivbtn_more_effects)).setImageResource(R.drawable.ic_more_themes);
            mode = 0;
            showLevelGallery();
        } else if (v.getId() == R.id.ivbtn_more_effectsgallery) {
            Intent i = new Intent(VideoEffectActivity.this, EffectsDownloaderActivity.class);
            startActivityForResult(i, 102);
        } else if (v.getId() == R.id.ivbtn_more_effects) {
            // The same button opens the effects downloader in mode 0 and the template downloader
            // in mode 1, and cycles the self-timer delay in mode 2.
            if (mode == 0) {
                Intent i = new Intent(VideoEffectActivity.this, EffectsDownloaderActivity.class);
                startActivityForResult(i, 102);
            } else if (mode == 1) {
                Intent i = new Intent(VideoEffectActivity.this, VideoFxDownloaderActivity.class);
                startActivityForResult(i, 102);
            } else if (mode == 2) {
                // Cycle the self-timer delay: 2s -> 3s -> 5s -> 10s -> 2s
                if (timerDelayMs == 2000) {
                    ((ImageButton) findViewById(R.id.ivbtn_more_effects)).setImageResource(R.drawable.flat_btn_timer_3s);
                    timerDelayMs = 3000;
                } else if (timerDelayMs == 3000) {
                    ((ImageButton) findViewById(R.id.ivbtn_more_effects)).setImageResource(R.drawable.flat_btn_timer_5s);
                    timerDelayMs = 5000;
                } else if (timerDelayMs == 5000) {
                    ((ImageButton) findViewById(R.id.ivbtn_more_effects)).setImageResource(R.drawable.flat_btn_timer_10s);
                    timerDelayMs = 10000;
                } else if (timerDelayMs == 10000) {
                    ((ImageButton) findViewById(R.id.ivbtn_more_effects)).setImageResource(R.drawable.flat_btn_timer_2s);
                    timerDelayMs = 2000;
                }
            }
        } else if (v.getId() == R.id.ivbtn_shutter) {
            findViewById(R.id.ll_list_effect).setVisibility(View.GONE);
            ((ImageButton) findViewById(R.id.ivbtn_more_effects)).setImageResource(R.drawable.ic_more_themes);
            // In photo mode, a shotCount of exactly 1 captures after a 600 ms delay. Any other
            // value, including values below 1, starts a sequence with cleared counters and paths.
            // In video mode the shutter toggles recording.
            if (photoMode) {
                cameraView.prepareCapture();
                if (DeviceUtils.shotCount == 1) {
                    final Handler handler = new Handler();
                    handler.postDelayed(new CaptureRunnable(this, handler), 600);
            }
            else {
                shotsTaken = 0;
                timerElapsedMs = 0;
                DeviceUtils.shotPaths.clear();
                scheduleNextShot();
        }
            } else {
                if (recording) {
                    recording = false;
                    stopRecording();
                } else {
                    recording = true;
                    startRecording();
            }
            }
        } else if (v.getId() == R.id.ivbtn_gif) {
            findViewById(R.id.ll_list_effect).setVisibility(View.GONE);
            ((ImageButton) findViewById(R.id.ivbtn_more_effects)).setImageResource(R.drawable.ic_more_themes);
            mode = 1;
            showGifList();
        } else if (v.getId() == R.id.ivbtn_frame) {
            findViewById(R.id.ll_list_effect).setVisibility(View.GONE);
            ((ImageButton) findViewById(R.id.ivbtn_more_effects)).setImageResource(R.drawable.ic_more_themes);
            mode = 2;
            showCollageList();
    }
}
}
