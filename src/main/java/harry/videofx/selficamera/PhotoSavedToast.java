/*
 * Shows a short "Photo Saved." toast on the photo editor. As a Runnable, it can be posted to the
 * UI thread from elsewhere.
 */
package harry.videofx.selficamera;

import android.widget.Toast;

class PhotoSavedToast implements Runnable {
    final PhotoEditorActivity activity;

    PhotoSavedToast (PhotoEditorActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        Toast.makeText(activity,"Photo Saved.", Toast.LENGTH_SHORT).show();
    }
}
