/*
 * Unpacks a zip file. extract() walks the entries in order, makes a folder for each folder entry
 * and copies each file entry's bytes to the same relative path under location. The zip is closed
 * even when an entry fails, and the first IOException stops the walk.
 */
package harry.videofx.selficamera.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Writes the data of every entry of a zip file under a folder.
 */
public class ZipExtractor {
    private final String zipPath;
    private final String location;

    public ZipExtractor(String zipPath, String location) {
        this.zipPath = zipPath;
        this.location = location;
    }

    public void extract() throws IOException {
        ZipFile zipFile = new ZipFile(zipPath);
        try {
            // One buffer serves every entry.
            byte[] buffer = new byte[8192];
            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                File file = new File(location, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made here as well, since a file entry may come before its
                // folder's entry, or without one.
                file.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                // An existing file at that path is overwritten.
                OutputStream out = new FileOutputStream(file);
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.close();
                in.close();
            }
        } finally {
            zipFile.close();
        }
    }
}
