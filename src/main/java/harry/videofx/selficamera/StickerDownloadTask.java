/*
 * Downloads a sticker archive from the URL given to the constructor into the activity's
 * stickerFilePath, showing a non-cancelable horizontal progress dialog stored on the activity. The
 * background step streams the body in 1 KB chunks and publishes a percentage when the length is
 * known. If the network drops, it deletes the partial file and gives up. On the UI thread, success
 * runs extractStickerZip and failure deletes the file. In both cases a DownloadFinishRunnable is
 * posted one second later.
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

class StickerDownloadTask extends AsyncTask<String, String, Boolean> {

    String message = "";
    String url;
    final StickerDownloaderActivity activity;

    public StickerDownloadTask(StickerDownloaderActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    /**
     * Before starting background thread
     * Show Progress Bar Dialog
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is created on the UI thread and kept on the activity, so the progress updates
        // and the result handler can reach it.
        activity.extractDialog = new ProgressDialog(activity);
        activity.extractDialog.setMessage("Downloading Sticker...");
        activity.extractDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.extractDialog.setCancelable(false);
        activity.extractDialog.show();
    }

    /**
     * Downloading file in background thread
     */
    @Override
    protected Boolean doInBackground(String... f_url) {
        int count;
        InputStream input = null;
        OutputStream output = null;
        try {
            URL url = new URL(this.url);
            URLConnection connection = url.openConnection();
            connection.connect();
            // this will be useful so that you can show a tipical 0-100%
            // progress bar
            int lenghtOfFile = connection.getContentLength();

            // download the file
            input = new BufferedInputStream(url.openStream());
            // Opening the FileOutputStream replaces any earlier file at stickerFilePath.
            output = new FileOutputStream(activity.stickerFilePath);
            byte data[] = new byte[1024];
            // total is a long, so total * 100 does not overflow for large files. For example,
            // 51200 of 204800 bytes gives 25 percent.
            long total = 0;
            // read returns -1 at the end of the stream; each chunk is written before the network
            // check.
            while ((count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....
                // After this onProgressUpdate will be called
                if (lenghtOfFile > 0)
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                output.write(data, 0, count);
                // Network availability is checked after every chunk. On loss, both streams are
                // closed, the partial archive is deleted and false is returned.
                if (!DeviceUtils.isNetworkAvailable()) {
                    activity.extractDialog.dismiss();
                    output.close();
                    input.close();
                    try {
                        File file1 = new File(activity.stickerFilePath);
                        if (file1.exists())
                            file1.delete();
                    } catch (Exception ex) {

                    }
                    return false;
                }
            }
            // flushing output
            output.close();
            input.close();

            return true;
        } catch (Exception e) {
            // Close errors are absorbed by the inner catch, including those for a stream never
            // opened. The task then returns false, so the result handler deletes the file.
            try {
                input.close();
                output.close();
            } catch (Exception ex) {
            }
            return false;
        }
    }

    /**
     * Updating progress bar
     */
    protected void onDownloadProgress(String... progress) {
        // setting progress percentage
        activity.extractDialog.setProgress(Integer.parseInt(progress[0]));
    }

    /**
     * After completing background task
     * Dismiss the progress dialog after the file was downloaded
     **/

    protected void onDownloadFinished(Boolean result) {
        // dismiss the dialog after the file was downloaded
        try {
            // An exception while dismissing is ignored, so the result handling below still runs.
            activity.extractDialog.dismiss();
        } catch (Exception ex) {

        }

        // A failed extraction deletes the downloaded archive, so a broken file is not left at
        // stickerFilePath.
        if (result) {
            try {
                activity.extractStickerZip();
            } catch (IOException e) {
                try {
                    File file1 = new File(activity.stickerFilePath);
                    if (file1.exists())
                        file1.delete();
                } catch (Exception ex) {

                }
                e.printStackTrace();
            }
        } else {
            // A failed or interrupted download leaves no file behind, even if the background step
            // already deleted it.
            try {
                File file1 = new File(activity.stickerFilePath);
                if (file1.exists())
                    file1.delete();
            } catch (Exception ex) {

            }
        }

        // The runnable is posted whether the download succeeded or not, 1000 ms later. The Handler
        // is created here on the UI thread, because this runs from onPostExecute.
        new Handler().postDelayed(new DownloadFinishRunnable(StickerDownloadTask.this), 1000);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // onPostExecute and onProgressUpdate only delegate to the named handlers above, so both
        // run on the UI thread.
        onDownloadFinished(result);
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        onDownloadProgress(progress);
    }

}
