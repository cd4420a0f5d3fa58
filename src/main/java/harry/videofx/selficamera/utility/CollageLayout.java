package harry.videofx.selficamera.utility;

import android.graphics.RectF;

import java.util.ArrayList;

/**
 * A collage layout: the cells of its shots, as fractions (0..1) of the collage's square frame.
 */
public class CollageLayout {
    /** Its icons are the assets collage_thumb/<iconName>_press.png and _unpress.png. */
    public String iconName;
    /** The number of shots it takes, one a cell. */
    public int shotCount;
    public ArrayList<RectF> cells = new ArrayList<RectF>();

    public CollageLayout(String iconName, RectF... cells) {
        this.iconName = iconName;
        for (RectF cell : cells) {
            this.cells.add(cell);
        }
        this.shotCount = this.cells.size();
    }
}
