/*
 * Runs the splash screen's startup requests, each through BasePresenter's subscribeNetworkTask
 * with its own DefaultObserver. It covers a fixed start-up delay, a system-info call that also
 * moves the Firebase push topic to the reported country, ad lookups cached in SPUtils, and link
 * lookups reported to callbacks the caller passes in. Each public method starts an independent
 * request, and no call order is required. getHomeSplashData and getHomeSplashDataNew both write
 * the keys "home_ads", "home_ads_id" and "home_ads_url", so whichever response arrives last
 * decides the stored values.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.ixnoria.vivamax.ads.AdsRepository;
import com.ixnoria.vivamax.ads.AdsResult;
import com.ixnoria.vivamax.ads.MidrollAdBreakConfig;
import com.ixnoria.vivamax.bean.AdsBean;
import com.ixnoria.vivamax.bean.DeferredLinkResponse;
import com.ixnoria.vivamax.bean.GamAdsBean;
import com.ixnoria.vivamax.bean.HomePortraitRequest;
import com.ixnoria.vivamax.bean.NewAdsBean;
import com.ixnoria.vivamax.bean.ParseShortenLinkResponse;
import com.ixnoria.vivamax.bean.SysInfoBean;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.model.AdsModel;
import com.ixnoria.vivamax.model.LatestVersionModel;
import com.ixnoria.vivamax.model.ShareShortenLinkModel;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.view.IDeferredLinkCallback;
import com.ixnoria.vivamax.view.IParseShortenLinkCallback;
import com.ixnoria.vivamax.view.ISplashView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SplashPresenter extends BasePresenter<ISplashView> {

    /**
     * Delay in milliseconds for getInitData's timer, so 5000 means a five-second wait.
     */
    private final static int DELAY_TIME = 5000;
    private final LatestVersionModel latestVersionModel;

    public SplashPresenter(Context context, ISplashView view) {
        super(context, view);
        latestVersionModel = new LatestVersionModel();
    }


    public void getInitData() {
        // Observable.timer emits a single 0L once the delay has elapsed, and that value is what
        // reaches onInitDataSuccess.
        Observable<Long> call = Observable.timer(DELAY_TIME, TimeUnit.MILLISECONDS);

        subscribeNetworkTask(call, new DefaultObserver<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                mView.onInitDataSuccess(aLong);
            }
        });
    }

    public void getLatestVersion() {
        // When no session token is stored, the empty string is sent as the token.
        String sessionToken = (String) SPUtils.get("session_token", "");

        subscribeNetworkTask(latestVersionModel.getLatestVersion(sessionToken), new DefaultObserver<SysInfoBean>() {
            @Override
            public void onSuccess(SysInfoBean sysInfoBean) {
                // The view receives the response before any of the null checks below, so it must
                // handle a partial body itself.
                mView.onLatestVersionData(sysInfoBean);

                // Topic and locale bookkeeping runs only when the whole country chain is present;
                // otherwise nothing is stored.
                if (sysInfoBean != null && sysInfoBean.getCountry() != null && sysInfoBean.getCountry().getCountry() != null) {
                    String newLocale = sysInfoBean.getCountry().getCountry().getIso_code();
                    SPUtils.put("country", newLocale);

                    // "locale" remembers the code last subscribed to, so the old topic can be
                    // dropped. For example, stored "PH" and new "SG" gives unsubscribe "ALL_PH",
                    // subscribe "ALL_SG", then store "SG". Stored "ph" and new "PH" match ignoring
                    // case, so nothing is unsubscribed and "ALL_PH" is subscribed again.
                    String oldLocale = (String) SPUtils.get("locale", "");

                    if (oldLocale.isEmpty()) {
                        FirebaseMessaging.getInstance().subscribeToTopic("ALL_" + newLocale);
                    } else {
                        if (!oldLocale.equalsIgnoreCase(newLocale)) {
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("ALL_" + oldLocale);
                        }
                        FirebaseMessaging.getInstance().subscribeToTopic("ALL_" + newLocale);
                    }
                    SPUtils.put("locale", newLocale);
                }
            }

            // This empty override replaces DefaultObserver's error handling, so a failed lookup
            // reaches neither the view nor the stored keys.
            @Override
            public void onError(Throwable e) {
            }
        });
    }

    public void getHomeSplashData() {
        AdsModel adsModel = new AdsModel();

        String type = "Interstitial Portrait";

        subscribeNetworkTask(adsModel.getAdsData(type), new DefaultObserver<AdsBean>() {
            @Override
            public void onSuccess(AdsBean adsBean) {
                // getResults() must be non-null for the isEmpty call. Only the first result is
                // cached.
                if (adsBean != null && !adsBean.getResults().isEmpty()) {
                    SPUtils.put("home_ads", adsBean.getResults().get(0).getAsset());
                    SPUtils.put("home_ads_id", adsBean.getResults().get(0).getAssetId());
                    // Concatenating with "" turns a null URL into the text "null" rather than
                    // storing null.
                    SPUtils.put("home_ads_url", "" + adsBean.getResults().get(0).getUrl());
                }

            }

            // This empty override replaces DefaultObserver's completion handling.
            @Override
            public void onComplete() {
            }
        });
    }

    public void getHomeSplashDataNew() {
        AdsModel adsModel = new AdsModel();

        HomePortraitRequest request = new HomePortraitRequest();
        request.setFormat("Interstitial Portrait");
        request.setTag("vivamax");

        subscribeNetworkTask(adsModel.getAdsDataNew(request), new DefaultObserver<NewAdsBean>() {
            @Override
            public void onSuccess(NewAdsBean adsBean) {
                if (adsBean != null) {

                    // Each null field becomes an empty string, so this path never stores null or
                    // the text "null".
                    String asset = adsBean.getAsset() == null ? "" : adsBean.getAsset();
                    String assetId = adsBean.getAssetId() == null ? "" : adsBean.getAssetId();
                    String url = adsBean.getUrl() == null ? "" : adsBean.getUrl();

                    SPUtils.put("home_ads", asset);
                    SPUtils.put("home_ads_id", assetId);
                    SPUtils.put("home_ads_url", url);
                }

            }

            @Override
            public void onComplete() {
            }
        });
    }


    public void getGamAds() {

        // The observers for these two repository calls ignore the emitted values.
        subscribeNetworkTask(AdsRepository.getInstance().getAdsUnit(), new DefaultObserver<AdsResult>() {
            @Override
            public void onSuccess(AdsResult adsResult) {
            }
        });

        subscribeNetworkTask(AdsRepository.getInstance().loadMidrollAdBreakConfig(), new DefaultObserver<MidrollAdBreakConfig>() {
            @Override
            public void onSuccess(MidrollAdBreakConfig config) {
            }
        });

        // Keeps only results whose bu is "vivamax" and whose platform is "android_app", compared
        // ignoring case. getBu() and getPlatform() must be non-null. For example, platforms
        // "android_app", "ios" and "ANDROID_APP", all with bu "vivamax", leave two entries. The
        // filtered list is wrapped in a new GamAdsBean stored under "gam_ads", replacing any
        // earlier value.
        subscribeNetworkTask(new AdsModel().getGamAds(), new DefaultObserver<GamAdsBean>() {
            @Override
            public void onSuccess(GamAdsBean gamAdsBean) {
                List<GamAdsBean.ResultsBean> arrlist = new ArrayList<>();
                for (int i = 0; i < gamAdsBean.getResults().size(); i++) {
                    if (gamAdsBean.getResults().get(i).getBu().equalsIgnoreCase("vivamax") && gamAdsBean.getResults().get(i).getPlatform().equalsIgnoreCase("android_app")) {
                        arrlist.add(gamAdsBean.getResults().get(i));
                    }
                }
                GamAdsBean gamAdsBean2 = new GamAdsBean();
                gamAdsBean2.setResults(arrlist);
                SPUtils.putObject("gam_ads", gamAdsBean2);
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    public void parseShortenLink(String url, IParseShortenLinkCallback parseShortenLinkCallback) {
        ShareShortenLinkModel shareModel = new ShareShortenLinkModel();

        subscribeNetworkTask(shareModel.parseShortenLink(url), new DefaultObserver<ParseShortenLinkResponse>() {
            @Override
            public void onSuccess(ParseShortenLinkResponse parseShortenLinkResponse) {
                // mView only gates the callback here. Once the view is gone, the result is
                // dropped.
                if (mView != null) {
                    parseShortenLinkCallback.onParseShortenLinkSuccess(parseShortenLinkResponse);
                }
            }

            @Override
            public void onError(Throwable e) {
                // DefaultObserver's own error handling runs first, then the caller's callback is
                // told.
                super.onError(e);
                if (mView != null) {
                    parseShortenLinkCallback.onParseShortenLinkError();
                }
            }
        });
    }

    public void getDeferredLink(IDeferredLinkCallback deferredLinkCallback) {
        ShareShortenLinkModel shareModel = new ShareShortenLinkModel();

        subscribeNetworkTask(shareModel.getDeferredLink(), new DefaultObserver<List<DeferredLinkResponse>>() {
            @Override
            public void onSuccess(List<DeferredLinkResponse> deferredLinkResponses) {
                // A null or empty list produces no callback. With no onError override, the caller
                // hears nothing on failure either.
                if (mView != null && deferredLinkResponses != null && !deferredLinkResponses.isEmpty()) {
                    deferredLinkCallback.onDeferredLinkSuccess(deferredLinkResponses);
                }
            }
        });
    }
}
