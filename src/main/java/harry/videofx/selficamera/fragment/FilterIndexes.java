package harry.videofx.selficamera.fragment;

import java.util.LinkedHashMap;

/**
 * The filters the filter tab lists, in order: name -> the renderer's filter index. Each name has
 * the thumbnail asset filter_thumb/filter_thumb_<name in lower case>.png.
 */
public class FilterIndexes {
    public static final LinkedHashMap<String, Integer> indexes = new LinkedHashMap<String, Integer>();

    static {
        String[] names = {"None", "Fairytale", "Sunrise", "Sunset", "WhiteCat", "BlackCat", "Romance", "Sakura",
                "Warm", "Antique", "Calm", "Latte"};
        for (int i = 0; i < names.length; i++) {
            indexes.put(names[i], i);
        }
    }
}
