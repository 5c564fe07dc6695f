/*
 * Loads and edits the signed-in user's watch list and reports to an IWatchListView. getMyList
 * fetches the list with the stored session token and passes its results to the view. deleteMyList
 * removes one item, then calls getMyList to refresh the view and posts the delete response on the
 * default EventBus. Both turn the view's loading indicator on before a network task and off when
 * it ends or fails.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.MyListRequest;
import com.ixnoria.vivamax.bean.MyListResp;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.WatchListModel;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.view.IWatchListView;

import org.greenrobot.eventbus.EventBus;

public class WatchListPresenter extends BasePresenter<IWatchListView> {
    private WatchListModel mWatchListModel;

    public WatchListPresenter(Context context, IWatchListView view) {
        super(context, view);
        mWatchListModel = new WatchListModel();
    }

    public void getMyList() {
        String sessionToken = (String) SPUtils.get("session_token", "");
        // Without a stored session token no request is made and the loading indicator is never
        // shown.
        if(TextUtils.isEmpty(sessionToken)){
            return;
        }
        mView.setLoadingVisibility(true);
        subscribeNetworkTask(mWatchListModel.getMyList(sessionToken), new DefaultObserver<ContentListResp>() {
            @Override
            public void onSuccess(ContentListResp contentListResp) {
                // The indicator stays on here; onComplete below turns it off after the results are
                // delivered.
                mView.onGetWatchListSuccess(contentListResp.getResults());
            }

            @Override
            public void onError(Throwable e) {
                mView.setLoadingVisibility(false);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                mView.setLoadingVisibility(false);
            }
        });
    }

    public void deleteMyList(ContentBean contentBean) {
        mView.setLoadingVisibility(true);
        WatchListModel model = new WatchListModel();
        // The id is picked in the order series title, content id, bundle id: an item with a series
        // title sends that title, one with only a content id sends that id, and one with neither
        // sends its bundle id.
        String contentId = TextUtils.isEmpty(contentBean.getSeriesTitle()) ? (TextUtils.isEmpty(contentBean.getContentId()) ? contentBean.getBundleId() : contentBean.getContentId()) : contentBean.getSeriesTitle();
        MyListRequest request = model.convertToMyListBean(contentId);
        // The content type follows the same tests as the id, so the two always match: TVSeries,
        // Movie or Bundle.
        request.setContentType(TextUtils.isEmpty(contentBean.getSeriesTitle()) ? (TextUtils.isEmpty(contentBean.getContentId()) ? "Bundle" : "Movie") : "TVSeries");
        subscribeNetworkTask(mWatchListModel.deleteMyList(request), new DefaultObserver<MyListResp>() {
            @Override
            public void onSuccess(MyListResp myListResp) {
                // No onComplete hides the indicator for this call; the refresh through getMyList
                // turns it off when the reloaded list arrives.
                getMyList();
                EventBus.getDefault().post(myListResp);
            }

            @Override
            public void onError(Throwable e) {
                mView.setLoadingVisibility(false);
            }
        });
    }

}
