/*
 * Callbacks for the player: playback detail paired with continue-watch data, previews, cast
 * playback and casting status; the view also supplies the continue-watch request itself.
 */
package com.ixnoria.vivamax.view;

import android.util.Pair;

import com.ixnoria.vivamax.bean.PlayBackDetailBean;
import com.ixnoria.vivamax.bean.PostContinueWatchRequest;
import com.ixnoria.vivamax.bean.PostContinueWatchResp;
import com.ixnoria.vivamax.bean.SeriesPreviewBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.IBaseView;

public interface IPlayerView extends IBaseView {
    /**
     * The Pair holds the playback detail first and the continue-watch response second.
     */
    void getPlayBack(Pair<PlayBackDetailBean, PostContinueWatchResp> playBackBean);

    void getPlayBackError(String msg);

    PostContinueWatchRequest getContinueWatchRequest();

    void getContinueWatch(PostContinueWatchResp data);

    void getSeriesPlayBackPreview(SeriesPreviewBean seriesItem);

    void getPlayBackPreview(PlayBackDetailBean playBackDetailBean);

    void getCastPlayBack(PlayBackDetailBean results);

    void setCastingStatus(UserProfileResp userProfileResp);
}
