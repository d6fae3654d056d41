/*
 * Keeps a directory of cached files under a block budget and a file-count limit by deleting the
 * least recently put files. On the first put, initQueue loads the files already on disk into an
 * access-ordered map, oldest modification first, so the map's head is the next file to evict. The
 * map's lock guards both the map and the running block total. get only derives a path from the
 * name generator, so a file must be written before put is called with it, or its size will not
 * count.
 */
package com.sollevia.common.util.diskcache;

import android.content.Context;
import android.os.StatFs;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FastLimitedDiskCache {

    /**
     * A byte count; the constructor turns it into blocks, giving 2048 blocks at a 4096-byte block
     * size.
     */
    public static final int DEFAULT_MAX_SIZE = 8 * 1024 * 1024;
    public static final int DEFAULT_MAX_FILES_COUNT = 500;

    private static final int DEFAULT_BLOCK_SIZE = 4096;

    private File cacheDir;

    private int blockSize;

    private final int maxBlocks;
    private final int maxFilesCount;

    private int blocks;

    private FileNameGenerator fileNameGenerator;

    private volatile boolean isInitialized = false;

    // Access-ordered so the first entry is the least recently used file
    private final LinkedHashMap<File, Integer> filesQueue = new LinkedHashMap<File, Integer>(0, 0.75f, true);

    public FastLimitedDiskCache(Context context, FileNameGenerator fileNameGenerator) {
        this(context, fileNameGenerator, DEFAULT_MAX_SIZE, DEFAULT_MAX_FILES_COUNT);
    }

    /**
     * Despite its name, maxBlocks is taken in bytes and divided by the block size, rounding down:
     * 10000 bytes at 4096 per block allows 2 blocks.
     */
    public FastLimitedDiskCache(Context context, FileNameGenerator fileNameGenerator, int maxBlocks, int maxFilesCount) {
        this.cacheDir = StorageUtils.getIndividualCacheDirectory(context);
        try {
            this.blockSize = new StatFs(this.cacheDir.getAbsolutePath()).getBlockSize();
        } catch (Exception ex) {
            this.blockSize = DEFAULT_BLOCK_SIZE;
        }
        this.maxBlocks = maxBlocks / this.blockSize;
        this.maxFilesCount = maxFilesCount;
        this.fileNameGenerator = fileNameGenerator;
    }

    private int getSize(File file) {
        int size = (int) file.length();
        // Rounds up to whole blocks: 5000 bytes at 4096 per block gives (5000 + 4095) / 4096 = 2.
        // An empty file gives 0 and is counted as 1.
        size = (size + this.blockSize - 1) / this.blockSize;
        if (size == 0) {
            return 1;
        }
        return size;
    }

    private void initQueue() {
        if (!this.isInitialized) {
            synchronized (this.filesQueue) {
                // Checked again under the lock so that two racing threads load the directory only
                // once.
                if (!this.isInitialized) {
                    File[] files = this.cacheDir.listFiles();
                    Arrays.sort(files, new Comparator<File>() {
                        @Override
                        public int compare(File lhs, File rhs) {
                            long lastModified1 = lhs.lastModified();
                            long lastModified2 = rhs.lastModified();
                            return lastModified1 < lastModified2 ? -1 : (lastModified1 == lastModified2 ? 0 : 1);
                        }
                    });
                    for (File file : files) {
                        int size = this.getSize(file);
                        this.filesQueue.put(file, size);
                        this.blocks += size;
                    }
                    this.isInitialized = true;
                }
            }
        }
    }

    public void put(String imageUri, File imageFile) {
        this.initQueue();

        int size = this.getSize(imageFile);

        synchronized (this.filesQueue) {
            // Putting a tracked file again moves it to the tail and replaces its size, so the old
            // size comes off the total first.
            Integer oldSize = this.filesQueue.put(imageFile, size);
            if (oldSize != null) {
                this.blocks -= oldSize;
            }
            this.blocks += size;
        }

        while (true) {
            File forRemove;
            synchronized (this.filesQueue) {
                if (this.blocks <= this.maxBlocks && this.filesQueue.size() <= this.maxFilesCount) {
                    return;
                }
                Map.Entry<File, Integer> first = this.filesQueue.entrySet().iterator().next();
                forRemove = first.getKey();
                this.blocks -= first.getValue();
                this.filesQueue.remove(forRemove);
            }
            // The file is deleted after the lock is released, so disk work does not hold up other
            // callers.
            forRemove.delete();
        }
    }

    public File get(String imageUri) {
        return new File(this.cacheDir, this.fileNameGenerator.generate(imageUri));
    }

    /**
     * Deletes only tracked files. Before the first put the map is empty, so nothing is deleted,
     * and the next put still loads the directory.
     */
    public void clear() {
        synchronized (this.filesQueue) {
            for (Map.Entry<File, Integer> entry : this.filesQueue.entrySet()) {
                entry.getKey().delete();
            }
            this.filesQueue.clear();
            this.blocks = 0;
        }
    }
}
