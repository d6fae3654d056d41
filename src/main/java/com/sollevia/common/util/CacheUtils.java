package com.sollevia.common.util;

import android.content.Context;

import java.io.File;

/**
 * This class provides useful utilities about the cache of the application.
 */
public class CacheUtils {

    /**
     * Units used to display cache size.
     */
    private static final String UNITS[] = {"o", "kio", "Mio", "Gio"};

    /**
     * Clear the application's cache.
     *
     * @param ctx the current context
     */
    public static void clearApplicationCache(final Context ctx) {
        final File dir = ctx.getCacheDir();
        if (dir != null && dir.isDirectory()) {
            // Once everything inside is removed, the cache directory itself is deleted too.
            clearDirectory(dir);
        }
    }

    /**
     * Delete all the files and subdirectories of a directory, then the directory itself if it is empty.
     *
     * @param dir a directory
     * @return true if the directory could be deleted or has no listable content
     */
    public static boolean clearDirectory(final File dir) {
        // listFiles returns null when the path is not a readable directory. That case counts as
        // nothing left to clear.
        final File[] children = dir.listFiles();
        if (children == null) {
            return true;
        }
        // nbFiles ends as the number of children that could not be removed. The directory is
        // deleted only when it reaches zero.
        int nbFiles = children.length;
        for (int i = 0; i < children.length; i++) {
            if (children[i].isDirectory()) {
                // A subdirectory counts as removed only when its own recursive clear deleted it.
                if (clearDirectory(children[i])) { // delete success
                    nbFiles--;
                }
            } else {
                if (children[i].delete()) {
                    nbFiles--;
                }
            }
        }
        if (nbFiles == 0) {
            return dir.delete();
        }
        return false;
    }

    /**
     * Get the size of the cache directory.
     *
     * @param ctx the current context
     * @return the size of the cache directory
     */
    public static long getApplicationCacheSize(final Context ctx) {
        return getApplicationCacheSize(ctx, 4096);
    }

    /**
     * Get the size of the cache directory.
     *
     * @param ctx       the current context
     * @param blockSize the block size of the file system (can be 512, 1024, 2048...) by default, try 4096
     * @return the size of the cache directory
     */
    public static long getApplicationCacheSize(final Context ctx, final long blockSize) {
        final File dir = ctx.getCacheDir();
        if (dir != null && dir.isDirectory()) {
            return getDirectorySize(dir, blockSize);
        }
        return 0;
    }

    /**
     * Get size of a directory. This method will also compute the file size using the block size of the file system.
     *
     * @param dir       a directory
     * @param blockSize the block size of the file system
     * @return the size of the directory
     */
    public static long getDirectorySize(final File dir, final long blockSize) {
        final File[] children = dir.listFiles();
        if (children == null) {
            return 0;
        }
        long size = 0;
        for (int i = 0; i < children.length; i++) {
            if (children[i].isDirectory()) {
                size += getDirectorySize(children[i], blockSize);
            } else {
                // Each file is rounded up to whole blocks. 5000 bytes with 4096-byte blocks gives
                // 8192, and an empty file gives 0. blockSize must be positive.
                size += (children[i].length() / blockSize + (children[i].length() % blockSize > 0 ? 1 : 0)) * blockSize;
            }
        }
        return size;
    }

    /**
     * Convert a file size from bytes to the relevant unit.
     *
     * @param size a size in bytes
     * @return a String with the size and the unit
     */
    public static String convert(final long size) {
        float res = size;
        // The index is one-based and the unit used is UNITS[unitIndex - 1]. 1536 gives "1.50 kio"
        // and 1023 gives "1023.00 o". Division stops at Gio, so larger sizes stay in Gio.
        int unitIndex = 1;

        while (unitIndex < UNITS.length && res >= 1024) {
            res /= 1024;
            unitIndex++;
        }

        // Uses the default locale, so the decimal separator may be a comma.
        return String.format("%1.2f %s", res, UNITS[unitIndex - 1]);
    }
}
