/*
 * Plays IMA SDK video ads on one VideoView and reports playback to every registered callback.
 * After loadAd, playAd prepares the ad URL, resumes from savedAdPosition and starts a polling
 * timer whose ticks send progress and record the position. pauseAd stops polling but keeps the
 * position, while stopAd and ad completion reset it to zero. The constructor's completion listener
 * reports content completion until playAd replaces it.
 */
package com.ixnoria.vivamax.adapter;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.widget.VideoView;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoAdPlayerAdapter
        implements VideoAdPlayer {

    private static final long INITIAL_DELAY_MS = 250;

    private static final long POLLING_TIME_MS = 250;

    private static final String LOGTAG = "IMABasicSample";

    private final List<VideoAdPlayerCallback> videoAdPlayerCallbacks =
            new ArrayList<>();

    private final VideoView videoPlayer;

    private int position;

    /**
     * Duration in milliseconds, read when the ad is prepared; it is 0 until then, and
     * getAdProgress reports it as-is.
     */
    private int adDuration;

    /**
     * Non-null only while polling; it also guards startAdTracking against scheduling a second
     * timer.
     */
    private Timer timer;

    /**
     * Millisecond position to resume from; 0 means start from the beginning.
     */
    private int savedAdPosition;

    /**
     * Set by loadAd and passed to every callback, so every event refers to the most recently
     * loaded ad.
     */
    private AdMediaInfo loadedAdMediaInfo;

    private final AudioManager audioManager;

    public VideoAdPlayerAdapter(VideoView videoPlayer, AudioManager audioManager) {
        this.videoPlayer = videoPlayer;

        this.videoPlayer.setOnCompletionListener(
                (MediaPlayer mediaPlayer) -> notifyImaOnContentCompleted());
        this.audioManager = audioManager;
    }

    @Override
    public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
        loadedAdMediaInfo = adMediaInfo;
    }

    @Override
    public void playAd(AdMediaInfo adMediaInfo) {
        videoPlayer.setVideoURI(Uri.parse(adMediaInfo.getUrl()));

        // Duration is known only once the media is prepared. Seeking before start resumes a paused
        // ad where polling last saw it, so a saved 4750 ms resumes at 4750 ms.
        videoPlayer.setOnPreparedListener((MediaPlayer mediaPlayer) -> {
            adDuration = mediaPlayer.getDuration();

            if (savedAdPosition > 0) {
                mediaPlayer.seekTo(savedAdPosition);
            }

            mediaPlayer.start();

            startAdTracking();
        });

        // The lambda returns the notify method's result, which is always true; this tells
        // MediaPlayer the error was handled, so its completion listener is not called.
        videoPlayer.setOnErrorListener((MediaPlayer mediaPlayer, int errorCode, int extra) ->
                notifyImaSdkAboutAdError(errorCode));

        videoPlayer.setOnCompletionListener((MediaPlayer mediaPlayer) -> {
            // Polling is stopped first, so no later tick writes the final position back, and the
            // position is cleared so that the next ad starts at zero.
            stopAdTracking();
            savedAdPosition = 0;
            notifyImaSdkAboutAdEnded();
        });
    }

    @Override
    public void stopAd(AdMediaInfo adMediaInfo) {

        Log.i(LOGTAG, "stopAd");
        stopAdTracking();
        savedAdPosition = 0;
    }

    @Override
    public void pauseAd(AdMediaInfo adMediaInfo) {

        Log.i(LOGTAG, "pauseAd");
        // The saved position is kept so the next playAd resumes from it.
        stopAdTracking();
    }

    @Override
    public void release() {

    }

    @Override
    public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        videoAdPlayerCallbacks.add(videoAdPlayerCallback);
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        videoAdPlayerCallbacks.remove(videoAdPlayerCallback);
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        long currentPosition = 0;
        try {
            // Any exception from the player is swallowed and reported as position 0.
            currentPosition = videoPlayer.getCurrentPosition();
        } catch (Exception e) {

        }
        return new VideoProgressUpdate(currentPosition, adDuration);
    }

    private void startAdTracking() {
        Log.i(LOGTAG, "startAdTracking");

        if (timer != null) {
            return;
        }

        // A local reference lets each tick check that it still belongs to the active timer, since
        // a cancelled timer may already be running a tick.
        final Timer currentTimer = new Timer();
        timer = currentTimer;

        TimerTask updateTimerTaskAction = new TimerTask() {
            @Override
            public void run() {
                VideoProgressUpdate videoProgressUpdate = getAdProgress();

                try {
                    synchronized (VideoAdPlayerAdapter.this) {
                        // A zero reading is never saved, so it cannot wipe a resume point. Taking
                        // the same lock as stopAdTracking stops a tick from saving after its timer
                        // was cleared.
                        if (timer == currentTimer && videoPlayer.getCurrentPosition() != 0) {
                            savedAdPosition = videoPlayer.getCurrentPosition();
                        }
                    }
                } catch (Exception e) {
                    savedAdPosition = 0;
                }

                // Progress is sent even when no position was saved; the update was built earlier,
                // outside the lock.
                notifyImaSdkAboutAdProgress(videoProgressUpdate);
            }
        };

        // The first tick runs after 250 ms and then every 250 ms, on the Timer's own background
        // thread rather than the UI thread.
        timer.schedule(updateTimerTaskAction, INITIAL_DELAY_MS, POLLING_TIME_MS);
    }

    private void notifyImaSdkAboutAdEnded() {

        Log.i(LOGTAG, "notifyImaSdkAboutAdEnded");
        this.savedAdPosition = 0;

        for(VideoAdPlayerCallback videoAdPlayerCallback: videoAdPlayerCallbacks){

            videoAdPlayerCallback.onEnded(loadedAdMediaInfo);
        }
    }

    private void notifyImaSdkAboutAdProgress(VideoProgressUpdate videoProgressUpdate) {

        for(VideoAdPlayerCallback videoAdPlayerCallback: videoAdPlayerCallbacks){

            videoAdPlayerCallback.onAdProgress(loadedAdMediaInfo, videoProgressUpdate);
        }
    }

    private boolean notifyImaSdkAboutAdError(int errorCode) {

        Log.i(LOGTAG, "notifyImaSdkAboutAdError");

        switch (errorCode) {
            case -1010:
                Log.e(LOGTAG, "notifyImaSdkAboutAdError: MEDIA_ERROR_UNSUPPORTED");
                break;
            case -110:
                Log.e(LOGTAG, "notifyImaSdkAboutAdError: MEDIA_ERROR_TIMED_OUT");
                break;
        }

        for(VideoAdPlayerCallback videoAdPlayerCallback: videoAdPlayerCallbacks){

            videoAdPlayerCallback.onError(loadedAdMediaInfo);
        }

        return true;
    }

    public void notifyImaOnContentCompleted(){

        Log.i(LOGTAG, "notifyImaOnContentCompleted");

        for(VideoAdPlayerCallback videoAdPlayerCallback: videoAdPlayerCallbacks){

            videoAdPlayerCallback.onContentComplete();
        }
    }

    private void stopAdTracking() {

        Log.i(LOGTAG, "stopAdTracking");

        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    @Override
    public int getVolume() {

        // Scales the music stream volume to 0..100 with integer division; for example 7 of 15
        // gives 700 / 15 = 46.
        return 100 * audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) /
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
}
