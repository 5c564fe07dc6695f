package com.ixnoria.vivamax.utils;

import android.os.Environment;

import java.io.File;

/**
 * Sizes, in bytes, of the internal storage that holds the app's downloads.
 */
public class StorageUtils {

    private StorageUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static long getTotalSpace() {
        return Environment.getDataDirectory().getTotalSpace();
    }

    public static long getUsableSpace() {
        return Environment.getDataDirectory().getUsableSpace();
    }

    /**
     * Total length of every file under path, counted recursively. A missing path gives 0.
     */
    public static long sizeUsedOnPath(File path) {
        if (path == null || !path.exists()) {
            return 0;
        }
        if (path.isFile()) {
            return path.length();
        }
        long size = 0;
        File[] files = path.listFiles();
        if (files != null) {
            for (File file : files) {
                size += sizeUsedOnPath(file);
            }
        }
        return size;
    }
}
