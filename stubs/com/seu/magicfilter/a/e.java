/*
 * Stand-in for MagicFilter's GL image renderer (com.seu.magicfilter is not served by any registry, and
 * it only draws through OpenGL, which Robolectric does not run). It keeps what the editor tells it:
 * the image, the filter, the adjust values and the beauty level. It draws nothing, so its output
 * is the image as it was given.
 */
package com.seu.magicfilter.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

public class e {
    public Bitmap image;
    public Bitmap output;
    public int filter;
    /** Adjust values by type: 0 brightness, 1 contrast, 2 saturation, 3 sharpness. */
    public final int[] adjust = new int[4];
    public int beautyLevel;

    public e(Context context, GLSurfaceView surfaceView) {
    }

    /** The image to edit. */
    public void b(Bitmap bitmap) {
        image = bitmap;
    }

    /** The filter, by index. */
    public void a(int filterIndex) {
        filter = filterIndex;
    }

    /** One adjust value, by type. */
    public void a(int type, int value) {
        adjust[type] = value;
    }

    /** The beauty (skin smoothing) level. */
    public void f(int level) {
        beautyLevel = level;
    }

    /** Takes the current frame as the output. */
    public void g() {
        output = image;
    }

    /** The output taken by g(). */
    public Bitmap h() {
        return output;
    }

    /** Resume, pause and destroy: there is no GL thread to run or release. */
    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
