/*
 * Stand-in for the sticker view library com.xiaopo.flying.sticker (not served by any registry; the
 * editor uses a version of it with an alpha control). A small working view: see StickerView.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * An icon on a corner of the selected sticker (gravity 0 left-top, 1 right-top, 2 left-bottom,
 * 3 right-bottom) and the event that a touch on it runs.
 */
public class a {
    final Drawable drawable;
    final int gravity;
    h event;

    public a(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void a(h event) {
        this.event = event;
    }

    float radius() {
        return drawable.getIntrinsicWidth() / 2f;
    }

    void draw(Canvas canvas, float x, float y) {
        drawable.setBounds((int) (x - radius()), (int) (y - radius()), (int) (x + radius()), (int) (y + radius()));
        drawable.draw(canvas);
    }
}
