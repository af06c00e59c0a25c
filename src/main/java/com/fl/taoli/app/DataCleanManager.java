/*
 * Measures and empties the app's internal cache directory by walking it recursively; only the
 * directory's contents are counted or removed, and the directory itself is kept.
 */
package com.fl.taoli.app;

import android.content.Context;

import java.io.File;

public class DataCleanManager {

    /**
     * Deletes everything under the app's internal cache directory; true when all of it went.
     */
    public static boolean cleanInternalCache(Context context) {
        return deleteChildren(context.getCacheDir());
    }

    /**
     * Bytes of all the files under the app's internal cache directory.
     */
    public static long getInternalCacheSize(Context context) {
        return sizeOf(context.getCacheDir());
    }

    private static long sizeOf(File dir) {
        long size = 0;
        // A null dir, or one that listFiles cannot read (it returns null), counts as 0 bytes.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // A directory adds the sum of its contents, not its own length; for example, a
                // folder holding files of 2 and 3 bytes adds 5.
                size += f.isDirectory() ? sizeOf(f) : f.length();
            }
        }
        return size;
    }

    private static boolean deleteChildren(File dir) {
        boolean ok = true;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    // Children are removed first because File.delete fails on a directory that is
                    // not empty.
                    ok &= deleteChildren(f);
                }
                // Once one delete fails, ok stays false, but the loop still tries to delete the
                // remaining entries.
                ok &= f.delete();
            }
        }
        return ok;
    }
}
