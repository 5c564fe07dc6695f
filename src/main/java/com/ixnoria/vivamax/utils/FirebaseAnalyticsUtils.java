/*
 * Sends app events to Firebase Analytics through one static FirebaseAnalytics instance, which
 * initFirebaseAnalytics must create before anything is logged. The report methods check that
 * instance and do nothing while it is null. Each method packs its arguments into a Bundle under
 * fixed keys and logs one fixed event name. The purchase reports share a price step that keeps the
 * first two dot-separated parts of the price, passes each through
 * SubscriptionUtils.getPriceWithAnalytics and rejoins them. They also read the currency through
 * SPUtils under the locale key. Viewing reports reuse a few event names and tell variants apart by
 * the content_type value.
 */
package com.ixnoria.vivamax.utils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnoria.vivamax.bean.PurchaseProductBean;

import java.util.List;

public class FirebaseAnalyticsUtils {

    /**
     * Null until initFirebaseAnalytics runs, so events reported before initialization are dropped.
     */
    private static FirebaseAnalytics firebaseAnalytics;

    public static void initFirebaseAnalytics(Context context) {
        // Only the first call creates the instance and enables collection; later calls keep the
        // existing instance and ignore their context.
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        }
    }

    public static FirebaseAnalytics getFirebaseAnalytics() {
        // Returns null if initFirebaseAnalytics has not run yet.
        return firebaseAnalytics;
    }

    /**
     * 上报页面
     *
     * @param screenName
     */
    public static void reportScreenView(String screenName) {
        Bundle params = new Bundle();

    }

    /**
     * 注销
     */
    public static void reportSignOut() {
        // Logs its event with a null Bundle, so no parameters are attached.
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("sign_up", null);
        }
    }

    /**
     * 用户设备
     */
    public static void reportDeviceByUser() {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            // Build.MODEL is the device model name supplied by the platform.
            params.putString("device", Build.MODEL);
            firebaseAnalytics.logEvent("viva_view_device", params);
        }
    }

    /**
     * 用户观看次数
     */
    public static void reportWatchCount(String item_name) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            // Unlike the watch reports, this sends only item_name, with no content or content_type
            // keys.
            params.putString("item_name", item_name);
            firebaseAnalytics.logEvent("view_item", params);
        }
    }

    /**
     * 订阅的人数
     */
    public static void reportSubscribers() {
        if (firebaseAnalytics != null) {
            // Sent with no parameters, like reportSignOut.
            firebaseAnalytics.logEvent("Subscribers", null);
        }
    }

    /**
     * 订阅
     */
    public static void reportSubscription(String price, String productId) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("payment_type", "google");

            // An empty price leaves out the price key entirely; a null price throws a
            // NullPointerException at this equals call.
            if (!price.equals("")) {
                // Only the first two dot-separated parts are used: "12.50" becomes
                // getPriceWithAnalytics("12") + "." + getPriceWithAnalytics("50"), and in "1.2.3"
                // the third part "3" is dropped.
                if (price.contains(".")) {
                    params.putString("price",
                        SubscriptionUtils.getPriceWithAnalytics(price.split("\\.")[0]) + "." + SubscriptionUtils.getPriceWithAnalytics(price.split("\\.")[1]));
                } else {
                    params.putString("price", SubscriptionUtils.getPriceWithAnalytics(price));
                }
            }

            // The value is read through SPUtils under locale with an empty-string default and cast
            // to String; it does not depend on the price argument.
            params.putString("currency", (String) SPUtils.get("locale", ""));//货币单位，注意与price是否对应
            // The location is the text before the first hyphen of the price, e.g. "PH-99" gives
            // "PH"; a price without a hyphen gives an empty location.
            params.putString("location", price.contains("-")?price.split("-")[0]:"");//地区
            params.putString("productId", productId);
            firebaseAnalytics.logEvent("viva_subscription_success", params);
        }
    }

    /**
     * 订阅 for Prime
     */
    public static void reportSubscriptionByPrime(String price, String productId) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("payment_type", "google");

            // Price formatting, currency and location follow reportSubscription step for step.
            if (!price.equals("")) {
                if (price.contains(".")) {
                    params.putString("price",
                        SubscriptionUtils.getPriceWithAnalytics(price.split("\\.")[0]) + "." + SubscriptionUtils.getPriceWithAnalytics(price.split("\\.")[1]));
                } else {
                    params.putString("price", SubscriptionUtils.getPriceWithAnalytics(price));
                }
            }

            params.putString("currency", (String) SPUtils.get("locale", ""));//货币单位，注意与price是否对应
            params.putString("location", price.contains("-")?price.split("-")[0]:"");//地区
            params.putString("productId", productId);
            // Apart from this event name, the Bundle matches the one reportSubscription builds.
            firebaseAnalytics.logEvent("in_app_purchase_prime", params);
        }
    }

    /**
     * 订阅plus
     */
    public static void reportSubscriptionPlus(String price, PurchaseProductBean.ResultsBean data, String content, String productId, String product_type) {
        if (firebaseAnalytics != null) {

            // Stays empty unless some price_display entry contains the price.
            String location="";

            // Scans every price_display entry and keeps the last one that contains the price, e.g.
            // entries "PH-149" and "US-2.99" with price "149" give "PH-149". An empty price
            // matches every entry, so the last entry is chosen.
            if (data.getPrice_display() != null){
                for (int i=0;i<data.getPrice_display().size();i++){
                    if (data.getPrice_display() != null && data.getPrice_display().get(i).contains(price)){
                        location=data.getPrice_display().get(i);
                    }
                }
            }

            Bundle params = new Bundle();
            params.putString("payment_type", "google");

            // An empty price skips the price key, as in reportSubscription.
            if (!price.equals("")) {
                if (price.contains(".")) {
                    params.putString("price",
                        SubscriptionUtils.getPriceWithAnalytics(price.split("\\.")[0]) + "." + SubscriptionUtils.getPriceWithAnalytics(price.split("\\.")[1]));
                } else {
                    params.putString("price", SubscriptionUtils.getPriceWithAnalytics(price));
                }
            }

            params.putString("currency", (String) SPUtils.get("locale", ""));//货币单位，注意与price是否对应
            // The location is cut from the matched display entry, not from the price: "PH-149"
            // yields "PH".
            params.putString("location", location.contains("-")?location.split("-")[0]:"");//地区
            params.putString("content", content);
            params.putString("productId", productId);
            params.putString("rent_buy", product_type);
            // Shares rent_buy_purchase_success with reportSubscriptionSeassionPass; rent_buy
            // carries the product type given by the caller.
            firebaseAnalytics.logEvent("rent_buy_purchase_success",params);
        }
    }

    /**
     * 订阅plus
     */
    public static void reportSubscriptionSeassionPass(String price, String content, String productId, String product_type) {
        if (firebaseAnalytics != null) {

            Bundle params = new Bundle();
            params.putString("payment_type", "google");

            // Unlike reportSubscription there is no empty check, so an empty price still goes
            // through getPriceWithAnalytics and the price key is always set; no location key is
            // sent.
            if (price.contains(".")) {
                params.putString("price",
                        SubscriptionUtils.getPriceWithAnalytics(price.split("\\.")[0]) + "." + SubscriptionUtils.getPriceWithAnalytics(price.split("\\.")[1]));
            } else {
                params.putString("price", SubscriptionUtils.getPriceWithAnalytics(price));
            }

            params.putString("currency", (String) SPUtils.get("locale", ""));//货币单位，注意与price是否对应
            params.putString("content", content);
            params.putString("productId", productId);
            params.putString("rent_buy", product_type);
            firebaseAnalytics.logEvent("rent_buy_purchase_success",params);
        }
    }

    /**
     * 订阅 for Live
     * @param price
     * @param content
     * @param productId
     */
    public static void reportSubscriptionForLive(String price, String content, String productId) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("payment_type", "google");

            // As in reportSubscriptionSeassionPass, the price key is always set and no location is
            // sent.
            if (price.contains(".")) {
                params.putString("price",
                        SubscriptionUtils.getPriceWithAnalytics(price.split("\\.")[0]) + "." + SubscriptionUtils.getPriceWithAnalytics(price.split("\\.")[1]));
            } else {
                params.putString("price", SubscriptionUtils.getPriceWithAnalytics(price));
            }

            params.putString("currency", (String) SPUtils.get("locale", ""));//货币单位，注意与price是否对应
            params.putString("content", content);
            params.putString("productId", productId);
            firebaseAnalytics.logEvent("plus_viva_purchase_success", params);
        }
    }

    /**
     * Uses the same last-match scan as reportSubscriptionPlus but returns the whole matched entry,
     * not the part before the hyphen. It returns an empty string when nothing matches and works
     * without the analytics instance.
     */
    public static String getLocation(PurchaseProductBean.ResultsBean data, String price){
        String location="";

        List<String> priceDisplay = data.getPrice_display();
        if (priceDisplay != null){
            for (int i=0;i<data.getPrice_display().size();i++){
                if (data.getPrice_display() != null && data.getPrice_display().get(i).contains(price)){
                    location=data.getPrice_display().get(i);
                }
            }
        }
        return location;
    }

    /**
     * 观看量
     */
    public static void reportWatchView(String content, String content_genre) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("content", content);
            // watch_movies is shared with reportWatchViewByPrime and reportWatchViewByBoth;
            // content_type movies, movies_prime or movies_prime_vivamax tells the three apart.
            params.putString("content_type", "movies");
            params.putString("content_genre", content_genre);
            firebaseAnalytics.logEvent("watch_movies", params);
        }
    }

    /**
     * 观看量 for Prime
     */
    public static void reportWatchViewByPrime(String content, String content_genre) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("content", content);
            params.putString("content_type", "movies_prime");
            params.putString("content_genre", content_genre);
            firebaseAnalytics.logEvent("watch_movies", params);
        }
    }

    /**
     * 观看量 for Both
     */
    public static void reportWatchViewByBoth(String content, String content_genre) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("content", content);
            params.putString("content_type", "movies_prime_vivamax");
            params.putString("content_genre", content_genre);
            firebaseAnalytics.logEvent("watch_movies", params);
        }
    }

    /**
     * 观看量 for plus
     */
    public static void reportWatchPlusView(String content, String content_genre) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("content", content);
            // plus_viva_watch_video is shared with reportWatchBundlePlusView, which sends
            // bundle_movies instead of movies.
            params.putString("content_type", "movies");
            params.putString("content_genre", content_genre);
            firebaseAnalytics.logEvent("plus_viva_watch_video", params);
        }
    }

    /**
     * 观看量 for bundle_movie
     */
    public static void reportWatchBundlePlusView(String content, String content_genre) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("content", content);
            params.putString("content_type", "bundle_movies");
            params.putString("content_genre", content_genre);
            firebaseAnalytics.logEvent("plus_viva_watch_video", params);
        }
    }

    /**
     * 观看量 for serieslist
     */
    public static void reportWatchPlusSeriesView(String content, String content_genre) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("content", content);
            // Uses the series content_type like reportSeriesWatchView, but logs the separate
            // plus_watch_series_episodes event.
            params.putString("content_type", "series");
            params.putString("content_genre", content_genre);
            firebaseAnalytics.logEvent("plus_watch_series_episodes", params);
        }
    }

    /**
     * 观看量 for series
     */
    public static void reportSeriesWatchView(String content, String content_genre) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("content", content);
            // watch_series_episodes is shared by this method and its Prime and Both variants,
            // distinguished by series, series_prime and series_prime_vivamax.
            params.putString("content_type", "series");
            params.putString("content_genre", content_genre);
            firebaseAnalytics.logEvent("watch_series_episodes", params);
        }
    }

    /**
     * 观看量 for prime
     */
    public static void reportSeriesWatchViewByPrime(String content, String content_genre) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("content", content);
            params.putString("content_type", "series_prime");
            params.putString("content_genre", content_genre);
            firebaseAnalytics.logEvent("watch_series_episodes", params);
        }
    }

    /**
     * 观看量 for both
     */
    public static void reportSeriesWatchViewByBoth(String content, String content_genre) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("content", content);
            params.putString("content_type", "series_prime_vivamax");
            params.putString("content_genre", content_genre);
            firebaseAnalytics.logEvent("watch_series_episodes", params);
        }
    }

    /**
     * Movie Trailers观看量
     */
    public static void reportMovieTrailers(String content, String content_genre) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("content", content);
            // watch_movies_trailers groups the plain, Prime and Both trailer reports by
            // content_type trailers, trailers_prime and trailers_prime_vivamax.
            params.putString("content_type", "trailers");
            params.putString("content_genre", content_genre);
            firebaseAnalytics.logEvent("watch_movies_trailers", params);
        }
    }

    /**
     * Movie Trailers观看量for Prime
     */
    public static void reportMovieTrailersByPrime(String content, String content_genre) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("content", content);
            params.putString("content_type", "trailers_prime");
            params.putString("content_genre", content_genre);
            firebaseAnalytics.logEvent("watch_movies_trailers", params);
        }
    }

    /**
     * Movie Trailers观看量for Both
     */
    public static void reportMovieTrailersByBoth(String content, String content_genre) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("content", content);
            params.putString("content_type", "trailers_prime_vivamax");
            params.putString("content_genre", content_genre);
            firebaseAnalytics.logEvent("watch_movies_trailers", params);
        }
    }

    /**
     * Movie Trailers观看量for Plus
     */
    public static void reportMoviePlusTrailers(String content, String content_genre) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("content", content);
            // plus_viva_watch_trailers is shared with reportBundleMoviePlusTrailers, which sends
            // bundle_trailer instead.
            params.putString("content_type", "trailers");
            params.putString("content_genre", content_genre);
            firebaseAnalytics.logEvent("plus_viva_watch_trailers", params);
        }
    }

    /**
     * Movie Trailers观看量 for bundle
     */
    public static void reportBundleMoviePlusTrailers(String content, String content_genre) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("content", content);
            params.putString("content_type", "bundle_trailer");
            params.putString("content_genre", content_genre);
            firebaseAnalytics.logEvent("plus_viva_watch_trailers", params);
        }
    }

    /**
     * series Trailers观看量for Plus
     */
    public static void reportSeriesPlusTrailers(String content, String content_genre) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("content", content);
            // Series trailers for Plus reuse the trailers content_type under their own event,
            // plus_watch_series_trailer.
            params.putString("content_type", "trailers");
            params.putString("content_genre", content_genre);
            firebaseAnalytics.logEvent("plus_watch_series_trailer", params);
        }
    }

    /**
     * Movie Bts观看量
     */
    public static void reportMovieBts(String content, String content_genre) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("content", content);
            // watch_movies_BTS is shared with reportBundleMovieBts, told apart by bts versus
            // bundle_bts.
            params.putString("content_type", "bts");
            params.putString("content_genre", content_genre);
            firebaseAnalytics.logEvent("watch_movies_BTS", params);
        }
    }

    /**
     * Movie Bts观看量 for bundle
     */
    public static void reportBundleMovieBts(String content, String content_genre) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("content", content);
            params.putString("content_type", "bundle_bts");
            params.putString("content_genre", content_genre);
            firebaseAnalytics.logEvent("watch_movies_BTS", params);
        }
    }

    /**
     * Movie Mv观看量
     */
    public static void reportMovieMv(String content, String content_genre) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("content", content);
            // watch_movies_MV is shared with reportBundleMovieMv, told apart by mv versus
            // bundle_mv.
            params.putString("content_type", "mv");
            params.putString("content_genre", content_genre);
            firebaseAnalytics.logEvent("watch_movies_MV", params);
        }
    }

    /**
     * Movie Mv观看量 for bundle
     */
    public static void reportBundleMovieMv(String content, String content_genre) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("content", content);
            params.putString("content_type", "bundle_mv");
            params.putString("content_genre", content_genre);
            firebaseAnalytics.logEvent("watch_movies_MV", params);
        }
    }

    /**
     * Series Trailers观看量
     */
    public static void reportSeriesTrailers(String content, String content_genre) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("content", content);
            // watch_series_trailers groups this method and the Prime and Both series trailer
            // reports, distinguished by content_type.
            params.putString("content_type", "trailers");
            params.putString("content_genre", content_genre);
            firebaseAnalytics.logEvent("watch_series_trailers", params);
        }
    }

    /**
     * Series Trailers观看量 for Prime
     */
    public static void reportSeriesTrailersByPrime(String content, String content_genre) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("content", content);
            params.putString("content_type", "trailers_prime");
            params.putString("content_genre", content_genre);
            firebaseAnalytics.logEvent("watch_series_trailers", params);
        }
    }

    /**
     * Series Trailers观看量 for Both
     */
    public static void reportSeriesTrailersByBoth(String content, String content_genre) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("content", content);
            params.putString("content_type", "trailers_prime_vivamax");
            params.putString("content_genre", content_genre);
            firebaseAnalytics.logEvent("watch_series_trailers", params);
        }
    }

    /**
     * Series Bts观看量
     */
    public static void reportSeriesBts(String content, String content_genre) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("content", content);
            // Series BTS and MV views reuse the bts and mv values of the movie reports but log
            // separate event names.
            params.putString("content_type", "bts");
            params.putString("content_genre", content_genre);
            firebaseAnalytics.logEvent("watch_series_BTS", params);
        }
    }

    /**
     * Series Mv观看量
     */
    public static void reportSeriesMv(String content, String content_genre) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            params.putString("content", content);
            params.putString("content_type", "mv");
            params.putString("content_genre", content_genre);
            firebaseAnalytics.logEvent("watch_series_MV", params);
        }
    }

    /**
     * 续订
     */
    public static void reportReNewSubscription() {
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("viva_renew_success", null);
        }
    }

    public static void reportAdView(String adLocation, String adType) {
        if (firebaseAnalytics != null) {
            Bundle params = new Bundle();
            // The ad location becomes the parameter key and the ad type its value, e.g.
            // reportAdView("home", "banner") logs ad_view with home=banner.
            params.putString(adLocation, adType);
            firebaseAnalytics.logEvent("ad_view", params);
        }
    }
}
