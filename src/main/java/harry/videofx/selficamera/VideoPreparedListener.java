/*
 * Starts playback as soon as the media player is ready and shows the pause icon, so
 * PlayPauseClickListener's next tap pauses.
 */
package harry.videofx.selficamera;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoEditorActivity activity;

    VideoPreparedListener(VideoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        activity.playButton.setImageResource(R.drawable.ic_pause);
    }
}
