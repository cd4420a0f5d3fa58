/*
 * Final collage step: shows a CollageView with grid lines inside a screen-width square frame and
 * saves that frame as a bitmap to the path from the imagepath extra. The save button hides the
 * grid lines, takes the frame's drawing cache and passes it to BitmapSaveTask with a
 * PhotoSaveCompleteCallback. Back deletes the earlier shot files listed in DeviceUtils.shotPaths
 * and returns to VideoEffectActivity. On start, one of two runnables is scheduled one second
 * later, chosen by DeviceUtils.shotCount.
 */
package harry.videofx.selficamera;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import harry.videofx.selficamera.utility.BitmapSaveTask;
import harry.videofx.selficamera.utility.DeviceUtils;
import harry.videofx.selficamera.view.CollageView;
import harry.videofx.selficamera.view.IGridLines;

import java.io.File;

public class PhotoSaveActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {
	FrameLayout frameLayout;
	CollageView collageView;
	IGridLines gridLines;
	String imagePath;
	ProgressDialog progressDialog = null;

	/**
	 * The grid lines are hidden first so the drawing cache leaves them out. The returned bitmap is
	 * the view's own cache bitmap, not a separate copy.
	 */
	private Bitmap captureFrame() {
		gridLines.setVisibility(View.GONE);		
		frameLayout.setDrawingCacheEnabled(true);
		frameLayout.buildDrawingCache();		
		return frameLayout.getDrawingCache();

	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ivBtnBack:
			// Deletes every path in shotPaths except the last. With zero or one entries, size()-1
			// is at most 0 and nothing is deleted.
			for (int i = 0; i < DeviceUtils.shotPaths.size()-1; i++) {  // do not delete the last frame
				File file = new File(DeviceUtils.shotPaths.get(i));
				if(file.exists()){
					file.delete();
				}
			}
			// CLEAR_TOP brings back an existing VideoEffectActivity and removes the activities
			// above it.
			Intent intent = new Intent(this, VideoEffectActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.ivbtn_save:
			// Kept in the progressDialog field, where the callback, which receives this activity,
			// can reach it.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Saving...");
			progressDialog.show();


			// captureFrame runs before the task starts, so the frame is captured on the UI thread.
			new BitmapSaveTask(this, new File(imagePath), new PhotoSaveCompleteCallback(this)).execute(captureFrame());
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_photo_save);
		try {
			com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
			com.google.android.gms.ads.AdView mAdView = (com.google.android.gms.ads.AdView)
					findViewById(R.id.adView);
			mAdView.loadAd(adRequest);
		} catch (Exception e) {
		}
		collageView = (CollageView) findViewById(R.id.collageview);
		frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
		RelativeLayout.LayoutParams rlLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenWidth()); //width, height
		rlLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		frameLayout.setLayoutParams(rlLayout);

		findViewById(R.id.ivBtnNext).setVisibility(View.GONE);		
		((TextView) findViewById(R.id.toolbar_title)).setText(""+getResources().getString(R.string.title_photo_crop));

		findViewById(R.id.ivBtnBack).setOnClickListener(this);
		findViewById(R.id.ivbtn_save).setOnClickListener(this);
		gridLines = (IGridLines) findViewById(R.id.gridlines);
		FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(DeviceUtils.getScreenWidth(), DeviceUtils.getScreenWidth());
		gridLines.setLayoutParams(gridParams);
		// New LayoutParams have zero margins, so the grid rectangle is (0,0) to (W,W); on a 720 px
		// screen, for example, it is 0,0,720,720.
		gridLines.setGridRect(new RectF(gridParams.leftMargin, gridParams.topMargin, gridParams.width, gridParams.height));
		if (getIntent() != null) {
			imagePath = getIntent().getStringExtra("imagepath");			
			// Both branches wait 1000 ms. shotCount is reset to 1 in MainActivity.onResume, and
			// only the shotCount > 1 branch passes the handler to its runnable.
			if (DeviceUtils.shotCount > 1) {
				final Handler handler = new Handler();
				final Runnable runnable = new PhotoSaveTimeoutRunnable(this, handler);
				handler.postDelayed(runnable, 1000);
			} else {
				new Handler().postDelayed(new PhotoSaveStartRunnable(this), 1000);
			}
		}


	}
}
