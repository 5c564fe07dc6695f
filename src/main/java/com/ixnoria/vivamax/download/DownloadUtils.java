/*
 * Static holder for the offline-download objects, each built lazily under the class lock. The
 * DownloadManager needs the database provider, the download cache in "<download
 * directory>/downloads" and the HTTP factory. The DownloadTracker is created in the same step as
 * the manager, so either getter initializes both. All objects are built from the application
 * context. The cache uses NoOpCacheEvictor, so downloaded data stays until the download itself is
 * removed. Every method is static synchronized on the same class, so nested getter calls re-enter
 * the lock without blocking.
 */
package com.ixnoria.vivamax.download;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.ixnoria.vivamax.MyApplication;

import java.io.File;
import java.util.concurrent.Executors;

/**
 * App-wide offline download objects, created on first use: the download cache (never evicted),
 * the ExoPlayer DownloadManager run by {@link AppDownloadService}, and the {@link DownloadTracker}.
 */
public class DownloadUtils {
    /**
     * A subdirectory of the download directory. Changing it points the cache at a new folder, so
     * downloads already stored in the old folder would not be found.
     */
    private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";

    private static HttpDataSource.Factory httpDataSourceFactory;
    private static DataSource.Factory dataSourceFactory;
    private static DatabaseProvider databaseProvider;
    private static File downloadDirectory;
    private static Cache downloadCache;
    private static DownloadManager downloadManager;
    private static DownloadTracker downloadTracker;

    /**
     * true selects EXTENSION_RENDERER_MODE_PREFER, which tries extension renderers before the core
     * ones. false selects EXTENSION_RENDERER_MODE_ON, which allows them but behind the core
     * renderers.
     */
    public static RenderersFactory buildRenderersFactory(Context context, boolean preferExtensionRenderer) {
        return new DefaultRenderersFactory(context.getApplicationContext())
                .setExtensionRendererMode(preferExtensionRenderer
                        ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
    }

    private static synchronized HttpDataSource.Factory getHttpDataSourceFactory() {
        if (httpDataSourceFactory == null) {
            // Built once, so a user agent that changes later is not picked up.
            httpDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(MyApplication.getUserAgent());
        }
        return httpDataSourceFactory;
    }

    /**
     * For playing downloaded media: reads from the download cache, and from the network what is
     * not in it, without writing to the cache.
     */
    public static synchronized DataSource.Factory getDataSourceFactory(Context context) {
        if (dataSourceFactory == null) {
            // The application context is taken here because the factory outlives any caller.
            context = context.getApplicationContext();
            dataSourceFactory = new CacheDataSource.Factory()
                    .setCache(getDownloadCache(context))
                    .setUpstreamDataSourceFactory(new DefaultDataSource.Factory(context, getHttpDataSourceFactory()))
                    .setCacheWriteDataSinkFactory(null);
        }
        return dataSourceFactory;
    }

    public static synchronized DownloadManager getDownloadManager(Context context) {
        // Initializes the manager and tracker on first use.
        ensureDownloadManagerInitialized(context);
        return downloadManager;
    }

    public static synchronized DownloadTracker getDownloadTracker(Context context) {
        ensureDownloadManagerInitialized(context);
        return downloadTracker;
    }

    /** App-specific external storage, or internal storage when there is none. */
    public static synchronized File getDownloadDirectory(Context context) {
        if (downloadDirectory == null) {
            // getExternalFilesDir(null) returns null when shared storage is unavailable. The first
            // answer is kept, and later calls reuse it even after storage becomes available.
            downloadDirectory = context.getExternalFilesDir(null);
            if (downloadDirectory == null) {
                downloadDirectory = context.getFilesDir();
            }
        }
        return downloadDirectory;
    }

    private static synchronized Cache getDownloadCache(Context context) {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getDownloadDirectory(context), DOWNLOAD_CONTENT_DIRECTORY);
            // SimpleCache locks its folder, and a second instance on the same folder throws
            // IllegalStateException. This must therefore stay a single shared cache.
            downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor(), getDatabaseProvider(context));
        }
        return downloadCache;
    }

    private static synchronized DatabaseProvider getDatabaseProvider(Context context) {
        if (databaseProvider == null) {
            // The same provider is given to both the cache and the DownloadManager, so one
            // database backs both.
            databaseProvider = new StandaloneDatabaseProvider(context.getApplicationContext());
        }
        return databaseProvider;
    }

    private static synchronized void ensureDownloadManagerInitialized(Context context) {
        if (downloadManager == null) {
            context = context.getApplicationContext();
            // The executor the DownloadManager uses for its download work, with at most six
            // threads.
            downloadManager = new DownloadManager(context, getDatabaseProvider(context), getDownloadCache(context),
                    getHttpDataSourceFactory(), Executors.newFixedThreadPool(6));
            // Created in the same locked block as the manager, so once initialization has run,
            // getDownloadTracker never returns null.
            downloadTracker = new DownloadTracker(context, getHttpDataSourceFactory(), downloadManager);
        }
    }
}
