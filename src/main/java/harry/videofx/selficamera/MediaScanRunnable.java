package harry.videofx.selficamera;

import android.media.MediaScannerConnection;

import harry.videofx.selficamera.utility.ApplicationLoader;

import java.io.File;

class MediaScanRunnable implements Runnable {
    final VideoEditorActivity activity;
    private final File directory;
    private final String fileName;

    MediaScanRunnable(VideoEditorActivity activity, File directory, String fileName) {
        this.activity = activity;
        this.directory = directory;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // The path is joined with "/", e.g. directory /x and name a.mp4 give /x/a.mp4.
        MediaScannerConnection.scanFile(ApplicationLoader.applicationContext, new String[]{directory.getAbsolutePath() + "/" + fileName}, new String[]{"video/*"}, new MediaScanCompletedListener(this));
    }
}
