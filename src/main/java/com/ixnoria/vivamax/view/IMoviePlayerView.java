/*
 * Contract for a movie player screen: other code pulls the continue-watch request from it and
 * pushes back playback details, error codes and preview data.
 */
package com.ixnoria.vivamax.view;

import android.util.Pair;

import com.ixnoria.vivamax.bean.PlayBackDetailBean;
import com.ixnoria.vivamax.bean.PostContinueWatchRequest;
import com.ixnoria.vivamax.bean.PostContinueWatchResp;
import com.ixnoria.vivamax.bean.SeriesPreviewBean;
import com.ixnoria.vivamax.common.IBaseView;

public interface IMoviePlayerView  extends IBaseView {

    PostContinueWatchRequest getContinueWatchRequest();

    /**
     * Playback detail and the continue-watch response arrive together as one pair, in a single
     * callback.
     */
    void getPlayBack(Pair<PlayBackDetailBean, PostContinueWatchResp> pair);

    void getPlayBackError(String errorCode);

    void initTrackerView();

    void getPlayBackPreview(PlayBackDetailBean.PreviewBean.DashBeanX previewBean);
    void getSeriesPlayBackPreview(SeriesPreviewBean.ResultsBean.PreviewBean previewBean);
}
