/*
 * Stand-in for the sticker view library com.xiaopo.flying.sticker (not served by any registry; the
 * editor uses a version of it with an alpha control). A small working view: a touch on a sticker
 * selects and moves it, a touch on one of the selected sticker's corner icons runs that icon's
 * event, and c() draws the stickers into a bitmap the size of the view.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends View {
    private final List<e> stickers = new ArrayList<e>();
    private List<a> icons = new ArrayList<a>();
    private final Paint borderPaint = new Paint();
    private final Matrix downMatrix = new Matrix();
    private boolean locked;
    private i listener;
    private e current;
    private a touchedIcon;
    private float downX, downY, midX, midY;
    private boolean moved;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setOnStickerOperationListener(i listener) {
        this.listener = listener;
    }

    public void setIcons(List<a> icons) {
        this.icons = icons;
        invalidate();
    }

    /** Adds the sticker in the middle, its longer side half the view's shorter side, and selects it. */
    public void b(e sticker) {
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(sticker.getWidth(), sticker.getHeight());
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        current = sticker;
        if (listener != null) {
            listener.a(sticker);
        }
        invalidate();
    }

    /** The stickers, without the selection, drawn into a bitmap the size of the view. */
    public Bitmap c() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (e sticker : stickers) {
            sticker.draw(canvas);
        }
        return bitmap;
    }

    /** The selected sticker's alpha, 0-255. */
    public int getStickerAlpha() {
        return current != null ? current.getAlpha() : 255;
    }

    public void setStickerAlpha(int alpha) {
        if (current != null) {
            current.setAlpha(alpha);
            invalidate();
        }
    }

    void removeCurrentSticker() {
        stickers.remove(current);
        if (listener != null) {
            listener.c(current);
        }
        current = null;
    }

    void flipCurrentSticker() {
        current.flipped = !current.flipped;
        if (listener != null) {
            listener.f(current);
        }
    }

    void alphaCurrentSticker() {
        if (listener != null) {
            listener.g(current);
        }
    }

    /** Scales and turns the sticker about its middle as the touch moves from where it went down. */
    void zoomCurrentSticker(MotionEvent event) {
        float scale = (float) (Math.hypot(event.getX() - midX, event.getY() - midY) / Math.hypot(downX - midX, downY - midY));
        double turn = Math.atan2(event.getY() - midY, event.getX() - midX) - Math.atan2(downY - midY, downX - midX);
        current.matrix.set(downMatrix);
        current.matrix.postScale(scale, scale, midX, midY);
        current.matrix.postRotate((float) Math.toDegrees(turn), midX, midY);
    }

    void zoomFinished() {
        if (listener != null) {
            listener.e(current);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (e sticker : stickers) {
            sticker.draw(canvas);
        }
        if (current != null && !locked) {
            float[] p = current.corners();
            canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
            canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
            canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
            canvas.drawLine(p[4], p[5], p[6], p[7], borderPaint);
            for (a icon : icons) {
                icon.draw(canvas, p[icon.gravity * 2], p[icon.gravity * 2 + 1]);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            moved = false;
            touchedIcon = iconAt(downX, downY);
            if (touchedIcon == null) {
                current = stickerAt(downX, downY);
            }
            if (current != null) {
                downMatrix.set(current.matrix);
                float[] p = current.corners();
                midX = (p[0] + p[6]) / 2;
                midY = (p[1] + p[7]) / 2;
            }
        }
        if (touchedIcon != null) {
            if (touchedIcon.event != null) {
                touchedIcon.event.a(this, event);
            }
        } else if (current != null && action == MotionEvent.ACTION_MOVE) {
            current.matrix.set(downMatrix);
            current.matrix.postTranslate(event.getX() - downX, event.getY() - downY);
            moved = true;
        } else if (current != null && action == MotionEvent.ACTION_UP && listener != null) {
            if (moved) {
                listener.d(current);
            } else {
                listener.b(current);
            }
        }
        if (action == MotionEvent.ACTION_UP) {
            touchedIcon = null;
        }
        invalidate();
        return true;
    }

    /** The selected sticker's icon within its radius of (x, y), or null. */
    private a iconAt(float x, float y) {
        if (current == null) {
            return null;
        }
        float[] p = current.corners();
        for (a icon : icons) {
            if (Math.hypot(x - p[icon.gravity * 2], y - p[icon.gravity * 2 + 1]) <= icon.radius()) {
                return icon;
            }
        }
        return null;
    }

    /** The topmost sticker under (x, y), or null. */
    private e stickerAt(float x, float y) {
        for (int n = stickers.size() - 1; n >= 0; n--) {
            if (stickers.get(n).contains(x, y)) {
                return stickers.get(n);
            }
        }
        return null;
    }
}
