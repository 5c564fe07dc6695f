package com.ixnoria.vivamax.utils;

/**
 * Storage check before a download is queued.
 */
public class StrangeUtil {

    private StrangeUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * True when the usable internal storage is larger than dashSize bytes, so the download fits.
     */
    public static boolean getFullStrange(double dashSize) {
        return StorageUtils.getUsableSpace() > dashSize;
    }
}
