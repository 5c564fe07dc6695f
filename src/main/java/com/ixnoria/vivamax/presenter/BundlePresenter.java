/*
 * Loads a bundle's detail for an IBundleView through a chain of network calls, and also manages
 * the bundle's watch-list entry and share link. getSystemTime fetches the server time and passes
 * it, or null, to getBundleDetail, which stamps it onto the first result and calls
 * getPurchaseList. That step attaches the user's purchase history when a session token exists,
 * then getProductList picks the products matching the bundle's ticket product ids and delivers the
 * first result to responBundleData. An empty bundle, or a failed purchase or product request, ends
 * the chain with responBundleData(null), while a failed bundle request only hides the loading
 * indicator.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnoria.vivamax.bean.BundleBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.CreateShortenLinkResponse;
import com.ixnoria.vivamax.bean.MyListRequest;
import com.ixnoria.vivamax.bean.MyListResp;
import com.ixnoria.vivamax.bean.PurchaseHistorybean;
import com.ixnoria.vivamax.bean.PurchaseProductBean;
import com.ixnoria.vivamax.bean.SysInfoBean;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.BundleModel;
import com.ixnoria.vivamax.model.DownloadListModel;
import com.ixnoria.vivamax.model.LatestVersionModel;
import com.ixnoria.vivamax.model.ShareShortenLinkModel;
import com.ixnoria.vivamax.model.WatchListModel;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.TicketDetailUtils;
import com.ixnoria.vivamax.view.IBundleView;
import com.ixnoria.vivamax.view.ICreateShortenLinkCallback;

import java.util.ArrayList;
import java.util.List;

public class BundlePresenter extends BasePresenter<IBundleView> {
    private BundleModel bundleModel = new BundleModel();
    private WatchListModel mWatchListModel = new WatchListModel();
    private LatestVersionModel latestVersionModel = new LatestVersionModel();

    public BundlePresenter(Context context, IBundleView iView) {
        super(context, iView);
    }

    /**
     * Server time is optional: a null response and a failed request both still go on to the bundle
     * request, with a null time.
     */
    public void getSystemTime(String bundleId){
        mView.setLoadingVisibility(true);
        String token = (String) SPUtils.get("session_token","");
        subscribeNetworkTask(latestVersionModel.getLatestVersion(token), new DefaultObserver<SysInfoBean>() {
            @Override
            public void onSuccess(SysInfoBean data) {
                if (data != null){
                    getBundleDetail(data.getSystemTime(), bundleId);
                }else {
                    getBundleDetail(null, bundleId);
                }
            }

            @Override
            public void onError(Throwable t) {
                getBundleDetail(null, bundleId);
            }
        });
    }

    /**
     * Only results.get(0) is used, and it must carry a non-null ticket product id list because
     * getProductList iterates over it.
     */
    public void getBundleDetail(String time, String bundleId) {
        mView.setLoadingVisibility(true);
        subscribeNetworkTask(bundleModel.getBundle(bundleId), new DefaultObserver<BundleBean>() {
            @Override
            public void onSuccess(BundleBean data) {
                if (data != null && data.getResults() != null && data.getResults().size() != 0 && data.getResults().get(0).getTicketProductId() != null){
                    // time may be null here when the system-time call failed or returned nothing.
                    data.getResults().get(0).setSystemTime(time);
                    getPurchaseList(data);
                }else {
                    // A null bundle, empty results or a missing ticket product id list are all
                    // reported to the view as null.
                    mView.responBundleData(null);
                }
            }

            @Override
            public void onError(Throwable t) {
                mView.setLoadingVisibility(false);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });
    }

    /**
     * Signed-out users skip the history step, and the bean goes straight to the product lookup.
     */
    public void getPurchaseList(BundleBean detailBean) {
        mView.setLoadingVisibility(true);
        String token = (String) SPUtils.get("session_token","");
        if (!TextUtils.isEmpty(token)){
            subscribeNetworkTask(new DownloadListModel().getPurchaseHistory(token), new DefaultObserver<PurchaseHistorybean>() {
                @Override
                public void onSuccess(PurchaseHistorybean data) {
                    if (data != null && data.getResults() != null && data.getResults().size() != 0){
                        // TicketDetailUtils picks the history entry for this bundle's id; with no
                        // purchase history the field is left unset.
                        detailBean.getResults().get(0).setHistoryBean(TicketDetailUtils.getHistoryBean(data, detailBean.getResults().get(0).getBundleId()));
                    }
                    // Runs whether or not history was found, so a user with no purchases still
                    // gets the product list.
                    getProductList(detailBean, detailBean.getResults().get(0).getTicketProductId());
                }

                @Override
                public void onComplete() {
                    mView.setLoadingVisibility(false);
                }

                @Override
                public void onError(Throwable t) {
                    mView.responBundleData(null);
                }
            });
        }else {
            // Same product step as the signed-in path, just without a history request.
            getProductList(detailBean, detailBean.getResults().get(0).getTicketProductId());
        }
    }

    /**
     * Output follows the order of subIdList: for each id, the first product whose subs_id equals
     * it is taken, and ids with no matching product are skipped. Example: ids [A, C] against
     * products [C, B, A] yield [product A, product C].
     */
    public void getProductList(BundleBean detailBean, List<String> subIdList){
        List<PurchaseProductBean.ResultsBean> productBeanList = new ArrayList<>();
        subscribeNetworkTask(new DownloadListModel().getProduct(), new DefaultObserver<PurchaseProductBean>() {
            @Override
            public void onSuccess(PurchaseProductBean data) {
                if (data != null && data.getResults() != null){
                    for (int i = 0; i < subIdList.size(); i++) {
                        for (int j = 0; j < data.getResults().size(); j++) {
                            if (subIdList.get(i).equals(data.getResults().get(j).getSubs_id())){
                                productBeanList.add(data.getResults().get(j));
                                break;
                            }
                        }
                    }
                }
                // A null or result-less product response still delivers the bundle, with an empty
                // product list.
                detailBean.getResults().get(0).setResultsList(productBeanList);
                mView.responBundleData(detailBean.getResults().get(0));
            }

            @Override
            public void onError(Throwable t) {
                mView.responBundleData(null);
            }
        });
    }

    /**
     * Does nothing for a signed-out user and shows no loading indicator; a null response is
     * ignored.
     */
    public void getMyList(){
        String token = (String) SPUtils.get("session_token","");
        if (TextUtils.isEmpty(token)){
            return;
        }
        subscribeNetworkTask(mWatchListModel.getMyList(token), new DefaultObserver<ContentListResp>() {
            @Override
            public void onSuccess(ContentListResp data) {
                if (data != null) {
                    mView.onGetWatchListSuccess(data.getResults());
                }
            }
        });
    }

    public void addMyList(String bundleId){
        mView.setLoadingVisibility(true);
        MyListRequest myListRequest = new WatchListModel().convertToMyListBean(bundleId);
        // Add and delete both tag the request with the content type Bundle before sending it.
        myListRequest.setContentType("Bundle");
        subscribeNetworkTask(mWatchListModel.addMyList(myListRequest), new DefaultObserver<MyListResp>() {
            @Override
            public void onSuccess(MyListResp data) {
                // Add and delete report through the same onHandleMyListSuccess callback, so the
                // view gets no separate signal for which action finished.
                mView.onHandleMyListSuccess(data);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }

            @Override
            public void onError(Throwable t) {
                mView.setLoadingVisibility(false);
            }
        });
    }

    public void deleteMyList(String bundleId){
        mView.setLoadingVisibility(true);
        MyListRequest myListRequest = new WatchListModel().convertToMyListBean(bundleId);
        myListRequest.setContentType("Bundle");
        subscribeNetworkTask(mWatchListModel.deleteMyList(myListRequest), new DefaultObserver<MyListResp>() {
            @Override
            public void onSuccess(MyListResp data) {
                mView.onHandleMyListSuccess(data);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });
    }

    /**
     * The result goes to the supplied callback rather than the view, and only while mView is
     * non-null; this observer overrides only onSuccess.
     */
    public void createShortenLink(String link, ICreateShortenLinkCallback createShortenLinkCallback) {
        subscribeNetworkTask(new ShareShortenLinkModel().createShortenLink(link),
                new DefaultObserver<CreateShortenLinkResponse>() {
                    @Override
                    public void onSuccess(CreateShortenLinkResponse data) {
                        if (mView != null) {
                            createShortenLinkCallback.onCreateShortenLinkSuccess(data);
                        }
                    }
                });
    }
}
