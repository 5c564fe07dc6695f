package com.ixnoria.vivamax.download;

import android.app.Notification;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.Scheduler;

import java.util.List;

/**
 * Runs the downloads of {@link DownloadUtils#getDownloadManager}. It does not run in the
 * foreground and has no scheduler, so downloads go on while the app process is alive.
 */
public class AppDownloadService extends DownloadService {

    public AppDownloadService() {
        super(FOREGROUND_NOTIFICATION_ID_NONE);
    }

    @Override
    protected DownloadManager getDownloadManager() {
        return DownloadUtils.getDownloadManager(this);
    }

    @Override
    protected Scheduler getScheduler() {
        return null;
    }

    /** Never called: the service has no foreground notification. */
    @Override
    protected Notification getForegroundNotification(List<Download> downloads, int notMetRequirements) {
        throw new UnsupportedOperationException();
    }
}
