package harry.videofx.selficamera;

import android.content.Intent;
import android.util.Log;

class FfmpegCommandListener extends com.github.hiteshsondhi88.libffmpeg.d {
    final VideoEditorActivity activity;
    private final String[] command;

    FfmpegCommandListener(VideoEditorActivity activity, String[] command) {
        this.activity = activity;
        this.command = command;
    }

    @Override
    public void a() {
        Log.d("Ffmpeg command", "Started command : ffmpeg " + command);
    }

    @Override
    public void a(String message) {
        Log.d("Ffmpeg command", "success" + message);
    }

    @Override
    public void b() {
        if(activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();

        Log.d("Ffmpeg command", "Finished command : ffmpeg " + command);
        Intent intent = new Intent(activity, GIfViewActivity.class);
        intent.putExtra("gifpath", activity.gifPath);
        intent.putExtra("from","create");
        activity.startActivity(intent);
        activity.finish();
        System.exit(0);
    }

    @Override
    public void b(String message) {
        Log.d("Ffmpeg command", "Started command : ffmpeg " + command);
    }

    @Override
    public void c(String message) {
        Log.d("Ffmpeg command", "failure" + message);
    }
}
