/*
 * Runs purchase recording, cancellation of pending purchases, content-detail loading and
 * region/VPN checks for an IPurchaseView, sending each request through subscribeNetworkTask and
 * reporting each outcome back to the view. The purchase calls share purchaseModel, and each shows
 * the loading indicator before its request. getHistoryPurchase finds a pending purchase for one
 * content id and hands it to cancelPurchase, which ends in onCancelSuccess. getBlockData fetches
 * system info with the stored session token and, when VPN checking is on and the country is
 * flagged, chains into checkVpn; both finish by passing a status string to onVpnStatus.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.PurchaseBean;
import com.ixnoria.vivamax.bean.PurchaseHistorybean;
import com.ixnoria.vivamax.bean.PurchaseRequest;
import com.ixnoria.vivamax.bean.SysInfoBean;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.LatestVersionModel;
import com.ixnoria.vivamax.model.MovieDetailModel;
import com.ixnoria.vivamax.model.PurchaseModel;
import com.ixnoria.vivamax.utils.LocalBlockUtils;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.view.IPurchaseView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PurchasePresenter extends BasePresenter<IPurchaseView> {
    /**
     * Built once in the constructor and reused by postPurchase, getHistoryPurchase and
     * cancelPurchase.
     */
    private PurchaseModel purchaseModel;

    public PurchasePresenter(Context context, IPurchaseView mView) {
        super(context, mView);
        purchaseModel = new PurchaseModel();
    }

    /**
     * On success the view gets true for status "ACTIVE" or "CANCELLED" and false for anything
     * else; on error it gets false, except in the duplicate-key case.
     */
    public void postPurchase(PurchaseRequest purchaseRequest) {
        if (mView != null) {
            mView.setLoadingVisibility(true);
        }
        subscribeNetworkTask(purchaseModel.postPurchase(purchaseRequest), new DefaultObserver<PurchaseBean>() {
            @Override
            public void onSuccess(PurchaseBean purchaseBean) {
                // For example, a response with status "PENDING" reports false even though the call
                // itself succeeded.
                if (purchaseBean.getStatus().equals("ACTIVE") || purchaseBean.getStatus().equals("CANCELLED")) {
                    mView.postResult(purchaseRequest, true);
                } else {
                    mView.postResult(purchaseRequest, false);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A duplicate key error means the purchase was already recorded
                if (e.getMessage() != null && e.getMessage().contains("duplicate key error collection")) {
                    mView.postResult(purchaseRequest, true);
                } else {
                    mView.postResult(purchaseRequest, false);
                }
            }
        });
    }

    /**
     * With no stored session token this returns at once, without showing loading and without any
     * view callback. A null or empty history, no pending match, or a failed request all end in
     * onCancelSuccess, so the caller is told to continue either way.
     */
    public void getHistoryPurchase(String contentId) {
        String token = (String) SPUtils.get("session_token", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        if (mView != null) {
            mView.setLoadingVisibility(true);
        }
        subscribeNetworkTask(purchaseModel.getPurchaseHistory(token), new DefaultObserver<PurchaseHistorybean>() {
            @Override
            public void onSuccess(PurchaseHistorybean purchaseHistorybean) {
                if (purchaseHistorybean == null || purchaseHistorybean.getResults() == null || purchaseHistorybean.getResults().size() <= 0) {
                    mView.onCancelSuccess();
                    return;
                }

                // Cancel the first pending purchase for this content, if any
                for (int i = 0; i < purchaseHistorybean.getResults().size(); i++) {
                    if (purchaseHistorybean.getResults().get(i).getStatus().equals("PENDING")
                            && purchaseHistorybean.getResults().get(i).getContentId().equals(contentId)) {
                        PurchaseRequest purchaseRequest = new PurchaseRequest();
                        purchaseRequest.setContentId(purchaseHistorybean.getResults().get(i).getContentId());
                        purchaseRequest.setPurchaseToken(purchaseHistorybean.getResults().get(i).getPurchaseToken());
                        // The session token comes from preferences, not from the history entry;
                        // the other fields are copied from the matched entry.
                        purchaseRequest.setSessionToken(token);
                        purchaseRequest.setStatus("CANCELLED");
                        purchaseRequest.setSubscriptionId(purchaseHistorybean.getResults().get(i).getSubscriptionId());
                        purchaseRequest.setSubscriptionType(purchaseHistorybean.getResults().get(i).getSubscriptionType());
                        cancelPurchase(purchaseRequest);
                        return;
                    }
                    // Reached only when no earlier entry matched, because a match returns. With
                    // three entries and no pending match for contentId, onCancelSuccess fires
                    // once, at i == 2.
                    if (i == purchaseHistorybean.getResults().size() - 1) {
                        mView.onCancelSuccess();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.onCancelSuccess();
            }
        });
    }

    /**
     * A success reports onCancelSuccess. On error the same request is sent again, so the cancel
     * repeats until one request succeeds, and each retry shows loading again.
     */
    public void cancelPurchase(PurchaseRequest purchaseRequest) {
        if (mView != null) {
            mView.setLoadingVisibility(true);
        }
        subscribeNetworkTask(purchaseModel.cancelPurchase(purchaseRequest), new DefaultObserver<PurchaseBean>() {
            @Override
            public void onSuccess(PurchaseBean purchaseBean) {
                mView.onCancelSuccess();
            }

            @Override
            public void onError(Throwable e) {
                cancelPurchase(purchaseRequest);
            }
        });
    }

    /**
     * Subscribes on the io scheduler and delivers on the main thread. Loading is hidden on error
     * or on completion, not in onSuccess.
     */
    public void getDetail(String id){
        mView.setLoadingVisibility(true);
        MovieDetailModel movieDetailModel = new MovieDetailModel();
        Observable<DetailBean> observable = movieDetailModel.getDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        subscribeNetworkTask(observable, new DefaultObserver<DetailBean>() {
            @Override
            public void onSuccess(DetailBean bean) {
                mView.getData(bean);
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

    /**
     * Outcomes: missing country data or a failed request give "not_ph". With VPN checking off,
     * isBuy gives "" and otherwise there is no callback. With checking on, a false block state for
     * the ISO code gives "not_ph" and a true one defers to checkVpn.
     */
    public void getBlockData(boolean isBuy) {
        mView.setLoadingVisibility(true);
        String sessionToken = (String) SPUtils.get("session_token", "");
        LatestVersionModel mModel = new LatestVersionModel();
        subscribeNetworkTask(mModel.getLatestVersion(sessionToken), new DefaultObserver<SysInfoBean>() {
            @Override
            public void onSuccess(SysInfoBean sysInfoBean) {
                if (sysInfoBean != null && sysInfoBean.getCountry() != null && sysInfoBean.getCountry().getCountry() != null) {
                    if (sysInfoBean.isCheckvpn()) {
                        boolean blockState = LocalBlockUtils.getBlockState(sysInfoBean.getCountry().getCountry().getIso_code());
                        if (blockState) {
                            checkVpn(isBuy);
                        } else {
                            mView.onVpnStatus("not_ph");
                        }
                    } else {
                        if (isBuy) {
                            mView.onVpnStatus("");
                        }
                    }
                } else {
                    mView.onVpnStatus("not_ph");
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.onVpnStatus("not_ph");
            }
        });
    }

    /**
     * A reported VPN, a null body or a failed request give "open_vpn". No VPN gives "" only when
     * isBuy is true; otherwise the view is not called.
     */
    public void checkVpn(boolean isBuy) {
        LatestVersionModel mModel = new LatestVersionModel();
        subscribeNetworkTask(mModel.getVpnStatus(), new DefaultObserver<SysInfoBean>() {
            @Override
            public void onSuccess(SysInfoBean sysInfoBean) {
                if (sysInfoBean != null) {
                    if (sysInfoBean.isVpn()) {
                        mView.onVpnStatus("open_vpn");
                    } else {
                        if (isBuy) {
                            mView.onVpnStatus("");
                        }
                    }
                } else {
                    mView.onVpnStatus("open_vpn");
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.onVpnStatus("open_vpn");
            }
        });
    }
}
