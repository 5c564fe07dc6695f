/*
 * Holds one process-wide reference to the current Cast session and relays its events to a single
 * OnCastCallback. On construction it registers a session listener, then picks up any session that
 * is already current. After that, the listener swaps in the session on start or resume and fires
 * onConnected. When the held session ends, it fires onDisconnected and releases that session.
 * Remote playback progress reaches the callback's onUpdated through one listener object, which
 * CastUtils.startCast attaches after each load and removeProgressListener detaches.
 */
package com.ixnoria.vivamax.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.ixnoria.vivamax.listener.OnCastCallback;

public class ChromeCastHelper {
    private static ChromeCastHelper mChromeCastHelper;
    private CastSession mCastSession;
    private SessionManager mSessionManager;
    private Context mContext;
    private SessionManagerListener<CastSession> mSessionManagerListener;
    private OnCastCallback mOnCastCallback;

    /**
     * Uses double-checked locking, so the Context from the first call is the one kept for the life
     * of the process and later contexts are ignored.
     */
    public static ChromeCastHelper getInstance(Context context) {
        if (mChromeCastHelper == null) {
            synchronized (ChromeCastHelper.class) {
                if (mChromeCastHelper == null) {
                    mChromeCastHelper = new ChromeCastHelper(context);
                }
            }
        }
        return mChromeCastHelper;
    }

    private ChromeCastHelper(Context context) {
        this.mContext = context;
        mSessionManagerListener = new SessionManagerListenerImpl();
        mSessionManager = CastUtils.createSessionManager(context);
        if (mSessionManager != null) {
            mSessionManager.addSessionManagerListener(mSessionManagerListener, CastSession.class);
        }
        if (mCastSession == null) {
            // Picks up a session that was already connected before this helper existed, since no
            // start or resume event will arrive for it.
            mCastSession = CastUtils.createCastSession(context);
        }
    }

    /**
     * Returns true only when a session is held and it reports connected.
     */
    public boolean isConnect() {
        return mCastSession != null && mCastSession.isConnected();
    }

    /**
     * Retries the lookup lazily whenever nothing is held, so a session that became current without
     * a listener event is still found.
     */
    public CastSession getCastSession() {
        if (mCastSession == null) {
            mCastSession = CastUtils.createCastSession(mContext);
        }
        return mCastSession;
    }

    /**
     * Replaces any earlier callback; only the most recently set one receives events.
     */
    public void setOnConnectListener(OnCastCallback connectListener) {
        this.mOnCastCallback = connectListener;
    }

    /**
     * 关闭CastSession连接
     */

    public void releaseCastSession() {
        if (mCastSession != null) {
            RemoteMediaClient media = mCastSession.getRemoteMediaClient();
            if (media != null) {
                // Remote playback is stopped first, and endCurrentSession(true) then ends the
                // session and asks the receiver to stop casting.
                media.stop();
            }
            mSessionManager.endCurrentSession(true);

        }
        // Cleared even when nothing was held, so the next getCastSession does a fresh lookup.
        mCastSession = null;
    }

    /**
     * 播放chromecast进度监听器
     */
    private RemoteMediaClient.ProgressListener listener = new RemoteMediaClient.ProgressListener() {
        // Only progressMs is forwarded; durationMs is dropped.
        @Override
        public void onProgressUpdated(long progressMs, long durationMs) {
            //时间单位为毫秒
            if (mOnCastCallback != null) {
                mOnCastCallback.onUpdated(progressMs);
            }
        }
    };

    /**
     * 设置chromecast进度监听器
     */
    public void setProgressUpdateListener() {
        if (getCastSession() != null) {
            if (getCastSession().getRemoteMediaClient() != null) {
                // The same listener instance is reused here so that removeProgressListener can
                // detach it by reference.
                getCastSession().getRemoteMediaClient().addProgressListener(listener, 1000L);
            }
        }
    }

    /**
     * 取消chromecast进度监听器
     */
    public void removeProgressListener() {
        if (getCastSession() != null) {
            if (getCastSession().getRemoteMediaClient() != null) {
                getCastSession().getRemoteMediaClient().removeProgressListener(listener);
            }
        }
    }

    /**
     * This uses a raw type, so the casts below rely on the registration in the constructor being
     * limited to CastSession.class.
     */
    private class SessionManagerListenerImpl implements SessionManagerListener {

        @Override
        public void onSessionStarting(Session session) {
        }

        @Override
        public void onSessionStarted(Session session, String s) {
            // A started session replaces whatever session was held before.
            mCastSession = (CastSession) session;
            if (mOnCastCallback != null) {
                mOnCastCallback.onConnected();
            }
        }

        @Override
        public void onSessionStartFailed(Session session, int i) {
        }

        @Override
        public void onSessionEnding(Session session) {
        }

        @Override
        public void onSessionResuming(Session session, String s) {
        }

        @Override
        public void onSessionResumed(Session session, boolean b) {
            mCastSession = (CastSession) session;
            if (mOnCastCallback != null) {
                mOnCastCallback.onConnected();
            }
        }

        @Override
        public void onSessionResumeFailed(Session session, int i) {
        }

        @Override
        public void onSessionSuspended(Session session, int i) {

        }

        @Override
        public void onSessionEnded(Session session, int i) {
            // The reference comparison means an end event for any session other than the held one
            // fires nothing.
            if (session == mCastSession) {
                //close cast
                if (mOnCastCallback != null) {
                    mOnCastCallback.onDisconnected();
                }

                // Clearing the held session here makes isConnect return false afterwards.
                releaseCastSession();
            }
        }

    }
}
