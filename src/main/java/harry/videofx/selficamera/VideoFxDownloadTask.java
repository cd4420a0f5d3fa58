/*
 * Downloads a VideoFx zip from the given URL into the activity's zipPath under a non-cancelable
 * horizontal progress dialog, then asks the activity to extract it. downloadFile streams the body
 * in 1024-byte chunks in the background, publishes percentages and aborts if the network drops.
 * onDownloadResult dismisses the dialog, calls extractZip on success and deletes the zip
 * otherwise. One second later, a FinishActivityRunnable closes the activity once extractDialog is
 * no longer showing.
 */
package harry.videofx.selficamera;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;

import harry.videofx.selficamera.utility.DeviceUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class VideoFxDownloadTask
		extends AsyncTask
{
	final VideoFxDownloaderActivity activity;
	String statusText = "";
	String url;

	public VideoFxDownloadTask(VideoFxDownloaderActivity theActivity, String url2)
	{
		activity = theActivity;
		url = url2;
	}

	protected Boolean downloadFile(String... paramVarArgs)
	{
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try
		{
			URL url2 = new URL(url);
			URLConnection connection = url2.openConnection();
			connection.connect();
			// A value of -1 means the length is unknown, and then no progress is published.
			int totalLengthOfFile = connection.getContentLength();
			inputStream = new BufferedInputStream(url2.openStream());
			outputStream = new FileOutputStream(activity.zipPath);
			byte buffer[] = new byte[1024];
			long downloadedFileLength = 0;
			do
			{
				int numOfBytesRead = inputStream.read(buffer);
				if (numOfBytesRead == -1)
				{
					outputStream.close();
					inputStream.close();
					return true;
				} 
				downloadedFileLength += numOfBytesRead;
				// downloadedFileLength is a long, so the product cannot overflow. For example,
				// 307200 of 1228800 bytes gives 30720000 / 1228800 = 25 percent.
				if (totalLengthOfFile > 0)
					publishProgress(new String[]{"" + (int) ((downloadedFileLength * 100) / totalLengthOfFile)});
				outputStream.write(buffer, 0, numOfBytesRead);
				// A lost connection after any chunk deletes the partial zip and returns false.
				if (!DeviceUtils.isNetworkAvailable())
				{
					activity.extractDialog.dismiss();
					outputStream.close();
					inputStream.close();
					try
					{
						File file = new File(activity.zipPath);
						if (file.exists())
						{
							file.delete();
						} 
					} 
					catch (Exception ex)
					{

					}
					return false;
				} 
			} while (true);
		} 
		catch (Exception e)
		{
			try
			{
				inputStream.close();
				outputStream.close();
			} 
			catch (Exception ex)
			{
			}
			// Every exception, from URL parsing to a failed read, ends as false.
			return false;
		} 
	} 

	protected void onDownloadResult(Boolean downloadResult)
	{
		try
		{
			activity.extractDialog.dismiss();
		} 
		catch (Exception ex)
		{

		}

		if (downloadResult)
		{
			try
			{
				// When extractZip throws IOException, the zip is deleted so no broken archive
				// stays on disk.
				activity.extractZip();
			} 
			catch (IOException e)
			{
				try
				{
					File file = new File(activity.zipPath);
					if (file.exists())
					{
						file.delete();
					} 
				} 
				catch (Exception ex)
				{

				}
				e.printStackTrace();
			} 
		} 
		else
		{
			try
			{
				File file = new File(activity.zipPath);
				if (file.exists())
				{
					file.delete();
				} 
			} 
			catch (Exception ex)
			{
			}

		} 

		// This Handler is created in onPostExecute on the UI thread, so FinishActivityRunnable
		// first runs there after 1000 ms.
		new Handler().postDelayed(new FinishActivityRunnable(this), 1000L);
	} 

	protected void updateProgress(String... progressResult)
	{
		activity.extractDialog.setProgress(Integer.parseInt(progressResult[0]));
	} 

	@Override
	protected Object doInBackground(Object... arg0) {
		return downloadFile();
	}

	@Override
	protected void onPostExecute(Object result) {
		onDownloadResult((Boolean) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.extractDialog = new ProgressDialog(this.activity);
		activity.extractDialog.setMessage("Downloading VideoFx...");
		activity.extractDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		activity.extractDialog.setCancelable(false);
		activity.extractDialog.show();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		updateProgress((String[]) values);
	}
}
