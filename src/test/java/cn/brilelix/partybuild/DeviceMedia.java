/*
 * Serves media store queries by scanning external storage anew on every query. install registers
 * the provider under MediaStore.AUTHORITY, and put writes files there for the scan to find. query
 * builds one row map per matching file, drops the rows that fail the selection, sorts them newest
 * first on request and copies the asked-for columns into a MatrixCursor. Its insert, update and
 * delete calls change nothing.
 */
package cn.brilelix.partybuild;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * The device's media store (Android's MediaProvider, authority "media"), which Robolectric as the
 * host does not supply: it lists the pictures and videos found under the external storage, the
 * way the system's media scanner would, and answers the media store queries with the columns
 * asked for. Selections of the form "column=?" (joined by "and") filter; a sort order ending in
 * "desc" gives the newest first. There are no thumbnails.
 */
public class DeviceMedia extends ContentProvider {

    public static void install() {
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    /**
     * Writes a file under the external storage (e.g. "DCIM/Camera/a.png"), as a camera or a
     * download would; returns it.
     */
    public static File put(String relativePath, byte[] bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        // Parent folders are created so that nested paths such as "DCIM/Camera/a.png" can be
        // written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null path is treated as empty and matches neither branch, which gives an empty cursor.
        String path = uri.getPath() == null ? "" : uri.getPath();
        List<Map<String, Object>> rows = new ArrayList<>();
        // The URI's path suffix chooses images or videos; any other URI yields no rows.
        if (path.endsWith("/images/media")) {
            scan(Environment.getExternalStorageDirectory(), false, rows);
        } else if (path.endsWith("/video/media")) {
            scan(Environment.getExternalStorageDirectory(), true, rows);
        }
        if (selection != null && !selection.trim().isEmpty()) {
            // Conditions are split on "and", in any case, and condition i is paired with argument
            // i. Example: "bucket_display_name=? and mime_type=?" with {"Camera","image/png"}
            // keeps only the PNGs in Camera folders.
            String[] conditions = selection.split("(?i)\\s+and\\s+");
            for (int i = 0; i < conditions.length; i++) {
                String column = conditions[i].replace("=?", "").replace("= ?", "").trim();
                // A missing argument becomes null, and since no string equals null, every row is
                // then removed.
                String value = selectionArgs == null || i >= selectionArgs.length ? null : selectionArgs[i];
                // Values are compared as text, so a long column matches its decimal string.
                rows.removeIf(row -> !String.valueOf(row.get(column)).equals(value));
            }
        }
        // Only an order ending in "desc" sorts anything; otherwise rows keep the order in which
        // the scan found them.
        if (sortOrder != null && sortOrder.trim().toLowerCase(Locale.ROOT).endsWith("desc")) {
            // Rows are sorted on DATE_MODIFIED in seconds, so files changed within the same second
            // tie and keep their scan order.
            rows.sort(Comparator.comparingLong((Map<String, Object> row) -> (Long) row.get(MediaStore.MediaColumns.DATE_MODIFIED)).reversed());
        }
        String[] columns = projection;
        if (columns == null) {
            // With no projection, the columns come from the first row in insertion order, or just
            // _ID when there are no rows.
            columns = rows.isEmpty() ? new String[]{MediaStore.MediaColumns._ID} : rows.get(0).keySet().toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            // A projected column that a row does not have gets null.
            for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    private static void scan(File dir, boolean videos, List<Map<String, Object>> rows) {
        File[] files = dir.listFiles();
        // listFiles returns null for a missing or unreadable folder, and the scan stops there.
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                scan(f, videos, rows);
                continue;
            }
            String mime = mimeType(f.getName());
            // Files with unknown extensions are skipped, and the videos flag keeps either the
            // video/ types or all the others.
            if (mime == null || mime.startsWith("video/") != videos) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            long modified = f.lastModified();
            // The _ID comes from the path's hash masked to a non-negative value; two paths with
            // the same hash share an id.
            row.put(MediaStore.MediaColumns._ID, (long) f.getAbsolutePath().hashCode() & 0x7fffffffL);
            row.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
            // Only the last extension is stripped, so "a.b.png" becomes "a.b".
            row.put(MediaStore.MediaColumns.TITLE, f.getName().replaceFirst("\\.[^.]*$", ""));
            row.put(MediaStore.MediaColumns.MIME_TYPE, mime);
            row.put(MediaStore.MediaColumns.SIZE, f.length());
            // The bucket is the name of the parent folder, for example "Camera" for
            // "DCIM/Camera/a.png".
            row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, f.getParentFile().getName());
            // DATE_MODIFIED is stored in seconds while DATE_TAKEN keeps milliseconds.
            row.put(MediaStore.MediaColumns.DATE_MODIFIED, modified / 1000);
            row.put(MediaStore.MediaColumns.DATE_TAKEN, modified);
            // Videos also report a duration of 0.
            row.put(MediaStore.MediaColumns.DURATION, 0);
            rows.add(row);
        }
    }

    private static String mimeType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".mp4")) return "video/mp4";
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
