package com.sollevia.common.util.diskcache;

import android.content.Context;

import java.io.File;

/**
 * Where the disk caches keep their files.
 */
public class StorageUtils {

    private static final String INDIVIDUAL_DIR_NAME = "disk-cache";

    private StorageUtils() {}

    /**
     * A folder of the application's cache directory, made if missing.
     */
    public static File getIndividualCacheDirectory(Context context) {
        File cacheDir = new File(context.getCacheDir(), INDIVIDUAL_DIR_NAME);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }
}
