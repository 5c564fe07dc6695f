/*
 * Decides whether a trailer may auto-play, in two independent checks. The banner check reads an
 * "autoPlayTrailer" custom field on the content. When the content has none, it falls back to the
 * same field on the seasons of its series, fetched for season 1, and anything left unresolved
 * counts as false. The play check derives a block status from the latest-version response and an
 * optional VPN lookup. It then refuses, allows outright, or allows only when the user profile has
 * active subscriptions.
 */
package com.ixnoria.vivamax.model;

import android.text.TextUtils;

import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.ContentCustomField;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.utils.LocalBlockUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.List;

public class TrailerAutoPlayModel {

    public Observable<Boolean> getBannerTrailerAutoPlaySetting(ContentBean contentBean){
        Boolean isAutoPlay = isAutoPlayTrailer(contentBean.getCustom());
        // Null means the content has no autoPlayTrailer field. Only then is the series consulted,
        // and only when a series title exists.
        if (isAutoPlay == null) {
            String seriesTitle = contentBean.getSeriesTitle();
            if (!TextUtils.isEmpty(seriesTitle)) {
                SeriesDetailModel seriesDetailModel = new SeriesDetailModel();
                return seriesDetailModel.getDetail(seriesTitle, 1).map(new Function<DetailSeriesBean, Boolean>() {
                    @Override
                    public Boolean apply(DetailSeriesBean detailSeriesBean) throws Exception {
                        List<DetailSeriesBean.ResultsBean> resultsBeans = detailSeriesBean.getResults();
                        // Seasons are inspected only when the detail has a non-null first result;
                        // otherwise the answer is false.
                        if (resultsBeans != null && !resultsBeans.isEmpty() && resultsBeans.get(0) != null) {
                            Boolean b = getSeriesAutoPlayTrailerSetting(detailSeriesBean);
                            // A null result, meaning no season carries the field, becomes false.
                            return Boolean.TRUE.equals(b);
                        } else {
                            return false;
                        }
                    }
                });
            }
        }
        // Reached when the content field decided the answer or there is no series title; a null
        // here also yields false.
        return Observable.just(Boolean.TRUE.equals(isAutoPlay));
    }

    /**
     * Scans the seasons in order and returns the first autoPlayTrailer field found, with the same
     * value and default rule as isAutoPlayTrailer. Returns null when no season has the field.
     */
    private Boolean getSeriesAutoPlayTrailerSetting(DetailSeriesBean detailSeriesBean) {
        if (detailSeriesBean != null && detailSeriesBean.getSeasons() != null && !detailSeriesBean.getSeasons().isEmpty()) {
            for (DetailSeriesBean.SeasonsBean seasonsBean : detailSeriesBean.getSeasons()) {
                List<ContentCustomField> contentCustomFields = seasonsBean.getCustom();
                if (contentCustomFields == null) {
                    continue;
                }
                for (ContentCustomField contentCustomField : contentCustomFields) {
                    if (contentCustomField == null) {
                        continue;
                    }
                    if ("autoPlayTrailer".equalsIgnoreCase(contentCustomField.getKey())) {
                        if (contentCustomField.getValue() != null) {
                            return contentCustomField.getValue();
                        }
                        return contentCustomField.getDefaultValue() == null || contentCustomField.getDefaultValue();
                    }
                }
            }
        }
        return null;
    }

    /**
     * The key match ignores case and the first matching field wins. An explicit value is returned
     * as is; without one the default is used, and a missing default means true. Null means no
     * matching field.
     */
    private Boolean isAutoPlayTrailer(List<ContentCustomField> customFields) {
        if (customFields == null) {
            return null;
        }
        for (ContentCustomField customField : customFields) {
            if (customField == null) {
                continue;
            }
            if ("autoPlayTrailer".equalsIgnoreCase(customField.getKey())) {
                if (customField.getValue() != null) {
                    return customField.getValue();
                } else return customField.getDefaultValue() == null || customField.getDefaultValue();
            }
        }
        return null;
    }

    /**
     * Either block status stops auto-play. Any other status, including the empty string, goes on
     * to the subscription check unless that check is skipped. An error anywhere in the chain,
     * including the profile request, becomes false.
     */
    public Observable<Boolean> canAutoPlay(boolean skipUserProfileCheck, String token){
        return getBlockStatus(token).observeOn(AndroidSchedulers.mainThread())
                .flatMap(blockStatus -> {
                    if ("not_ph".equals(blockStatus)||"open_vpn".equals(blockStatus)){
                        return Observable.just(false);
                    }else {
                        if (skipUserProfileCheck){
                            return Observable.just(true);
                        }else {
                            // Playable only when the profile lists at least one active
                            // subscription; a null or empty list gives false.
                            return new LoginModel().getUserProfile(token) .map(userProfileResp -> {
                                if (userProfileResp.getActiveSubscriptions() != null && !userProfileResp.getActiveSubscriptions().isEmpty()) {
                                    return true;
                                }else {
                                    return false;
                                }
                            });
                        }
                    }
                }).onErrorReturnItem(false);
    }

    /**
     * Maps the latest-version response to a status string. VPN checking off gives "". With VPN
     * checking on, a country that LocalBlockUtils reports true for triggers a VPN lookup, which
     * gives "open_vpn" or "".
     */
    private Observable<String> getBlockStatus(String token) {
        LatestVersionModel latestVersionModel = new LatestVersionModel();
        return latestVersionModel.getLatestVersion(token).flatMap(latestVersionBean -> {
            String blockStatus = "not_ph";
            if (latestVersionBean.getCountry() != null && latestVersionBean.getCountry().getCountry() != null) {
                if (latestVersionBean.isCheckvpn()) {
                    boolean isBlockCountry = LocalBlockUtils.getBlockState(latestVersionBean.getCountry().getCountry().getIso_code());
                    if (isBlockCountry) {
                        // An empty or failed VPN lookup counts as "open_vpn", so auto-play is
                        // refused when the VPN state cannot be confirmed.
                        return latestVersionModel.getVpnStatus().map(vpnBean -> {
                            if (vpnBean.isVpn()) {
                                return "open_vpn";
                            } else {
                                return "";
                            }
                        }).defaultIfEmpty("open_vpn").onErrorReturnItem("open_vpn");
                    }
                } else {
                    return Observable.just("");
                }
            }
            // Reached with no country data, or with VPN checking on and a country LocalBlockUtils
            // reports false for, so the result stays "not_ph". The outer chain also maps an empty
            // or failed latest-version call to "not_ph".
            return Observable.just(blockStatus);
        }).defaultIfEmpty("not_ph").onErrorReturnItem("not_ph");
    }
}
