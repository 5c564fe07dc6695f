/*
 * Tracks downloads by media URI and starts or removes them. The constructor registers a
 * DownloadManager listener, then copies the persisted download index into a map, and the listener
 * keeps that map current afterwards. toggleDownload either sends a remove command to
 * AppDownloadService, or prepares a DownloadHelper and scans its tracks for DRM init data. Clear
 * content is queued at once. For protected content, a worker thread fetches a Widevine offline
 * licence and posts back to the main thread, which builds the request with the key set id. Each
 * DownloadHelper is released exactly once on every path: success, licence failure or prepare
 * error.
 */
package com.ixnoria.vivamax.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;
import java.util.HashMap;

/**
 * Keeps the latest state of every download by its media URI, and starts or removes downloads
 * through {@link AppDownloadService}. A DRM-protected item gets its offline licence first; its key
 * set id travels in the download request, so playback needs no network for the licence.
 */
public class DownloadTracker {
    private static final String TAG = "DownloadTracker";

    private final Context context;
    private final HttpDataSource.Factory httpDataSourceFactory;
    /**
     * Keyed by the request URI. A newer download event for the same URI replaces the old entry.
     */
    private final HashMap<Uri, Download> downloads = new HashMap<>();
    /**
     * Brings the licence result back from the worker thread, so that starting the download and
     * releasing the helper both run on the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadTracker(Context context, HttpDataSource.Factory httpDataSourceFactory, DownloadManager downloadManager) {
        // Keeps the application context. DownloadUtils holds this tracker in a static field, so it
        // must not keep an Activity alive.
        this.context = context.getApplicationContext();
        this.httpDataSourceFactory = httpDataSourceFactory;
        // The listener is registered before the index is read. The map first gets the downloads
        // stored from earlier runs and then follows live changes.
        downloadManager.addListener(new DownloadManager.Listener() {
            @Override
            public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {
                downloads.put(download.request.uri, download);
            }

            @Override
            public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
                downloads.remove(download.request.uri);
            }
        });
        // try-with-resources closes the cursor. On IOException the map keeps the rows read before
        // the failure, and the tracker stays usable.
        try (DownloadCursor loadedDownloads = downloadManager.getDownloadIndex().getDownloads()) {
            while (loadedDownloads.moveToNext()) {
                Download download = loadedDownloads.getDownload();
                downloads.put(download.request.uri, download);
            }
        } catch (IOException e) {
            Log.w(TAG, "Failed to query downloads", e);
        }
    }

    /** Null when the URI was never downloaded or has been removed. */
    public Download getDownload(Uri uri) {
        return downloads.get(uri);
    }

    /** The request of a download that has not failed, or null. */
    public DownloadRequest getDownloadRequest(Uri uri) {
        Download download = downloads.get(uri);
        // Failed downloads count as absent, so callers treat them like items that were never
        // downloaded.
        return download != null && download.state != Download.STATE_FAILED ? download.request : null;
    }

    /** Adds the request, or resumes it when it is already known (its stop reason is cleared). */
    public void startDownload(DownloadRequest downloadRequest) {
        // Sent with foreground set to false, which matches AppDownloadService having no foreground
        // notification.
        DownloadService.sendAddDownload(context, AppDownloadService.class, downloadRequest, false);
    }

    /** Removes the item's download if there is one that has not failed, otherwise downloads it. */
    public void toggleDownload(MediaItem mediaItem, RenderersFactory renderersFactory) {
        // mediaItem.localConfiguration must be non-null here, or this line throws
        // NullPointerException.
        Download download = downloads.get(mediaItem.localConfiguration.uri);
        // Any state except failed, such as queued, downloading, completed or stopped, makes the
        // toggle a removal. A failed one is downloaded again.
        if (download != null && download.state != Download.STATE_FAILED) {
            DownloadService.sendRemoveDownload(context, AppDownloadService.class, download.request.id, false);
            return;
        }
        DownloadHelper.forMediaItem(context, mediaItem, renderersFactory, httpDataSourceFactory)
                .prepare(new DownloadHelper.Callback() {
                    @Override
                    public void onPrepared(DownloadHelper helper) {
                        // When no track carries DRM init data, the download is queued with no
                        // licence.
                        Format format = getFirstFormatWithDrmInitData(helper);
                        if (format == null) {
                            startDownload(helper, null);
                            return;
                        }
                        // Read only once a DRM format has been found, and it is expected to carry
                        // the licence URI and headers.
                        MediaItem.DrmConfiguration drmConfiguration = mediaItem.localConfiguration.drmConfiguration;
                        // downloadLicense blocks on the network, so it runs off the main thread.
                        new Thread(() -> {
                            OfflineLicenseHelper offlineLicenseHelper = OfflineLicenseHelper.newWidevineInstance(
                                    drmConfiguration.licenseUri.toString(), drmConfiguration.forceDefaultLicenseUri,
                                    httpDataSourceFactory, drmConfiguration.licenseRequestHeaders,
                                    new DrmSessionEventListener.EventDispatcher());
                            try {
                                byte[] keySetId = offlineLicenseHelper.downloadLicense(format);
                                // On success the request is built on the main thread. On failure
                                // the helper is only released, and no download is queued.
                                mainHandler.post(() -> startDownload(helper, keySetId));
                            } catch (DrmSession.DrmSessionException e) {
                                Log.e(TAG, "Failed to fetch offline DRM license", e);
                                mainHandler.post(helper::release);
                            } finally {
                                // The licence helper is released on both outcomes. The
                                // DownloadHelper is released separately, either in startDownload
                                // or in the posted release.
                                offlineLicenseHelper.release();
                            }
                        }).start();
                    }

                    @Override
                    public void onPrepareError(DownloadHelper helper, IOException e) {
                        // A prepare error ends the toggle after releasing the helper, and no
                        // download is queued.
                        Log.e(TAG, "Failed to start download", e);
                        helper.release();
                    }
                });
    }

    private void startDownload(DownloadHelper helper, byte[] keySetId) {
        // The request must be built before helper.release(). For clear content, keySetId is null,
        // so the request carries no key set id.
        startDownload(helper.getDownloadRequest(null).copyWithKeySetId(keySetId));
        helper.release();
    }

    private static Format getFirstFormatWithDrmInitData(DownloadHelper helper) {
        // Walks periods, then groups, then tracks in order, and returns the first format with
        // drmInitData. Example: in period 0, the first DRM-protected video track ends the scan at
        // once. Returns null when no track has DRM data.
        for (int periodIndex = 0; periodIndex < helper.getPeriodCount(); periodIndex++) {
            for (Tracks.Group group : helper.getTracks(periodIndex).getGroups()) {
                for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                    Format format = group.getTrackFormat(trackIndex);
                    if (format.drmInitData != null) {
                        return format;
                    }
                }
            }
        }
        return null;
    }
}
