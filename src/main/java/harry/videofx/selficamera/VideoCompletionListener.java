/*
 * When playback reaches the end, switches the editor's button back to the play icon, so the next
 * tap on PlayPauseClickListener starts the video again.
 */
package harry.videofx.selficamera;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoEditorActivity activity;

    VideoCompletionListener(VideoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.playButton.setImageResource(R.drawable.ic_play);
    }
}
