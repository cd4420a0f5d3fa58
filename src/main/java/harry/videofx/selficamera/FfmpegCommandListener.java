/*
 * Receives the callbacks for one ffmpeg command started from the editor activity. Most overrides
 * only log the joined command or a message, c(String) records a failure, and b() closes the
 * progress dialog and either reports failure with a toast or opens the GIF viewer. The command
 * array is kept only for logging.
 */
package harry.videofx.selficamera;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

class FfmpegCommandListener extends com.github.hiteshsondhi88.libffmpeg.d {
    final VideoEditorActivity activity;
    private final String[] command;
    /**
     * Set by c(String) and read by b(); once true it stays true for this listener.
     */
    private boolean failed;

    FfmpegCommandListener(VideoEditorActivity activity, String[] command) {
        this.activity = activity;
        this.command = command;
    }

    @Override
    public void a() {
        Log.d("Ffmpeg command", "Started command : ffmpeg " + TextUtils.join(" ", command));
    }

    @Override
    public void a(String message) {
        Log.d("Ffmpeg command", "success" + message);
    }

    @Override
    public void b() {
        if(activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();

        Log.d("Ffmpeg command", "Finished command : ffmpeg " + TextUtils.join(" ", command));
        if (failed) {
            Toast.makeText(activity, "GIF could not be created", Toast.LENGTH_SHORT).show();
            return;
        }
        // The success path passes the activity's gifPath and a "create" origin, finishes the
        // editor, then ends the whole process with System.exit(0).
        Intent intent = new Intent(activity, GIfViewActivity.class);
        intent.putExtra("gifpath", activity.gifPath);
        intent.putExtra("from","create");
        activity.startActivity(intent);
        activity.finish();
        System.exit(0);
    }

    @Override
    public void b(String message) {
        Log.d("Ffmpeg command", "Started command : ffmpeg " + TextUtils.join(" ", command));
    }

    @Override
    public void c(String message) {
        failed = true;
        Log.d("Ffmpeg command", "failure" + message);
    }
}
