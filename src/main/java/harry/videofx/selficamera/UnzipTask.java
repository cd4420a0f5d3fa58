/*
 * Unpacks the downloaded sticker zip at the activity's stickerFilePath into stickerDir on a
 * background thread. Back on the UI thread it closes the extract dialog and, if unpacking
 * succeeded, deletes the zip. unzipFile first walks every entry, creating directories and empty
 * files at checked paths, then runs ZipExtractor over the same archive and folder; the urls
 * argument is not used.
 */
package harry.videofx.selficamera;

import android.os.AsyncTask;

import harry.videofx.selficamera.utility.ZipExtractor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class UnzipTask extends AsyncTask <String, Void, Boolean>{
    final StickerDownloaderActivity activity;

    UnzipTask(StickerDownloaderActivity activity) {
        this.activity = activity;
    }

    /**
     * An existing directory is accepted; a failed mkdirs throws RuntimeException, which the catch
     * in unzipFile turns into false.
     */
    private void createDirectory(File dir) {
        if (dir.exists()) {
            return;
        }
        if (!dir.mkdirs()) {
            throw new RuntimeException("Can not create dir " + dir);
        }
    }

    /**
     * Rejects entries whose canonical path leaves the target folder: with location /s and entry
     * "../x", the target resolves to /x and fails the check. The separator is appended so that a
     * sibling such as /s2 doesn't pass as having the prefix /s.
     */
    private File resolveEntry(String location, ZipEntry entry) throws IOException {
        File target = new File(location, entry.getName());
        String basePath = new File(location).getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix)) {
            throw new IOException("Entry is outside of the target dir: " + entry.getName());
        }
        return target;
    }

    private void extractEntry(ZipFile zipFile, ZipEntry entry, String location) throws IOException {
        if (entry.isDirectory()) {
            createDirectory(resolveEntry(location, entry));
        } else {
            File outputFile = resolveEntry(location, entry);
            // A file entry can come before, or without, an entry for its folder, so the parent is
            // created here.
            if (!outputFile.getParentFile().exists()) {
                createDirectory(outputFile.getParentFile());
            }
            // Only creates the file; no entry data is copied here
            BufferedInputStream inputStream = new BufferedInputStream(zipFile.getInputStream(entry));
            BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
            outputStream.flush();
            outputStream.close();
            inputStream.close();
        }
    }

    protected Boolean unzipFile(String... urls) {
        String zipFile = activity.stickerFilePath;
        String location = activity.stickerDir;

        File file = new File(zipFile);
        // try-with-resources closes the ZipFile even when an entry throws; any exception makes the
        // result false.
        try (ZipFile zipfile = new ZipFile(file)) {
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                extractEntry(zipfile, entry, location);
            }
            ZipExtractor zipExtractor = new ZipExtractor(zipFile, location);
            zipExtractor.extract();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    protected void finishUnzip(Boolean result) {
        activity.extractDialog.dismiss();
        if (result) {
            // Only a successful extract deletes the zip, so a failed one leaves it in place;
            // errors from the delete are ignored.
            try {
                File file1 = new File(activity.stickerFilePath);
                if (file1.exists())
                    file1.delete();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        return unzipFile(strings);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        finishUnzip(result);
    }
}
