/*
 * A final class with no members, so it holds nothing and cannot be subclassed.
 */
package harry.videofx.selficamera;

public final class AppConstants {

}
