/*
 * Listener for the ffmpeg library whose only override, c(), makes the editor activity show its
 * unsupported dialog.
 */
package harry.videofx.selficamera;

class VideoEditorFfmpegListener extends com.github.hiteshsondhi88.libffmpeg.k {
    final VideoEditorActivity activity;

    VideoEditorFfmpegListener(VideoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c() {
        activity.showUnsupportedDialog();
    }
}
