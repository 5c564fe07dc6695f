/*
 * Streaming speed callbacks: success delivers a float threshold, and failure delivers a string.
 */
package com.ixnoria.vivamax.view;

import com.ixnoria.vivamax.common.IBaseView;

public interface ISysInfoView extends IBaseView {
    void onStreamingSpeedSuccess(float streamingThreadshold);
    void onStreamingSpeedFail(String streamingThreadshold);
}
