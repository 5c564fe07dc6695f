/*
 * Presenter for the series player view that only hands its context and view to BasePresenter.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;

import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.view.ISeriesPlayerView;

public class SeriesPlayerPresenter extends BasePresenter<ISeriesPlayerView> {
    public SeriesPlayerPresenter(Context mContext, ISeriesPlayerView baseView) {
        super(mContext, baseView);
    }
}
