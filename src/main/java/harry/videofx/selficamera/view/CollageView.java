package harry.videofx.selficamera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import harry.videofx.selficamera.utility.CollageLayout;
import harry.videofx.selficamera.utility.DeviceUtils;

/**
 * Shows the shots of DeviceUtils.shotPaths in the cells of DeviceUtils.currentLayout, the n-th shot in
 * the n-th cell, each cropped about its centre to fill its cell.
 */
public class CollageView extends ImageView {

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    /** Builds the collage, as large as the view (the screen width before layout), and shows it. */
    public void save() {
        CollageLayout layout = DeviceUtils.currentLayout;
        int size = getWidth() > 0 ? getWidth() : DeviceUtils.getScreenWidth();
        Bitmap collage = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(collage);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < layout.cells.size() && i < DeviceUtils.shotPaths.size(); i++) {
            RectF cell = layout.cells.get(i);
            RectF dst = new RectF(cell.left * size, cell.top * size, cell.right * size, cell.bottom * size);
            Bitmap photo = decode(DeviceUtils.shotPaths.get(i), dst.width(), dst.height());
            if (photo == null) {
                continue;
            }
            float scale = Math.max(dst.width() / photo.getWidth(), dst.height() / photo.getHeight());
            float w = dst.width() / scale, h = dst.height() / scale;
            float left = (photo.getWidth() - w) / 2, top = (photo.getHeight() - h) / 2;
            canvas.drawBitmap(photo, new Rect(Math.round(left), Math.round(top), Math.round(left + w), Math.round(top + h)), dst, paint);
            photo.recycle();
        }
        setImageBitmap(collage);
    }

    /** Decodes the photo at the largest power-of-two reduction that still covers width x height. */
    private static Bitmap decode(String path, float width, float height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
