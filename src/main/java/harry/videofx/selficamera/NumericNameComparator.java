/*
 * Orders names like "10.png" by their number, so "2.png" comes before "10.png", where string order
 * would put it after; a name that isn't a number throws NumberFormatException.
 */
package harry.videofx.selficamera;

import java.util.Comparator;

class NumericNameComparator implements Comparator {
    public int compareNumbers(String str1, String str2) {

        // Names are numbers followed by ".png"; compare them numerically
        Integer int1 = Integer.valueOf(str1.replace(".png",""));
        Integer int2 = Integer.valueOf(str2.replace(".png",""));
        return int1.compareTo(int2);

    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareNumbers((String) o1, (String) o2);
    }
}
