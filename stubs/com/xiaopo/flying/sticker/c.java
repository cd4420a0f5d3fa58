/*
 * Stand-in for the sticker view library com.xiaopo.flying.sticker (not served by any registry; the
 * editor uses a version of it with an alpha control). A small working view: see StickerView.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** A sticker made from a Drawable, at the Drawable's own size. */
public class c extends e {
    private final Drawable drawable;

    public c(Drawable drawable) {
        this.drawable = drawable;
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    int getAlpha() {
        return drawable.getAlpha();
    }

    @Override
    void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    void drawContent(Canvas canvas) {
        drawable.draw(canvas);
    }
}
