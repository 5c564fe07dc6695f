/*
 * Holds the process-wide ad unit configuration fetched from the server and answers lookups against
 * it. getAdsUnit replaces the cached list and report flag and then picks a homepage unit. Every
 * lookup scans that list in server order and returns the first match or null, so each one returns
 * null until a fetch has delivered results. loadMidrollAdBreakConfig separately caches the midroll
 * interval, and sendReport posts a load report only while the last fetch enabled reporting. The
 * cached fields are written inside the Rx chains and read from callers directly; only instance is
 * volatile.
 */
package com.ixnoria.vivamax.ads;

import android.text.TextUtils;

import com.ixnoria.vivamax.http.HttpClient;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdsRepository {

    /**
     * 600 seconds; used whenever the midroll config is missing, unparsable, non-positive or fails
     * to load.
     */
    private static final int DEFAULT_MIDROLL_INTERVAL_SECONDS = 10 * 60;
    private static volatile AdsRepository instance;
    /**
     * Replaced as a whole on each fetch, never mutated in place; the error paths reset it to the
     * empty list.
     */
    private List<AdsResult> data = Collections.emptyList();
    /**
     * sendReport does nothing while this is false, which holds until a fetch returns a body that
     * enables it.
     */
    private boolean sendAdReqReport = false;
    private int midrollIntervalSeconds = DEFAULT_MIDROLL_INTERVAL_SECONDS;

    private AdsRepository() {
        // Private constructor prevents instantiation
    }

    /**
     * Double-checked locking; the volatile instance field makes the constructed object visible to
     * threads that skip the lock.
     */
    public static AdsRepository getInstance() {

        if (instance == null) {
            synchronized (AdsRepository.class) {
                if (instance == null) {
                    instance = new AdsRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Refreshes the cache and report flag as a side effect, then emits the homepage pick, or
     * nothing when no unit fits. A missing body or any error empties the cache and turns
     * reporting off.
     */
    public Observable<AdsResult> getAdsUnit() {
        return HttpClient.getApiInterface()
                .getCraffViewAdsData("android")
                .flatMap(response -> {
                    if (response != null && response.getResults() != null) {
                        data = response.getResults();
                        sendAdReqReport = response.isSendAdReqReport();
                    } else {
                        data = Collections.emptyList();
                        sendAdReqReport = false;
                    }
                    // true means the "homepage" placement is tried before falling back to
                    // "homepage_backup".
                    AdsResult pick = getAdsDetailByAdFormat(true);
                    // RxJava 2 forbids emitting null, so a missing pick completes the stream empty
                    // instead.
                    return pick == null ? Observable.<AdsResult>empty() : Observable.just(pick);
                })
                .onErrorResumeNext(throwable -> {
                    data = Collections.emptyList();
                    sendAdReqReport = false;
                    return Observable.empty();
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * On success the interval is parsed from the response and the response is passed on; on error
     * the interval is reset and the stream completes without emitting.
     */
    public Observable<MidrollAdBreakConfig> loadMidrollAdBreakConfig() {
        return HttpClient.getApiInterface()
                .getMidrollAdBreakConfig()
                .map(response -> {
                    midrollIntervalSeconds = parseMidrollIntervalSeconds(response);
                    return response;
                })
                .onErrorResumeNext(throwable -> {
                    midrollIntervalSeconds = DEFAULT_MIDROLL_INTERVAL_SECONDS;
                    return Observable.empty();
                })
                .subscribeOn(Schedulers.io());
    }

    public int getMidrollIntervalSeconds() {
        // Falls back to 600 for any non-positive stored value; for example, a configured
        // 40,000,000 minutes overflows minutes * 60 to a negative int and lands here.
        return midrollIntervalSeconds > 0
                ? midrollIntervalSeconds
                : DEFAULT_MIDROLL_INTERVAL_SECONDS;
    }

    /**
     * The homepage pass accepts only units that also pass isHomepageAppOpenCandidate; with false,
     * or when no homepage unit qualifies, the homepage_backup search decides, and null means
     * neither found one.
     */
    public AdsResult getAdsDetailByAdFormat(boolean load_backup_ads) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        if (load_backup_ads) {
            for (AdsResult item : data) {
                if (matchesPlacement(item, "homepage")
                        && isHomepageAppOpenCandidate(item)) {
                    return item;
                }
            }
            return getAdsDetailByAdFormat2();
        }
        return getAdsDetailByAdFormat2();
    }

    public AdsResult getAdsDetailByAdFormat2() {
        if (data == null || data.isEmpty()) {
            return null;
        }
        for (AdsResult item : data) {
            if (matchesPlacement(item, "homepage_backup")
                    && isHomepageAppOpenCandidate(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Same scan as the backup lookup, but for the "homepage_final" placement.
     */
    public AdsResult getAdsDetailByAdFormat3() {
        if (data == null || data.isEmpty()) {
            return null;
        }
        for (AdsResult item : data) {
            if (matchesPlacement(item, "homepage_final")
                    && isHomepageAppOpenCandidate(item)) {
                return item;
            }
        }
        return null;
    }

    public AdsResult getAdsByPlacementAndFormat(String placement, String adFormat) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        // Null or empty arguments default to the pre_free_content placement and the interstitial
        // format.
        String targetPlacement = TextUtils.isEmpty(placement) ? "pre_free_content" : placement;
        String targetFormat = TextUtils.isEmpty(adFormat) ? "interstitial" : adFormat;
        for (AdsResult item : data) {
            if (matchesPlacement(item, targetPlacement)
                    && normalize(targetFormat).equals(normalize(item.getAdFormat()))) {
                return item;
            }
        }
        return null;
    }

    /**
     * Asset ids are matched exactly and case-sensitively via List.contains; the first unit in
     * server order wins, not the first id in ids.
     */
    public AdsResult getAdsUnitWithBanner(List<String> ids) {
        if (data == null || data.isEmpty() || ids == null || ids.isEmpty()) {
            return null;
        }
        for (AdsResult item : data) {
            if (ids.contains(item.getAssetId())) {
                return item;
            }
        }

        return null;
    }

    public List<AdsResult> getAllAdsSnapshot() {
        if (data == null) {
            return Collections.emptyList();
        }
        // A new ArrayList, so changes made by the caller never reach the cache.
        return new ArrayList<>(data);
    }

    public void sendReport(AdsResult result) {
        // Code 1 with no message is the success form, which leaves the error fields unset.
        sendReport(result, 1, null);
    }

    public void sendReport(AdsResult result, int errorCode, String errorMessage) {
        if (result == null || !sendAdReqReport) {
            return;
        }
        AdsReportRequest request = new AdsReportRequest();
        request.setAssetId(safe(result.getAssetId()));
        request.setBusinessUnit(safe(result.getBusinessUnit()));
        request.setPlatform(safe(result.getPlatform()));
        request.setAdPlacement(safe(result.getAdPlacement()));
        request.setAdFormat(safe(result.getAdFormat()));
        request.setAdType(safe(result.getAdType()));
        request.setAdPartner(safe(result.getAdPartner()));
        request.setAdPartnerAppId(safe(result.getAdPartnerAppId()));
        request.setAdPartnerUnitId(safe(result.getAdPartnerUnitId()));
        request.setAdPartnerUnitPath(safe(result.getAdPartnerUnitPath()));
        request.setTimestamp(System.currentTimeMillis());
        // Error fields are filled when a message is present or the code is not 1: (1, "timeout")
        // sends "1" and "timeout", (5, null) sends "5" and "".
        if (!TextUtils.isEmpty(errorMessage) || errorCode != 1) {
            request.setErrorCode(String.valueOf(errorCode));
            request.setErrorMessage(safe(errorMessage));
        }
        // Fire and forget; the empty error consumer keeps a failed report from reaching RxJava's
        // global error handler.
        HttpClient.getApiInterface().reportAdsLoad(request)
                .subscribeOn(Schedulers.io())
                .subscribe(__ -> {
                }, throwable -> {
                });
    }

    /**
     * Only two partner and format pairings pass after normalize: partner_1 or pangle with
     * app_open, and partner_3 or viva_gam with interstitial. For example, "Pangle" with "App Open"
     * passes, and pangle with interstitial fails.
     */
    private boolean isHomepageAppOpenCandidate(AdsResult result) {
        String partner = normalize(result.getAdPartner());
        String adFormat = normalize(result.getAdFormat());
        boolean supportedAppOpen =
                (("partner_1".equals(partner) || "pangle".equals(partner))
                        && "app_open".equals(adFormat));
        boolean supportedGamInterstitial =
                (("partner_3".equals(partner) || "viva_gam".equals(partner))
                        && "interstitial".equals(adFormat));
        return supportedAppOpen || supportedGamInterstitial;
    }

    /**
     * The target may match either the placement or the name, both normalized, so a unit named
     * "Homepage Backup" matches "homepage_backup"; a null unit or empty target never matches.
     */
    private boolean matchesPlacement(AdsResult result, String targetPlacement) {
        if (result == null || TextUtils.isEmpty(targetPlacement)) {
            return false;
        }
        String target = normalize(targetPlacement);
        String adPlacement = normalize(result.getAdPlacement());
        String name = normalize(result.getName());
        return target.equals(adPlacement) || target.equals(name);
    }

    /**
     * The value is in minutes: " 15 " trims to 15 and returns 900; blank, non-numeric, zero or
     * negative values return the default.
     */
    private int parseMidrollIntervalSeconds(MidrollAdBreakConfig config) {
        if (config == null || TextUtils.isEmpty(config.getValue())) {
            return DEFAULT_MIDROLL_INTERVAL_SECONDS;
        }

        try {
            int minutes = Integer.parseInt(config.getValue().trim());
            if (minutes <= 0) {
                return DEFAULT_MIDROLL_INTERVAL_SECONDS;
            }
            return minutes * 60;
        } catch (NumberFormatException ignored) {
            return DEFAULT_MIDROLL_INTERVAL_SECONDS;
        }
    }

    /**
     * null becomes "", then the value is trimmed, lowercased, and hyphens and spaces become
     * underscores: " App-Open " gives "app_open".
     */
    private String normalize(String value) {
        return safe(value).trim().toLowerCase()
                .replace("-", "_")
                .replace(" ", "_");
    }

    private String safe(String value) {
        return value == null ? "" : value;
    }

}
