/*
 * Splash screen that, once storage and camera permissions are held, starts asset extraction and
 * posts a navigation runnable to run after four seconds. The permission check both tests and
 * requests. If it has to request, the work waits for the result callback, which either starts the
 * same two steps or shows a toast and finishes when any of the three permissions is denied.
 * Pressing back removes the pending runnable before finishing.
 */
package harry.videofx.selficamera;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import harry.videofx.selficamera.utility.AssetExtractor;

public class SplashActivity extends android.support.v7.app.AppCompatActivity{

	/**
	 * Handler and runnable are kept as fields so onBackPressed can cancel the exact callback that
	 * scheduleNavigation posted.
	 */
	Handler handler = new Handler();
	Runnable navigateRunnable=new SplashNavigationRunnable(this);
	
	public void scheduleNavigation(){
		handler.postDelayed(navigateRunnable, 4000);
		
	}

	/**
	 * Returns true when all three permissions are granted or the OS is below Marshmallow.
	 * Otherwise it fires the request with code 201 and returns false, so callers must not start
	 * work until onRequestPermissionsResult runs.
	 */
	boolean checkPermissions() {
		int permissionCheck1 = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int permissionCheck2 = ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		int permissionCheck3 = ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA);
		boolean permission = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& (permissionCheck1 != PackageManager.PERMISSION_GRANTED
						|| permissionCheck2 != PackageManager.PERMISSION_GRANTED
						|| permissionCheck3 != PackageManager.PERMISSION_GRANTED)) {
			permission = false;
			android.support.v4.app.ActivityCompat
					.requestPermissions(this,
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
									Manifest.permission.READ_EXTERNAL_STORAGE,
									Manifest.permission.CAMERA }, 201);
		}
		return permission;
	}

	@Override
	public void onBackPressed() {
		try {
			handler.removeCallbacks(navigateRunnable);
		} catch (Exception e) {
		}
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		if (checkPermissions()) {
			scheduleNavigation();
			AssetExtractor.start();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

		switch (requestCode) {
		case 201: {
			// Grant results follow the order of the request array: write storage, read storage,
			// camera.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED
					&& grantResults[1] == PackageManager.PERMISSION_GRANTED
					&& grantResults[2] == PackageManager.PERMISSION_GRANTED) {
				scheduleNavigation();
				AssetExtractor.start();
			} else {
				Toast.makeText(this, "Premission not granted",
						Toast.LENGTH_SHORT).show();
				finish();
			}
			return;
		}

		}
	}

}
