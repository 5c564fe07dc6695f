/*
 * Bundles a source URL with the ExoPlayer MediaItem and DownloadHelper prepared for it, so the
 * three travel together through a download flow. It holds references only, so releasing the helper
 * stays with whoever created it.
 */
package com.ixnoria.vivamax.bean;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.offline.DownloadHelper;

public class DownloadRequestBean {

    private String url;
    private MediaItem mediaItem;
    private DownloadHelper downloadHelper;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public DownloadHelper getDownloadHelper() {
        return downloadHelper;
    }

    public void setDownloadHelper(DownloadHelper downloadHelper) {
        this.downloadHelper = downloadHelper;
    }
}
