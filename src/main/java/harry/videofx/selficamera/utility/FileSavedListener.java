/*
 * Told the path of a file once it is saved.
 */
package harry.videofx.selficamera.utility;

public interface FileSavedListener {
    void onFileSaved(String path);
}
