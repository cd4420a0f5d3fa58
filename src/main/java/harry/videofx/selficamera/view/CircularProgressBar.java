/*
 * Draws progress as a red ring. setProgress and setProgressWidth store the progress or the stroke
 * width and redraw the view.
 */
package harry.videofx.selficamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0..100).
 */
public class CircularProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressWidth(int width) {
        paint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke, so the stroke, which is centred on the oval, stays
        // inside the view. With the default width of 0 the inset is 0.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // -90 degrees is the top, and each percent is 3.6 degrees. So 25 draws a quarter ring from
        // the top round to the right side, and 100 the full ring. false keeps the arc from joining
        // the centre.
        canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
    }
}
