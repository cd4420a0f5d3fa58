/*
 * Home screen that fades in its start and album buttons, routes their taps through one shared
 * MainMenuClickListener, and can open Play Store pages and a popup menu. Every onResume clears the
 * static editor state held in DeviceUtils, so each return to this screen starts a new edit
 * session.
 */
package harry.videofx.selficamera;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;

import harry.videofx.selficamera.utility.DeviceUtils;

public class MainActivity extends android.support.v7.app.AppCompatActivity {
	ImageButton startButton;
	View.OnClickListener clickListener = new MainMenuClickListener(this);

	void openInPlayStore(String packageId) {
		try {
			Uri uri = Uri.parse("market://details?id=" + packageId);
			Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
			// NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT together
			// with MULTIPLE_TASK opens it as a separate task.
			myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			try {
				this.startActivity(myAppLinkToMarket);
			} catch (ActivityNotFoundException e) {
				this.startActivity(new Intent(Intent.ACTION_VIEW, 
						Uri.parse("http://play.google.com/store/apps/details?id=" + packageId)));
			}
		} catch (Exception e) {
		}

	}
	/**
	 * Animates alpha up to 1 over 600 ms with acceleration. It only has a visible effect on views
	 * whose alpha was set lower beforehand, as onCreate does.
	 */
	void fadeIn(View button) {
		button.animate().alpha(1).setInterpolator(new AccelerateInterpolator()).setDuration(600).start();
	}

	void showPopupMenu(View view) {
		PopupMenu popup = new PopupMenu(this, view);
		//inflating menu from xml resource
		popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());
		//adding click listener
		popup.setOnMenuItemClickListener(new MainMenuItemListener(this));
		//displaying the popup
		popup.show();
	}
	/**
	 * Clears the shared static editor state in DeviceUtils. This runs on every onResume, so
	 * returning here starts a fresh edit. PhotoSaveActivity checks shotCount > 1.
	 */
	void resetEditorState() {
		DeviceUtils.templatePath = null;
		DeviceUtils.currentBitmap = null;
		DeviceUtils.shotCount = 1;
		DeviceUtils.currentLayout = null;
		DeviceUtils.shotPaths.clear();
		DeviceUtils.effectShaderPath = "";
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		try {
			com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
			com.google.android.gms.ads.AdView mAdView = (com.google.android.gms.ads.AdView)
					findViewById(R.id.adView);
			mAdView.loadAd(adRequest);
		} catch (Exception e) {
		}
		startButton = (ImageButton) findViewById(R.id.ivbtn_start);
		startButton.setOnClickListener(clickListener);
		findViewById(R.id.ivbtn_album_photo).setOnClickListener(clickListener);
		findViewById(R.id.ivbtn_album_gif).setOnClickListener(clickListener);
		findViewById(R.id.ivbtn_album_video).setOnClickListener(clickListener);
		// Settings shares the same listener but is not faded, so it appears at full opacity
		// straight away.
		findViewById(R.id.ivbtn_settings).setOnClickListener(clickListener);


		startButton.setAlpha(0f);
		findViewById(R.id.ivbtn_album_photo).setAlpha(0);
		findViewById(R.id.ivbtn_album_gif).setAlpha(0);
		findViewById(R.id.ivbtn_album_video).setAlpha(0);

		fadeIn(startButton);
		fadeIn(findViewById(R.id.ivbtn_album_photo));
		fadeIn(findViewById(R.id.ivbtn_album_gif));
		fadeIn(findViewById(R.id.ivbtn_album_video));

	}

	@Override
	protected void onResume() {
		super.onResume();
		resetEditorState();
	}
}
