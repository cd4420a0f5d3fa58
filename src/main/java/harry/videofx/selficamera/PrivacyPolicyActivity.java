/*
 * Shows the privacy policy full-screen in a WebView with JavaScript enabled, and keeps the screen
 * awake. When the network utility reports a connection, it loads the remote page. Otherwise it
 * loads the packaged asset copy and shows a toast asking the user to connect. A progress dialog is
 * shown before either load, but it is dismissed here only if loadUrl throws, so closing it
 * otherwise falls to the web client, which receives this activity.
 */
package harry.videofx.selficamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import harry.videofx.selficamera.utility.DeviceUtils;

public class PrivacyPolicyActivity extends Activity{

	WebView webView;
	ProgressDialog progressDialog;
	ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_privacy_policy);

		// Not cancelable, so the user cannot back out of the dialog while the page is loading.
		progressDialog = new ProgressDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        
		backButton = (ImageView) findViewById(R.id.fback);
		webView = (WebView) findViewById(R.id.webView1);
		backButton.setOnClickListener(new PrivacyPolicyBackListener(this));
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new PrivacyPolicyWebClient(this, this));

		if (DeviceUtils.isNetworkAvailable()) {
			progressDialog.show();
			try {
				webView.loadUrl("http://policy.example/privacypolicy.html");
			} catch (Exception e) {
				progressDialog.dismiss();
			}
		} else {
			// offline: show the bundled copy of the policy
			progressDialog.show();
			try {
				// The asset URL points at a file packaged inside the app, so this load works
				// without a connection.
				webView.loadUrl("file:///android_asset/Privacypolicy.html");
			} catch (Exception e) {
				progressDialog.dismiss();
			}

			Toast.makeText(getApplicationContext(),
					"Please connect to internet! ", Toast.LENGTH_LONG).show();
		}
	}

}
