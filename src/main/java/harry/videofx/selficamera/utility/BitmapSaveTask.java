/*
 * Saves a bitmap off the UI thread. Call execute with the bitmap: doInBackground writes it as a
 * JPEG and asks the media scanner to index the file. onPostExecute then passes the file's absolute
 * path to the listener on the UI thread.
 */
package harry.videofx.selficamera.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a bitmap as JPEG to a file, hands the file to the media scanner and tells the listener
 * on the UI thread.
 */
public class BitmapSaveTask extends AsyncTask<Bitmap, Void, String> {
    private final Context context;
    private final File file;
    private final FileSavedListener listener;

    public BitmapSaveTask(Context context, File file, FileSavedListener listener) {
        this.context = context;
        this.file = file;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Bitmap... bitmaps) {
        try {
            OutputStream out = new FileOutputStream(file);
            // Only the first bitmap passed to execute is written, at JPEG quality 100.
            bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The scan is requested without a callback, so the listener is not made to wait for it.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        return file.getAbsolutePath();
    }

    @Override
    protected void onPostExecute(String path) {
        listener.onFileSaved(path);
    }
}
