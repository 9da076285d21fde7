/*
 * Measures and empties the app's internal cache. sizeOf walks a file tree and adds up the file
 * lengths, and formatSize turns that byte count into a one-decimal figure with a unit.
 * deleteContents removes everything under a folder but keeps the folder itself.
 */
package cn.brilelix.partybuild.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

public class DataCleanManager {

    /**
     * The size of a file or folder, e.g. "0.0B", "12.5KB", "3.2MB".
     */
    public static String getSize(File file) {
        return formatSize(sizeOf(file));
    }

    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        // listFiles gives null when the folder can't be read, so such a folder counts as size 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += sizeOf(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // Children are emptied first because File.delete removes a folder only when it is
            // empty.
            if (child.isDirectory()) deleteContents(child);
            child.delete();
        }
    }

    private static String formatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Stops at GB so the unit index never runs past the array; 1536 bytes divides once to 1.5
        // and gives "1.5KB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
