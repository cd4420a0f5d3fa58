/*
 * Stand-in for the sticker view library com.xiaopo.flying.sticker (not served by any registry; the
 * editor uses a version of it with an alpha control). A small working view: see StickerView.
 */
package com.xiaopo.flying.sticker;

/** Told what happens to the stickers. */
public interface i {
    /** Added. */
    void a(e sticker);

    /** Tapped. */
    void b(e sticker);

    /** Deleted. */
    void c(e sticker);

    /** Moved. */
    void d(e sticker);

    /** Zoomed. */
    void e(e sticker);

    /** Flipped. */
    void f(e sticker);

    /** Its alpha icon was tapped. */
    void g(e sticker);
}
