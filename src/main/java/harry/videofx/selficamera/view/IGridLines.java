/*
 * Draws a rule-of-thirds grid over the area given to setGridRect: the rectangle's border plus two
 * vertical and two horizontal lines, in a translucent white stroke 2 pixels wide.
 */
package harry.videofx.selficamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Grid lines over the collage: the border of the grid rectangle and the lines dividing it in thirds.
 */
public class IGridLines extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Empty until setGridRect is called, so nothing shows at first.
     */
    private RectF gridRect = new RectF();

    public IGridLines(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xAAFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
    }

    public void setGridRect(RectF rect) {
        // The rect is kept, not copied, so later changes to it show at the next redraw.
        gridRect = rect;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(gridRect, paint);
        for (int i = 1; i < 3; i++) {
            // i = 1 and i = 2 give the one-third and two-thirds lines. For example, with left 0
            // and width 300, x is 100 and then 200.
            float x = gridRect.left + gridRect.width() * i / 3;
            float y = gridRect.top + gridRect.height() * i / 3;
            canvas.drawLine(x, gridRect.top, x, gridRect.bottom, paint);
            canvas.drawLine(gridRect.left, y, gridRect.right, y, paint);
        }
    }
}
