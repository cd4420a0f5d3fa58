/*
 * Each click toggles the editor's video view between playing and paused and sets the button icon
 * to the next action: play while paused, pause while playing. Nothing happens while there is no
 * video view.
 */
package harry.videofx.selficamera;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {
    final VideoEditorActivity activity;

    PlayPauseClickListener(VideoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.videoView != null) {
            if (activity.videoView.isPlaying()) {
                activity.videoView.pause();
                activity.playButton.setImageResource(R.drawable.ic_play);
            } else {
                activity.videoView.start();
                activity.playButton.setImageResource(R.drawable.ic_pause);
            }
        }
    }
}
