/*
 * Receives sticker view callbacks for the photo editor. Only g acts; the other six callbacks are
 * empty.
 */
package harry.videofx.selficamera;

import android.view.View;

import com.xiaopo.flying.sticker.e;
import com.xiaopo.flying.sticker.i;

class PhotoEditorStickerListener implements i {
    final PhotoEditorActivity activity;

    PhotoEditorStickerListener (PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(e sticker) {

    }

    @Override
    public void b(e sticker) {

    }

    @Override
    public void c(e sticker) {

    }

    @Override
    public void d(e sticker) {

    }

    @Override
    public void e(e sticker) {

    }

    @Override
    public void f(e sticker) {

    }

    @Override
    public void g(e sticker) {

        // g swaps the edit container and bottom menu for the sticker alpha row.
        activity.findViewById(R.id.image_edit_fragment_container).setVisibility(View.GONE);
        activity.findViewById(R.id.ll_bottom_menu).setVisibility(View.GONE);
        activity.findViewById(R.id.ll_sticker_alpha).setVisibility(View.VISIBLE);
        // The seek bar is set from the sticker view's current alpha, so the slider starts at the
        // selected sticker's value rather than at the last one set.
        activity.stickerAlphaSeekBar.setProgress(activity.stickerView.getStickerAlpha());
    }
}
