/*
 * Stand-in for the sticker view library com.xiaopo.flying.sticker (not served by any registry; the
 * editor uses a version of it with an alpha control). A small working view: see StickerView.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/** A sticker: its content, placed on the view by its matrix, and whether it is flipped. */
public abstract class e {
    final Matrix matrix = new Matrix();
    boolean flipped;

    abstract int getWidth();

    abstract int getHeight();

    abstract int getAlpha();

    abstract void setAlpha(int alpha);

    abstract void drawContent(Canvas canvas);

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flipped) {
            canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        }
        drawContent(canvas);
        canvas.restore();
    }

    /** The corners on the view, x and y each: left-top, right-top, left-bottom, right-bottom. */
    float[] corners() {
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
