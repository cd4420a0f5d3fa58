/*
 * Stand-in for the sticker view library com.xiaopo.flying.sticker (not served by any registry; the
 * editor uses a version of it with an alpha control). A small working view: see StickerView.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** The zoom icon's event: dragging it scales and turns the sticker about its middle. */
public class k implements h {
    @Override
    public void a(StickerView view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            view.zoomCurrentSticker(event);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            view.zoomFinished();
        }
    }
}
