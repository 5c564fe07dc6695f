/*
 * Loads the continue-watch list for the history screen and hands any non-null response to the
 * view.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.HomeListModel;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.view.IHistoryView;

public class HistoryListPresenter extends BasePresenter<IHistoryView> {

    private HomeListModel mHomeListModel;
    private String mSessionToken;

    public HistoryListPresenter(Context context, IHistoryView view) {
        super(context, view);
        mHomeListModel = new HomeListModel();
        // The token is read once here, so a login or logout after construction is not seen until a
        // new presenter is made.
        mSessionToken = (String) SPUtils.get("session_token", "");
    }

    public void getHistoryList() {

        // Without a token nothing is requested and the view gets no callback.
        if (TextUtils.isEmpty(mSessionToken)) {
            return;
        }

        subscribeNetworkTask(mHomeListModel.getContinueWatch(mSessionToken), new DefaultObserver<ContentListResp>() {
            @Override
            public void onSuccess(ContentListResp model) {
                if (model != null) {
                    mView.getContinueWatchData(model);
                }
            }

            // There is no onError override here, so failures are left to DefaultObserver's own
            // handling.
            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });
    }
}
