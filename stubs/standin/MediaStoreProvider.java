package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Android's MediaStore provider (authority "media"), which belongs to the device, not to
 * the app, and which Robolectric does not have. It answers from the files on external storage as they
 * are now: content://media/external/images/media lists the pictures and .../video/media the videos
 * (by file extension), one row a file, with _id, _data, _display_name, _size, date_added, datetaken
 * (from the file's time) and, for videos, duration (read with MediaMetadataRetriever, 0 where it
 * can't be read). It takes the selections "col like ?" and "col = ?" (or none), a sort
 * "col [ASC|DESC]", deletes (the files go with their rows, as on a device) and openFile on a row's
 * URI (.../media/<id>) for thumbnails. Ids are given out per path and kept.
 * Tests and the start example register it: Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
public class MediaStoreProvider extends ContentProvider {
    private static final Pattern IMAGE = Pattern.compile(".*\\.(jpe?g|png|gif|bmp|webp)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern VIDEO = Pattern.compile(".*\\.(mp4|3gp|mkv|webm)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern SELECTION = Pattern.compile("\\s*(\\w+)\\s*(like|=)\\s*\\?\\s*", Pattern.CASE_INSENSITIVE);
    private static final String[] COLUMNS = {"_id", "_data", "_display_name", "_size", "date_added", "datetaken", "duration"};

    private final Map<String, Long> ids = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    private static boolean isVideo(Uri uri) {
        return uri.getPathSegments().size() > 1 && uri.getPathSegments().get(1).equals("video");
    }

    private long idOf(String path) {
        synchronized (ids) {
            Long id = ids.get(path);
            if (id == null) {
                id = (long) ids.size() + 1;
                ids.put(path, id);
            }
            return id;
        }
    }

    private void walk(File dir, Pattern kind, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File f : files) {
            if (f.isDirectory())
                walk(f, kind, out);
            else if (kind.matcher(f.getName()).matches())
                out.add(f);
        }
    }

    private Map<String, Object> row(File f, boolean video) {
        Map<String, Object> row = new HashMap<>();
        row.put("_id", idOf(f.getAbsolutePath()));
        row.put("_data", f.getAbsolutePath());
        row.put("_display_name", f.getName());
        row.put("_size", f.length());
        row.put("date_added", f.lastModified() / 1000);
        row.put("datetaken", f.lastModified());
        row.put("duration", video ? duration(f) : null);
        return row;
    }

    private static long duration(File f) {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(f.getAbsolutePath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The rows of the URI's kind that the selection picks, sorted as asked. */
    private List<Map<String, Object>> select(Uri uri, String selection, String[] args, String sortOrder) {
        boolean video = isVideo(uri);
        String column = null;
        Pattern wanted = null;
        if (selection != null && !selection.trim().isEmpty()) {
            Matcher m = SELECTION.matcher(selection);
            if (!m.matches())
                throw new IllegalArgumentException("selection not supported: " + selection);
            column = m.group(1);
            String value = args[0];
            if (m.group(2).equalsIgnoreCase("like")) {
                // SQL LIKE: % any run, _ any one character, case-insensitive
                StringBuilder regex = new StringBuilder();
                for (char c : value.toCharArray())
                    regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
                wanted = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
            } else {
                wanted = Pattern.compile(Pattern.quote(value));
            }
        }
        List<File> files = new ArrayList<>();
        walk(Environment.getExternalStorageDirectory(), video ? VIDEO : IMAGE, files);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (File f : files) {
            Map<String, Object> row = row(f, video);
            if (uri.getPathSegments().size() > 3 && !uri.getLastPathSegment().equals(String.valueOf(row.get("_id"))))
                continue;
            if (wanted == null || wanted.matcher(String.valueOf(row.get(column))).matches())
                rows.add(row);
        }
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            final String[] sort = sortOrder.trim().split("\\s+");
            final int sign = sort.length > 1 && sort[1].equalsIgnoreCase("DESC") ? -1 : 1;
            rows.sort((a, b) -> sign * compare(a.get(sort[0]), b.get(sort[0])));
        }
        return rows;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null)
            return a == null ? (b == null ? 0 : -1) : 1;
        return ((Comparable) a).compareTo(b);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : select(uri, selection, selectionArgs, sortOrder)) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++)
                values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (Map<String, Object> row : select(uri, selection, selectionArgs, null)) {
            File f = new File((String) row.get("_data"));
            if (!f.exists() || f.delete())
                count++;
        }
        return count;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<Map<String, Object>> rows = select(uri, null, null, null);
        if (rows.isEmpty())
            throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(new File((String) rows.get(0).get("_data")), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("insert: the stand-in lists the files on external storage");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update: the stand-in lists the files on external storage");
    }
}
