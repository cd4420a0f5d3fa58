/*
 * Builds the collage layouts the camera lists when populate() is called. The list is null until
 * then, and each call replaces it.
 */
package harry.videofx.selficamera.utility;

import android.graphics.RectF;

import java.util.ArrayList;

/**
 * The collage layouts the camera offers.
 */
public class CollageLayouts {
    public ArrayList<CollageLayout> layouts;

    public void populate() {
        layouts = new ArrayList<CollageLayout>();
        // Cells are fractions of the square frame. collage_2h splits it into left and right
        // halves, collage_2v into top and bottom, and collage_4 into quarters, left to right then
        // top to bottom.
        layouts.add(new CollageLayout("collage_1", new RectF(0, 0, 1, 1)));
        layouts.add(new CollageLayout("collage_2h", new RectF(0, 0, 0.5f, 1), new RectF(0.5f, 0, 1, 1)));
        layouts.add(new CollageLayout("collage_2v", new RectF(0, 0, 1, 0.5f), new RectF(0, 0.5f, 1, 1)));
        layouts.add(new CollageLayout("collage_4", new RectF(0, 0, 0.5f, 0.5f), new RectF(0.5f, 0, 1, 0.5f),
                new RectF(0, 0.5f, 0.5f, 1), new RectF(0.5f, 0.5f, 1, 1)));
    }
}
