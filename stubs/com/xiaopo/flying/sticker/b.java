/*
 * Stand-in for the sticker view library com.xiaopo.flying.sticker (not served by any registry; the
 * editor uses a version of it with an alpha control). A small working view: see StickerView.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** The delete icon's event. Deletes the sticker. */
public class b implements h {
    @Override
    public void a(StickerView view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            view.removeCurrentSticker();
        }
    }
}
