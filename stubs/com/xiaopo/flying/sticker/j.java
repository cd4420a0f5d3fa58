/*
 * Stand-in for the sticker view library com.xiaopo.flying.sticker (not served by any registry; the
 * editor uses a version of it with an alpha control). A small working view: see StickerView.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** The alpha icon's event. Asks the listener (its g) to show the sticker's alpha control. */
public class j implements h {
    @Override
    public void a(StickerView view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            view.alphaCurrentSticker();
        }
    }
}
