/*
 * Plays a finished video and offers saving it to the gallery, converting it to a GIF with the
 * FFmpeg library, and sharing it through a generic chooser or two specific apps. The video path
 * and an origin tag arrive as intent extras. The tag decides whether the gallery button shows and
 * whether back returns to MainActivity with the activities above it cleared. Every button goes
 * through onClick, which first pauses playback and resets the play icon. Long work shows a
 * ProgressDialog held in a shared field that each save or GIF request replaces.
 */
package harry.videofx.selficamera;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;
import android.widget.VideoView;

import com.github.hiteshsondhi88.libffmpeg.a.a;
import com.github.hiteshsondhi88.libffmpeg.a.b;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import harry.videofx.selficamera.utility.DeviceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class VideoEditorActivity extends android.support.v7.app.AppCompatActivity implements
		View.OnClickListener {
	VideoView videoView;
	ImageButton playButton;
	/**
	 * videoPath is the source file for every action; gifPath is set anew on each GIF request.
	 */
	String videoPath, gifPath;
	com.github.hiteshsondhi88.libffmpeg.e ffmpeg;
	/**
	 * Overwritten in onCreate from the "from" extra, and both onCreate and onBackPressed call
	 * equals on it, so callers must supply that extra.
	 */
	String from = "";

	View.OnClickListener playClickListener = new PlayPauseClickListener(
			this);

	ProgressDialog progressDialog = null;

	/**
	 * Streams the file in 1 KB chunks until read returns -1. Any error is logged and swallowed, so
	 * the caller cannot tell a failed or partial copy. The finally block closes whichever stream
	 * was not already closed and set to null.
	 */
	private void copyFile(String inputPath, String outputPath) {

		InputStream in = null;
		OutputStream out = null;

		try {

			in = new FileInputStream(inputPath);
			out = new FileOutputStream(outputPath);

			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			in = null;

			// write the output file (You have now copied the file)
			out.flush();
			out.close();
			out = null;

		} catch (FileNotFoundException fnfe1) {
			Log.e("tag", fnfe1.getMessage());
		} catch (Exception e) {
			Log.e("tag", e.getMessage());
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Hands the argument array and a listener to the ffmpeg field, so loadFFmpeg must have run
	 * first. If the call throws, the progress dialog is dismissed so the screen is not left
	 * blocked.
	 */
	private void runFfmpegCommand(String[] para) {
		try {
			ffmpeg.a(para,
					new FfmpegCommandListener(this, para));
		} catch (a e) {

			Log.d("Ffmpeg command", "failure" + e.getMessage());
			progressDialog.dismiss();
		}
	}


	/**
	 * Obtains the library instance for this context and registers a listener; if the library
	 * throws, the unsupported-device dialog is shown instead.
	 */
	private void loadFFmpeg() {
		try {
			ffmpeg = com.github.hiteshsondhi88.libffmpeg.e.a(this);

			ffmpeg.a(new VideoEditorFfmpegListener(
					this));

		} catch (b e) {
			showUnsupportedDialog();
		}
	}

	final void showUnsupportedDialog() {
		new android.support.v7.app.AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Device not suppoted ")
				.setMessage("Hello")
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok,
						new EmptyDialogClickListener(this))
				.create().show();

	}

	void setupVideoView() {
		videoView.setVideoPath(videoPath);
		videoView.setOnPreparedListener(new VideoPreparedListener(
				this));
		videoView
				.setOnCompletionListener(new VideoCompletionListener(
						this));
	}

	// copy to gallery;
	void saveToGallery() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Saving into Gallery...");
		progressDialog.show();

		File dir = null;

		dir = new File(Environment.getExternalStorageDirectory() + "/"
				+ getResources().getString(R.string.app_folder_name)
				+ "/Videos");
		if (!dir.exists()) {
			dir.mkdirs();
		}

		String path;
		// A millisecond timestamp gives each save its own name, in the form video<millis>.mp4.
		path = "video" + System.currentTimeMillis() + ".mp4";
		copyFile(videoPath, dir.getAbsolutePath() + "/" + path);

		// copyFile has already finished synchronously; the media scan is posted three seconds
		// later with the folder and the file name.
		new Handler().postDelayed(
				new MediaScanRunnable(this, dir, path),
				3000);

	}

	@Override
	public void onBackPressed() {
		// Opened from the "create" flow: starts MainActivity with the activities above it cleared,
		// then finishes this one.
		if (from.equals("create")) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			finish();
		}

	}

	@Override
	public void onClick(View v) {

		// Every button first pauses playback and shows the play icon, so the controls match a
		// paused video before any save or share.
		if (videoView != null) {

			if (videoView.isPlaying()) {
				videoView.pause();
			}
			playButton.setImageResource(R.drawable.ic_play);

		}
		int i;

		switch (v.getId()) {

		case R.id.ivbtn_save_gallery:

			saveToGallery();

			// Hides the button after one save, so another tap cannot write a second copy.
			findViewById(R.id.ivbtn_save_gallery).setVisibility(
					View.GONE);
			break;

		case R.id.ivbtn_share_more:
			Intent intent = new Intent(Intent.ACTION_SEND);
			Uri uri = Uri.parse("file://" + videoPath);

			intent.setType("video/*");
			intent.putExtra(Intent.EXTRA_STREAM, uri);

			startActivityForResult(
					Intent.createChooser(intent, "Share Video"), 99);
			break;

		case R.id.ivbtn_save_gif:

			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Creating GIF...");
			progressDialog.show();
			String folder_main = Environment.getExternalStorageDirectory()
					+ "/"
					+ getResources().getString(R.string.app_folder_name)
					+ "/gif";
			File f = new File(folder_main);
			if (!f.exists()) {
				f.mkdirs();
			}

			gifPath = folder_main + "/GIF_" + System.currentTimeMillis()
					+ ".gif";

			loadFFmpeg();
			// Output size is 40% of the screen on each axis; for example, a 1080x1920 screen gives
			// 432x768. "-r 10" sets 10 frames per second, and "-y" overwrites an existing file.
			int width = (int) (DeviceUtils
					.getScreenWidth() * 0.4);

			int height = (int) (DeviceUtils
					.getScreenHeight() * 0.4);

			String[] gif_cmd = new String[] { "-y", "-i",
					videoPath, "-strict", "experimental",

					"-r", "10",

					"-s", width + "x" + height,

					gifPath };

			runFfmpegCommand(gif_cmd);

			break;
		case R.id.ivbtn_share_insta:

			intent = new Intent(Intent.ACTION_SEND);
			uri = Uri.parse("file://" + videoPath);
			intent.setType("video/*");
			intent.putExtra(Intent.EXTRA_STREAM, uri);

			boolean found = false;

			PackageManager packageManager = getPackageManager();
			List<ResolveInfo> list = packageManager
					.queryIntentActivities(intent,
							0);

			// Pins the intent to the first resolved activity whose package name starts with the
			// prefix. If none matches, a toast is shown and the case breaks without sharing.
			for (i = 0; i < list.size(); i++) {
				if (list.get(i).activityInfo.packageName
						.toLowerCase().startsWith(
								"com.instagram.android")) {
					found = true;
					intent.setPackage(list
							.get(i).activityInfo.packageName);
					break;
				}
			}

			if (!found) {
				Toast.makeText(
						this,
						"Instagram App Not Found !",
						Toast.LENGTH_SHORT).show();
				break;
			}

			// Because the package is set, the chooser offers only that app's share targets.
			Intent chooser = Intent.createChooser(intent,
					"Share Video");
			startActivityForResult(chooser, 99);
			break;
		case R.id.ivbtn_share_fb:

			intent = new Intent(Intent.ACTION_SEND);
			uri = Uri.parse("file://" + videoPath);
			intent.setType("video/*");
			intent.putExtra(Intent.EXTRA_STREAM, uri);

			found = false;

			packageManager = getPackageManager();
			list = packageManager.queryIntentActivities(
					intent, 0);

			for (i = 0; i < list.size(); i++) {
				if (list.get(i).activityInfo.packageName
						.toLowerCase().startsWith(
								"com.facebook.katana")) {
					found = true;
					intent.setPackage(list
							.get(i).activityInfo.packageName);
					break;
				}
			}

			if (!found) {
				Toast.makeText(
						this,
						"Facebook App Not Found !",
						Toast.LENGTH_SHORT).show();
				break;
			}

			Intent chooser1 = Intent.createChooser(intent,
					"Share Video");
			startActivityForResult(chooser1, 99);
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_editor);

		// admob banner
		try {
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			AdView adView = (AdView) findViewById(R.id.adView);
			adView.loadAd(adRequest);
		} catch (Exception e) {
		}

		videoView = (VideoView) findViewById(R.id.videoview);

		playButton = (ImageButton) findViewById(R.id.ivbtn_play);

		playButton.setOnClickListener(playClickListener);

		if (getIntent() != null) {
			videoPath = getIntent().getStringExtra("videopath");
			from = getIntent().getStringExtra("from");

			setupVideoView();
		}

		findViewById(R.id.ivbtn_save_gallery).setOnClickListener(
				this);

		findViewById(R.id.ivbtn_save_gif).setOnClickListener(this);
		findViewById(R.id.ivbtn_share_fb).setOnClickListener(this);
		findViewById(R.id.ivbtn_share_more).setOnClickListener(this);

		findViewById(R.id.ivbtn_share_insta).setOnClickListener(this);

		// Gallery saving is offered only for videos from the "create" flow; for others the button
		// is hidden.
		if (!from.equals("create")) {
			findViewById(R.id.ivbtn_save_gallery).setVisibility(
					View.GONE);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Pausing here stops playback while the activity is not in front and keeps the play icon
		// in sync when it returns.
		if (videoView != null) {

			if (videoView.isPlaying()) {
				videoView.pause();
			}

			playButton.setImageResource(R.drawable.ic_play);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
