/*
 * Stand-in for the sticker view library com.xiaopo.flying.sticker (not served by any registry; the
 * editor uses a version of it with an alpha control). A small working view: see StickerView.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** The flip icon's event. Flips the sticker left to right. */
public class d implements h {
    @Override
    public void a(StickerView view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            view.flipCurrentSticker();
        }
    }
}
