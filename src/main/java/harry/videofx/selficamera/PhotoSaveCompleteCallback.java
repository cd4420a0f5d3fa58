/*
 * Runs when the collage view reports its saved file. It deletes the source shots, dismisses the
 * progress dialog, opens the photo editor on the saved path with "from" set to "create", and
 * finishes the save screen.
 */
package harry.videofx.selficamera;

import android.content.Intent;

import harry.videofx.selficamera.utility.DeviceUtils;
import harry.videofx.selficamera.utility.FileSavedListener;

import java.io.File;

class PhotoSaveCompleteCallback implements FileSavedListener {
    final PhotoSaveActivity activity;

    PhotoSaveCompleteCallback (PhotoSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileSaved(String path) {
        // The loop stops before the last entry, so that entry is kept. With the single path that
        // PhotoSaveStartRunnable adds, the size is 1 and nothing is deleted.
        for (int i = 0; i < DeviceUtils.shotPaths.size() - 1; i++) {
            File file1 = new File(DeviceUtils.shotPaths.get(i));
            if (file1.exists()) {
                file1.delete();
            }
        }

        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();

        Intent intent = new Intent(activity, PhotoEditorActivity.class);
        // The flags start the editor in a new task and clear activities above any existing editor
        // instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("imagepath", path);
        intent.putExtra("from", "create");
        activity.startActivity(intent);
        activity.finish();
    }
}
