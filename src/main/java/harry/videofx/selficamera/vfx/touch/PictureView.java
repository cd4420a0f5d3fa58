package harry.videofx.selficamera.vfx.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import harry.videofx.selficamera.utility.DeviceUtils;

/**
 * Shows a picture over the camera, centred (shrunk to fit when it is larger than the view), moved with
 * one finger and scaled with two. Its own touch listener does that: another listener set on it turns
 * it off.
 */
public class PictureView extends View implements View.OnTouchListener {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix touchMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private boolean dragging;
    private float lastX, lastY;

    public PictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                touchMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
        setOnTouchListener(this);
    }

    /** Shows the picture where the last one was moved to; null (a frame that can't be read) keeps the last one. */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            this.bitmap = bitmap;
            invalidate();
        }
    }

    /** What the view shows, as a bitmap of its size (of the screen's before it is laid out). */
    public Bitmap getBitmap() {
        int width = getWidth() > 0 ? getWidth() : DeviceUtils.getScreenWidth();
        int height = getHeight() > 0 ? getHeight() : DeviceUtils.getScreenHeight();
        Bitmap shown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            new Canvas(shown).drawBitmap(bitmap, matrix(width, height), paint);
        }
        return shown;
    }

    /** Back to the picture as it was first shown. */
    public void reset() {
        touchMatrix.reset();
        invalidate();
    }

    private Matrix matrix(int width, int height) {
        float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
        matrix.postConcat(touchMatrix);
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix(getWidth(), getHeight()), paint);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // a pinch: no more moving until the next touch
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    touchMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    invalidate();
                }
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
