/*
 * Looks up the Cast session and starts remote playback on it. The lookups chain from castContext
 * to createSessionManager to createCastSession, and each step returns null when the step before it
 * does, so an unavailable Cast framework ends as a null session rather than an exception. The
 * three startCast overloads each build movie metadata and a MediaInfo for a DASH or HLS URL. They
 * load it through the session's RemoteMediaClient at the given start position with autoplay on,
 * then have the shared ChromeCastHelper attach its progress listener so playback position flows
 * back to its callback.
 */
package com.ixnoria.vivamax.cast;

import android.content.Context;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.bean.PlayBackDetailBean;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.utils.SPUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

public class CastUtils {
    private static List<MediaTrack> mediaTrackList;

    /**
     * Returns the shared CastContext or null. The catch turns any RuntimeException from
     * getSharedInstance into a printed stack trace and a null result, so every caller must
     * null-check.
     */
    public static CastContext castContext(Context context) {
        try {
            return CastContext.getSharedInstance(ViewPumpContextWrapper.wrap(context));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static SessionManager createSessionManager(Context context) {
        CastContext castContext = castContext(ViewPumpContextWrapper.wrap(context));
        if (castContext != null) {
            return castContext.getSessionManager();
        }
        return null;
    }

    /**
     * Returns the session already current under the given manager, or null when the manager is
     * null or no Cast session is current.
     */
    public static CastSession createCastSession(SessionManager sessionManager) {
        if (sessionManager != null) {
            return sessionManager.getCurrentCastSession();
        }
        return null;
    }

    /**
     * Does the same lookup starting from a Context, and yields null when either the CastContext or
     * its session manager can't be obtained.
     */
    public static CastSession createCastSession(Context context) {
        SessionManager sessionManager = createSessionManager(context);
        if (sessionManager != null) {
            return sessionManager.getCurrentCastSession();
        }
        return null;
    }

    /**
     * This DASH overload does nothing unless both the session and dashBean are non-null; position
     * is the start offset in milliseconds passed to MediaLoadOptions.
     */
    public static void startCast(CastSession castSession, String title, String headImg, PlayBackDetailBean.MediaBean.DashBean dashBean, long position) {
        if (castSession != null && dashBean != null) {
            MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
            movieMetadata.putString("title", title);
            //the profile email is sent as the description
            ProfileBean profile = (ProfileBean) SPUtils.getObject("profile");
            if (profile != null) {
                movieMetadata.putString("description", profile.getEmail());
            }
            // These custom entries travel in the metadata alongside the content ID, so the stream
            // URL appears twice: as the MediaInfo content ID and as the mediaUrl entry.
            movieMetadata.putString("mediaUrl", dashBean.getUrl());
            movieMetadata.putString("licenseUrl", dashBean.getLicense());
            movieMetadata.putString("imageUrl", headImg);
            MediaInfo mediaInfo = new MediaInfo.Builder(dashBean.getUrl())
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentType("application/dash+xml")
                    .setMetadata(movieMetadata)
                    .build();
            // With no RemoteMediaClient on the session, nothing is loaded and no progress listener
            // is attached.
            RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
            if (remoteMediaClient != null) {
                remoteMediaClient.load(mediaInfo, new MediaLoadOptions.Builder().setPlayPosition(position)
                        .setAutoplay(true).build());
                // The listener is attached only after load has been sent, with a 1000 ms interval,
                // so the helper's callback gets the remote position about once a second.
                ChromeCastHelper.getInstance(MyApplication.sContext).setProgressUpdateListener();
            }
        }
    }

    //hls
    public static void startCast(CastSession castSession, String title, String headImg, String mediaUrl, long position) {
        // This HLS overload checks only the session; the same mediaUrl serves as content ID and
        // mediaUrl entry.
        if (castSession != null) {
            MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
            movieMetadata.putString("title", title);
            movieMetadata.putString("mediaUrl", mediaUrl);
            movieMetadata.putString("licenseUrl", "");
            movieMetadata.putString("imageUrl", headImg);
            // The content type application/x-mpegURL marks the stream as HLS, where the other
            // overloads send application/dash+xml.
            MediaInfo mediaInfo = new MediaInfo.Builder(mediaUrl)
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentType("application/x-mpegURL")
                    .setMetadata(movieMetadata)
                    .build();
            RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
            if (remoteMediaClient != null) {
                remoteMediaClient.load(mediaInfo, new MediaLoadOptions.Builder().setPlayPosition(position)
                        .setAutoplay(true).build());
                ChromeCastHelper.getInstance(MyApplication.sContext).setProgressUpdateListener();
            }
        }
    }


    /**
     * This overload checks only the session, so dashBean must be non-null here. The mediaTracks
     * are attached to the MediaInfo, and ids selects which of them start active. For example, a
     * text track with ID 1 in mediaTracks and ids of {1} starts playback with that track shown.
     */
    public static void startCast(CastSession castSession, String title, String headImg, List<MediaTrack> mediaTracks,
                                 long[] ids, PlayBackDetailBean.MediaBean.DashBean dashBean, long position) {
        if (castSession != null) {
            MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
            movieMetadata.putString("title", title);
            movieMetadata.putString("mediaUrl", dashBean.getUrl());
            movieMetadata.putString("licenseUrl", dashBean.getLicense());
            movieMetadata.putString("imageUrl", headImg);
            MediaInfo mediaInfo = new MediaInfo.Builder(dashBean.getUrl())
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentType("application/dash+xml")
                    .setMetadata(movieMetadata)
                    .setMediaTracks(mediaTracks)
                    .build();
            RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
            if (remoteMediaClient != null) {
                remoteMediaClient.load(mediaInfo, new MediaLoadOptions.Builder()
                        .setPlayPosition(position)
                        .setActiveTrackIds(ids)
                        .setAutoplay(true).build());
                ChromeCastHelper.getInstance(MyApplication.sContext).setProgressUpdateListener();
            }
        }
    }

    public static List<MediaTrack> getMediaTrackList() {
        return mediaTrackList;
    }
}
