/*
 * Drives the subscription screen: buying a plan, loading plans, and the eligibility checks run
 * before buying or redeeming a voucher. postPurchase chains the purchase request into a profile
 * reload and merges the subscription fields into the cached "profile" object.
 * getPendingInvitation, getBlockData and checkVpn form a chain in that order, ending in a single
 * view callback. The isBuy flag carried through the chain picks the outcome: the purchase path
 * reports through onVpnStatus, and the voucher path through onShowVoucher or goToVoucher.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;

import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.PurchaseBean;
import com.ixnoria.vivamax.bean.PurchaseRequest;
import com.ixnoria.vivamax.bean.SubscriptionBean;
import com.ixnoria.vivamax.bean.SysInfoBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.LatestVersionModel;
import com.ixnoria.vivamax.model.LoginModel;
import com.ixnoria.vivamax.model.SubscriptionModel;
import com.ixnoria.vivamax.utils.LocalBlockUtils;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.view.ISubscriptionView;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class SubscriptionPresenter extends BasePresenter<ISubscriptionView> {

    private final SubscriptionModel subscriptionModel;
    private final LatestVersionModel latestVersionModel;

    public SubscriptionPresenter(Context context, ISubscriptionView view) {
        super(context, view);
        subscriptionModel = new SubscriptionModel();
        latestVersionModel = new LatestVersionModel();
    }

    /**
     * The purchase response body is unused; its success only triggers getUserProfile with the same
     * session token. A failure in either request reaches onError with its message.
     */
    public void postPurchase(PurchaseRequest purchaseRequest) {
        if (mView != null)
            mView.setLoadingVisibility(true);
        // Both chained requests are subscribed on a fresh thread from Schedulers.newThread.
        subscribeNetworkTask(subscriptionModel.postSubscription(purchaseRequest)
                        .subscribeOn(Schedulers.newThread())
                        .flatMap(new Function<PurchaseBean, ObservableSource<UserProfileResp>>() {
                            @Override
                            public ObservableSource<UserProfileResp> apply(PurchaseBean purchaseBean) throws Exception {
                                return new LoginModel().getUserProfile(purchaseRequest.getSessionToken());
                            }
                        })
                , new DefaultObserver<UserProfileResp>() {

                    @Override
                    public void onSuccess(UserProfileResp userProfileResp) {
                        // Only the four subscription-related fields are refreshed in the cached
                        // profile. When no profile is cached, nothing is written but success is
                        // still reported.
                        ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
                        if (profileBean != null) {
                            profileBean.setSubscription(userProfileResp.getSubscription());
                            profileBean.setActiveSubscriptions(userProfileResp.getActiveSubscriptions());
                            profileBean.setPendingSubscriptions(userProfileResp.getPendingSubscriptions());
                            profileBean.setMainAccountId(userProfileResp.getMainAccountId());
                            SPUtils.putObject("profile", profileBean);
                        }
                        mView.postResult(true, null);
                    }

                    @Override
                    public void onComplete() {
                        mView.setLoadingVisibility(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.postResult(false, e.getMessage());
                    }
                }
        );

    }

    public void getPurchase() {
        if (mView != null)
            mView.setLoadingVisibility(true);
        subscribeNetworkTask(subscriptionModel.getPurchase(), new DefaultObserver<SubscriptionBean>() {
            @Override
            public void onSuccess(SubscriptionBean subscriptionBeans) {
                mView.getSubscription(subscriptionBeans);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });
    }

    public void getBlockData(boolean isBuy) {
        // Falls back to the empty string when no token is stored.
        String sessionToken = (String) SPUtils.get("session_token", "");

        subscribeNetworkTask(latestVersionModel.getLatestVersion(sessionToken), new DefaultObserver<SysInfoBean>() {
            @Override
            public void onSuccess(SysInfoBean sysInfoBean) {

                // Without full country data no view callback fires at all.
                if (sysInfoBean != null && sysInfoBean.getCountry() != null && sysInfoBean.getCountry().getCountry() != null) {

                    // When buying with the VPN check on, a country that getBlockState flags goes
                    // to checkVpn, and any other country gets "not_ph". With the check off, the
                    // result is "". For a voucher, the VPN check on goes straight to checkVpn;
                    // with it off, the voucher is shown only for a flagged country. For example,
                    // buying with the check on and getBlockState returning false gives
                    // onVpnStatus("not_ph").
                    if (isBuy) {
                        if (sysInfoBean.isCheckvpn()) {
                            boolean needVpn = LocalBlockUtils.getBlockState(sysInfoBean.getCountry().getCountry().getIso_code());
                            if (needVpn) {
                                checkVpn(isBuy);
                            } else {
                                mView.onVpnStatus("not_ph");
                            }

                        } else {
                            mView.onVpnStatus("");
                        }

                    } else{
                        if (sysInfoBean.isCheckvpn()) {
                            checkVpn(isBuy);

                        } else {
                            boolean needVoucher = LocalBlockUtils.getBlockState(sysInfoBean.getCountry().getCountry().getIso_code());
                            if (needVoucher) {
                                mView.onShowVoucher();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed lookup reports "not_ph" whatever isBuy is.
                mView.onVpnStatus("not_ph");
            }
        });
    }

    /**
     * A null response, a pending invitation or a failed request all lead to onPending(isBuy). With
     * no pending invitation, buying continues to getBlockData, while the voucher path calls
     * goToVoucher directly.
     */
    public void getPendingInvitation(boolean isBuy) {
        String sessionToken = (String) SPUtils.get("session_token", "");
        subscribeNetworkTask(subscriptionModel.getPendingInvitation(sessionToken), new DefaultObserver<SysInfoBean>() {
            @Override
            public void onSuccess(SysInfoBean sysInfoBean) {
                if (sysInfoBean == null) {
                    mView.onPending(isBuy);
                    return;
                }

                boolean isPendingLogin = sysInfoBean.isPendingInvitationExists();
                if (isPendingLogin) {
                    mView.onPending(isBuy);
                } else {

                    if (isBuy) {
                        getBlockData(isBuy);
                    } else {
                        mView.goToVoucher();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.onPending(isBuy);
            }
        });
    }

    /**
     * A null response or a failure reports "open_vpn" regardless of isBuy. When buying, an active
     * VPN gives "open_vpn" and none gives "". On the voucher path, the voucher is shown only when
     * no VPN is detected; otherwise no callback fires.
     */
    public void checkVpn(boolean isBuy){
        subscribeNetworkTask(latestVersionModel.getVpnStatus(), new DefaultObserver<SysInfoBean>() {
            @Override
            public void onSuccess(SysInfoBean sysInfoBean) {
                if (sysInfoBean != null) {
                    if (isBuy) {
                        if (sysInfoBean.isVpn()) {
                            mView.onVpnStatus("open_vpn");
                        } else {
                            if (isBuy) {
                                mView.onVpnStatus("");
                            }
                        }
                    }else{
                        if(!sysInfoBean.isVpn()){
                            mView.onShowVoucher();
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
        }
        );
    }

}
