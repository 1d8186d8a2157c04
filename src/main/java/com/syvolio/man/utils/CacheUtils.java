/*
 * Measures and empties the app's internal and external cache folders and clears Glide's caches.
 * sizeOf and deleteContents walk the folders recursively, and format turns the byte total into a
 * short string in one of four units.
 */
package com.syvolio.man.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/** Size and clearing of the app's cache directories (Glide's image cache lives there too). */
public class CacheUtils {
    private static final CacheUtils INSTANCE = new CacheUtils();

    public static CacheUtils getInstance() {
        return INSTANCE;
    }

    /** Internal plus external cache size, e.g. "0kb", "12.5kb", "3.2MB". */
    public String getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return format(size);
    }

    /** Clears Glide's memory and disk caches and deletes the cache directories' contents. */
    public void clearImageAllCache(final Context context) {
        final Glide glide = Glide.get(context);
        // Glide requires clearMemory on the main thread and clearDiskCache off it. On the main
        // thread the disk clear therefore moves to a new thread; off it, only the disk cache is
        // cleared.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            glide.clearMemory();
            new Thread(glide::clearDiskCache).start();
        } else {
            glide.clearDiskCache();
        }
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        // Null covers a missing external cache. A folder whose listFiles returns null counts as 0.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) for (File child : children) size += sizeOf(child);
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // Children are emptied first because File.delete fails on a non-empty folder; the top
            // folder itself is kept.
            deleteContents(child);
            child.delete();
        }
    }

    private static String format(long bytes) {
        // Units step by 1024. For example, 12,800 bytes is 12.5 kb and prints via "%.2f" as
        // "12.50" before removePoint, and 3,355,443 bytes gives "3.20" before the MB suffix.
        double kb = bytes / 1024.0;
        if (kb < 1) return "0kb";
        if (kb < 1024) return trim(kb) + "kb";
        double mb = kb / 1024;
        if (mb < 1024) return trim(mb) + "MB";
        return trim(mb / 1024) + "GB";
    }

    private static String trim(double value) {
        return FormatDataUtils.removePoint(String.format(Locale.US, "%.2f", value));
    }
}
