/*
 * Dispatches clicks from the main screen's buttons by view id. Start opens the video effect
 * screen. The video and photo album buttons both open VideoListActivity, with an "activity" extra
 * of "videos" or "photos". The GIF album opens the GIF list, and settings shows the popup menu
 * anchored on the clicked view. Any other id does nothing.
 */
package harry.videofx.selficamera;

import android.content.Intent;
import android.view.View;

class MainMenuClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainMenuClickListener (MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {


        int id = view.getId();
        if (id == R.id.ivbtn_start) {

            Intent intent = new Intent(activity, VideoEffectActivity.class);
            activity.startActivity(intent);

        } else if (id == R.id.ivbtn_album_video) {

            Intent intent = new Intent(activity, VideoListActivity.class);
            intent.putExtra("activity", "videos");
            activity.startActivity(intent);

        } else if (id == R.id.ivbtn_album_photo) {

            Intent intent = new Intent(activity, VideoListActivity.class);
            intent.putExtra("activity", "photos");
            activity.startActivity(intent);

        } else if (id == R.id.ivbtn_album_gif) {

            Intent intent = new Intent(activity, GIFListActivity.class);
            activity.startActivity(intent);

        } else if (id == R.id.ivbtn_settings) {
            activity.showPopupMenu(view);
        }

    }
}
