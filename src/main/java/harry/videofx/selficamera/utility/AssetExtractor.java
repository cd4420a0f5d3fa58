package harry.videofx.selficamera.utility;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bundled effects and templates (assets effects/ and template/) into the app's files
 * folder (.effects and .template), file by file where they are not there yet. The copy is
 * complete when start() returns.
 */
public final class AssetExtractor {

    public static void start() {
        File filesDir = ApplicationLoader.applicationContext.getFilesDir();
        AssetManager assets = ApplicationLoader.applicationContext.getAssets();
        try {
            copy(assets, "effects", new File(filesDir, ".effects"));
            copy(assets, "template", new File(filesDir, ".template"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** A path with no children is a file. A listing may name children below it with their paths. */
    private static void copy(AssetManager assets, String path, File target) throws IOException {
        String[] children = assets.list(path);
        if (children != null && children.length > 0) {
            for (String child : children) {
                copy(assets, path + "/" + child, new File(target, child));
            }
            return;
        }
        if (target.exists()) {
            return;
        }
        target.getParentFile().mkdirs();
        InputStream in = assets.open(path);
        OutputStream out = new FileOutputStream(target);
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.close();
        in.close();
    }
}
