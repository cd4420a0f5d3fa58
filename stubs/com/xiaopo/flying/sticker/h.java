/*
 * Stand-in for the sticker view library com.xiaopo.flying.sticker (not served by any registry; the
 * editor uses a version of it with an alpha control). A small working view: see StickerView.
 */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** What an icon does: it is given each down, move and up of a touch that starts on the icon. */
public interface h {
    void a(StickerView view, MotionEvent event);
}
