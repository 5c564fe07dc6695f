/*
 * Turns detail, series, bundle and purchase beans into display strings and filtered lists for
 * ticket and purchase screens. The period methods choose a label from which date fields are
 * non-null and from what TimeUtils.compareCurrentTime returns. They then format the dates through
 * the TimeUtils parseDate helpers. The purchase helpers filter product lists by active status, by
 * a price-display prefix and by the rent_buy marker, and they pick the purchase-history entry for
 * a content id. refreshBundleData fills two static lists that checkIsBundle and getBundleData read
 * later, so those two return false or null until it has run at least once.
 */
package com.ixnoria.vivamax.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.BundleBean;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.LocaleBundleBean;
import com.ixnoria.vivamax.bean.PurchaseHistorybean;
import com.ixnoria.vivamax.bean.PurchaseProductBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, and the only state kept between calls is the pair of bundle lists below.
 */
public class TicketDetailUtils {
    
    /**
     * Content ids of every item in every bundle from the last refreshBundleData call, in input
     * order and with duplicates kept; it is null until that first call.
     */
    static List<String> bundleList;
    /**
     * One entry per bundle from the last refreshBundleData call, holding its bundle id and start
     * and end times; it is created and cleared together with bundleList.
     */
    static List<LocaleBundleBean> localeBundleBeans;

    /**
     * Returns "" when availableFrom is null. When compareCurrentTime(availableFrom) returns 1 it
     * builds an early-access range, leaving the end blank if availableTo is null. Any other result
     * gives a single "Coming on" date.
     */
    public static String getPeriod(DetailBean.ResultsBean data) {
        if (data.getAvailableFrom() != null) {
            if (TimeUtils.compareCurrentTime(data.getAvailableFrom()) == 1) {
                if (data.getAvailableTo() != null) {
                    return "Early Access Period: \n" + TimeUtils.parseDate8(data.getAvailableFrom()) + " - " + TimeUtils.parseDate8(data.getAvailableTo());
                } else {
                    return "Early Access Period: \n" + TimeUtils.parseDate8(data.getAvailableFrom()) + " -   ";
                }
            } else {
                return "Coming on: " + TimeUtils.parseDate8(data.getAvailableFrom());
            }
        }
        return "";

    }

    /**
     * Same branching as getPeriod, but it reads startTime and endTime from a bundle result and
     * uses bundle labels. Its "Coming on" text puts the date on a new line.
     */
    public static String getBundlePeriod(BundleBean.ResultsBean data) {
        if (data.getStartTime() != null) {
            if (TimeUtils.compareCurrentTime(data.getStartTime()) == 1) {
                if (data.getEndTime() != null) {
                    return "Bundle Access Period: \n" + TimeUtils.parseDate8(data.getStartTime()) + " - " + TimeUtils.parseDate8(data.getEndTime());
                } else {
                    return "Bundle Access Period: \n" + TimeUtils.parseDate8(data.getStartTime()) + " -   ";
                }
            } else {
                return "Bundle Coming on: \n" + TimeUtils.parseDate8(data.getStartTime());
            }
        }
        return "";
    }

    /**
     * String-argument form of getBundlePeriod for callers without a bean; unlike getBundlePeriod,
     * its "Coming on" text keeps the date on the same line.
     */
    public static String getBundlePeriod3(String StartTime,String EndTime) {
        if (StartTime != null) {
            if (TimeUtils.compareCurrentTime(StartTime) == 1) {
                if (EndTime != null) {
                    return "Bundle Access Period: \n" + TimeUtils.parseDate8(StartTime) + " - " + TimeUtils.parseDate8(EndTime);
                } else {
                    return "Bundle Access Period: \n" + TimeUtils.parseDate8(StartTime) + " -   ";
                }
            } else {
                return "Bundle Coming on: " + TimeUtils.parseDate8(StartTime);
            }
        }
        return "";
    }

    /**
     * Bundle labels applied to a detail result's availableFrom and availableTo, with parseDate8
     * used for every date.
     */
    public static String getBundlePeriod1(DetailBean.ResultsBean data) {
        if (data.getAvailableFrom() != null) {
            if (TimeUtils.compareCurrentTime(data.getAvailableFrom()) == 1) {
                if (data.getAvailableTo() != null) {
                    return "Bundle Access Period: \n" + TimeUtils.parseDate8(data.getAvailableFrom()) + " - " + TimeUtils.parseDate8(data.getAvailableTo());
                } else {
                    return "Bundle Access Period: \n" + TimeUtils.parseDate8(data.getAvailableFrom()) + " -   ";
                }
            } else {
                return "Bundle Coming on: \n" + TimeUtils.parseDate8(data.getAvailableFrom());
            }
        }
        return "";

    }

    /**
     * Formats the access range with parseDate9, while the "available on" fallback for any other
     * compareCurrentTime result still uses parseDate8.
     */
    public static String getBundlePeriod2(DetailBean.ResultsBean data) {
        if (data.getAvailableFrom() != null) {
            if (TimeUtils.compareCurrentTime(data.getAvailableFrom()) == 1) {
                if (data.getAvailableTo() != null) {
                    return "Bundle Access Period: \n" + TimeUtils.parseDate9(data.getAvailableFrom()) + " - " + TimeUtils.parseDate9(data.getAvailableTo());
                } else {
                    return "Bundle Access Period: \n" + TimeUtils.parseDate9(data.getAvailableFrom()) + " -   ";
                }
            } else {
                return "Content is available on " + TimeUtils.parseDate8(data.getAvailableFrom());
            }
        }
        return "";

    }

    /**
     * Never returns an empty string: whichever of the live start and end times is missing is left
     * blank around the " - ", so with both null the result is just the header and a dash.
     */
    public static String getLivePeriod(DetailBean.ResultsBean data) {
        if (data.getLiveStartTime() != null) {
            if (data.getLiveEndTime() != null) {
                return "Live Stream on: \n" + TimeUtils.parseDate8(data.getLiveStartTime()) + " - " + TimeUtils.parseDate8(data.getLiveEndTime());
            } else {
                return "Live Stream on: \n" + TimeUtils.parseDate8(data.getLiveStartTime()) + " - ";
            }
        } else if (data.getLiveEndTime() != null) {
            return "Live Stream on: \n" + " - " + TimeUtils.parseDate8(data.getLiveEndTime());
        }


        return "Live Stream on: \n" + " - ";
    }

    /**
     * Series-result twin of getPeriod(DetailBean.ResultsBean) with identical branching and text.
     */
    public static String getPeriod(DetailSeriesBean.ResultsBean resultsBean) {
        if (resultsBean.getAvailableFrom() != null) {
            if (TimeUtils.compareCurrentTime(resultsBean.getAvailableFrom()) == 1) {
                if (resultsBean.getAvailableTo() != null) {
                    return "Early Access Period: \n" + TimeUtils.parseDate8(resultsBean.getAvailableFrom()) + " - " + TimeUtils.parseDate8(resultsBean.getAvailableTo());
                } else {
                    return "Early Access Period: \n" + TimeUtils.parseDate8(resultsBean.getAvailableFrom()) + " -   ";
                }
            } else {
                return "Coming on: " + TimeUtils.parseDate8(resultsBean.getAvailableFrom());
            }
        }
        return "";
    }

    /**
     * Only seasonPassTill matters here; the series result's availability dates are not read.
     */
    public static String getPeriodBySeasonPass(DetailSeriesBean.ResultsBean resultsBean) {
        if (resultsBean.getSeasonPassTill() != null) {
            return "Season Pass Period: \nUntil " + TimeUtils.parseDate8(resultsBean.getSeasonPassTill());
        }
        return "";

    }

    /**
     * A second "available on" line is added only when availableFrom is non-null and
     * compareCurrentTime returns -1. Results of 0 or 1 give only the season-pass line.
     */
    public static String getPeriodBySeasonPass(DetailBean.ResultsBean resultsBean) {
        if (resultsBean.getSeasonPassTill() != null) {
            if (resultsBean.getAvailableFrom() != null && TimeUtils.compareCurrentTime(resultsBean.getAvailableFrom()) == -1) {
                return "Season Pass Period: \nUntil " + TimeUtils.parseDate8(resultsBean.getSeasonPassTill()) + "\nContent is available on " + TimeUtils.parseDate8(resultsBean.getAvailableFrom());
            } else {
                return "Season Pass Period: \nUntil " + TimeUtils.parseDate8(resultsBean.getSeasonPassTill());
            }
        }
        return "";

    }

    /**
     * Same logic as getPeriodBySeasonPass for a detail result, but "Until" stays on the header
     * line instead of starting a new one.
     */
    public static String getPeriodByPurchaseSeasonPass(DetailBean.ResultsBean resultsBean) {
        if (resultsBean.getSeasonPassTill() != null) {
            if (resultsBean.getAvailableFrom() != null && TimeUtils.compareCurrentTime(resultsBean.getAvailableFrom()) == -1) {
                return "Season Pass Period: Until " + TimeUtils.parseDate8(resultsBean.getSeasonPassTill()) + "\nContent is available on " + TimeUtils.parseDate8(resultsBean.getAvailableFrom());
            } else {
                return "Season Pass Period: Until " + TimeUtils.parseDate8(resultsBean.getSeasonPassTill());
            }
        }
        return "";

    }

    /**
     * Both seasonPassTill and availableFrom must be set, although only availableFrom appears in
     * the text.
     */
    public static String getPeriodByPurchaseSeasonPassPreOrder(DetailBean.ResultsBean resultsBean) {
        if (resultsBean.getSeasonPassTill() != null && resultsBean.getAvailableFrom() != null) {
            return "Content is available on " + TimeUtils.parseDate8(resultsBean.getAvailableFrom());
        }
        return "";
    }

    /**
     * Unlike getBundlePeriod2, the branch for any result other than 1 also shows an access range,
     * but it always leaves the end blank and ignores availableTo.
     */
    public static String getPeriodByRentBundle(DetailBean.ResultsBean resultsBean) {
        if (resultsBean.getAvailableFrom() != null) {
            if (TimeUtils.compareCurrentTime(resultsBean.getAvailableFrom()) == 1) {
                if (resultsBean.getAvailableTo() != null) {
                    return "Bundle Access Period: \n" + TimeUtils.parseDate9(resultsBean.getAvailableFrom()) + " - " + TimeUtils.parseDate9(resultsBean.getAvailableTo());
                } else {
                    return "Bundle Access Period: \n" + TimeUtils.parseDate9(resultsBean.getAvailableFrom()) + " -   ";
                }
            } else {
                return "Bundle Access Period: \n" + TimeUtils.parseDate9(resultsBean.getAvailableFrom()) + " -   ";
            }
        }
        return "";
    }

    /**
     * Unlike the other period methods, the result does not depend on compareCurrentTime: a
     * non-null availableFrom always gives the "Available from" text.
     */
    public static String getPeriodByBuyBundle(DetailBean.ResultsBean resultsBean) {
        if (resultsBean.getAvailableFrom() != null) {
            return "Available from: " + TimeUtils.parseDate8(resultsBean.getAvailableFrom());
        }
        return "";
    }

    /**
     * Like getPeriodByBuyBundle, this only checks availableFrom for null; the label ends with a
     * colon.
     */
    public static String getPeriodByBundleComingSoon(DetailBean.ResultsBean resultsBean) {
        if (resultsBean.getAvailableFrom() != null) {
            return "Content is available on: " + TimeUtils.parseDate8(resultsBean.getAvailableFrom());
        }
        return "";
    }

    /**
     * Upper-case single-line season-pass label built from a ContentBean, for list items rather
     * than detail screens.
     */
    public static String getPeriodBySeasonPass(ContentBean contentBean) {
        if (contentBean.getSeasonPassTill() != null) {
            return "SEASON PASS : UNTIL " + TimeUtils.parseDate8(contentBean.getSeasonPassTill());
        }
        return "";
    }

    /**
     * Unlike getPeriod, availableFrom is passed to parseDate7 without a null check, and there is
     * no compareCurrentTime branch. Only availableTo decides whether an end date is shown.
     */
    public static String getPurchasePurchasePeriod(DetailBean.ResultsBean data) {
        if (data.getAvailableTo() != null) {
            return "Early Access Period: \n" + TimeUtils.parseDate7(data.getAvailableFrom()) + " - " + TimeUtils.parseDate7(data.getAvailableTo());
        } else {
            return "Early Access Period: \n" + TimeUtils.parseDate7(data.getAvailableFrom()) + " -   ";
        }
    }

    /**
     * Same body as getPurchasePurchasePeriod(DetailBean.ResultsBean), kept as a separate entry
     * point for the rent flow.
     */
    public static String getRentPurchasePurchasePeriod(DetailBean.ResultsBean data) {
        if (data.getAvailableTo() != null) {
            return "Early Access Period: \n" + TimeUtils.parseDate7(data.getAvailableFrom()) + " - " + TimeUtils.parseDate7(data.getAvailableTo());
        } else {
            return "Early Access Period: \n" + TimeUtils.parseDate7(data.getAvailableFrom()) + " -   ";
        }
    }

    /**
     * The available_to string resource is used as a format pattern with one argument, the
     * parseDate8 form of availableFrom.
     */
    public static String getPurchasePurchasePeriod(Activity activity, DetailBean.ResultsBean data) {
        return String.format(activity.getResources().getString(R.string.available_to), TimeUtils.parseDate8(data.getAvailableFrom()));
    }

    /**
     * Same approach as the overload above, with the buy_available_from resource as the pattern.
     */
    public static String getBuyAvailableFrom(Activity activity, DetailBean.ResultsBean data) {
        return String.format(activity.getResources().getString(R.string.buy_available_from), TimeUtils.parseDate8(data.getAvailableFrom()));
    }

    /**
     * Tab order is extras (only when the first result has mv or bts), then about, then cast and
     * crew. The first check guards against a null bean and empty results; the live check below
     * reads getResults() again.
     */
    public static List<String> getToolTitle(Context context, DetailBean movieBean) {
        List<String> toolBar = new ArrayList<>();
        if (movieBean!=null&&movieBean.getResults()!=null&&movieBean.getResults().size()!=0&&(movieBean.getResults().get(0).getMv() != null || movieBean.getResults().get(0).getBts() != null)) {

            toolBar.add(context.getResources().getString(R.string.extras));
        }
        toolBar.add(context.getResources().getString(R.string.about));
        // For live content the cast tab is added only when both cast images and director lists are
        // non-empty; non-live content always gets it.
        if (movieBean.getResults() != null && movieBean.getResults().get(0) != null && movieBean.getResults().get(0).isLive()) {
            DetailBean.ResultsBean resultsBean = movieBean.getResults().get(0);
            if (resultsBean.getCastImages() != null && resultsBean.getCastImages().size() > 0) {
                if (resultsBean.getDirector() != null && resultsBean.getDirector().size() > 0) {
                    toolBar.add(context.getResources().getString(R.string.cast_crew));
                }
            }
        } else toolBar.add(context.getResources().getString(R.string.cast_crew));

        return toolBar;
    }

    /**
     * Series tabs always start with episode and end with about and cast and crew. Extras is
     * inserted second only when the first content item has mv or bts.
     */
    public static List<String> getToolTitle(Context context, DetailSeriesBean seriesBean) {

        List<String> toolBar = new ArrayList<>();
        toolBar.add(context.getResources().getString(R.string.episode));
        if (seriesBean!=null&&seriesBean.getContents() != null&&seriesBean.getContents().size()!=0 && (seriesBean.getContents().get(0).getMv() != null || seriesBean.getContents().get(0).getBts() != null)) {

            toolBar.add(context.getResources().getString(R.string.extras));
        }
        toolBar.add(context.getResources().getString(R.string.about));
        toolBar.add(context.getResources().getString(R.string.cast_crew));
        return toolBar;


    }

    /**
     * Returns the title of the first product whose title contains "Extras" (case-sensitive), or
     * null when the list is null or none match.
     */
    public static String getPurchaseName(List<PurchaseProductBean.ResultsBean> bean) {
        if (bean != null) {
            for (int i = 0; i < bean.size(); i++) {
                if (!TextUtils.isEmpty(bean.get(i).getTitle()) && bean.get(i).getTitle().contains("Extras")) {
                    return bean.get(i).getTitle();
                }
            }
        }
        return null;
    }

    /**
     * Keeps active products (status compared case-insensitively) that have a price_display entry
     * containing the first two characters of prefix, or the whole prefix if it is shorter. For
     * example, prefix "PHP" is cut to "PH", so an entry "PHP 99" matches. An empty or null prefix
     * matches nothing and yields an empty list.
     */
    public static List<PurchaseProductBean.ResultsBean> getPurchaseList(List<PurchaseProductBean.ResultsBean> bean, String prefix) {
        List<PurchaseProductBean.ResultsBean> purchaseList = new ArrayList<>();
        for (int i = 0; i < bean.size(); i++) {

            if (bean.get(i).getPrice_display() != null && bean.get(i).getStatus().equalsIgnoreCase("active"))
                for (int j = 0; j < bean.get(i).getPrice_display().size(); j++) {
                    if (!TextUtils.isEmpty(prefix) && bean.get(i).getPrice_display().get(j).contains(prefix.length() >= 2 ? (prefix.substring(0, 2)) : prefix)) {
                        // The peso sign is stripped from the price on the caller's own bean, not a
                        // copy. Running this again on the same list leaves the price unchanged.
                        bean.get(i).setPrice(bean.get(i).getPrice().replace("₱", ""));
                        purchaseList.add(bean.get(i));
                        // Stops scanning this product's price displays so each product is added at
                        // most once.
                        break;
                    }

                }
        }
        return purchaseList;
    }

    /**
     * Same prefix and status filter as the two-argument overload, further split by rent_buy. The
     * rent list takes products whose rent_buy is null or lacks "buy", and the buy list takes only
     * those whose rent_buy contains "buy".
     */
    public static List<PurchaseProductBean.ResultsBean> getPurchaseList(List<PurchaseProductBean.ResultsBean> bean, String prefix, boolean isRent) {
        List<PurchaseProductBean.ResultsBean> purchaseList = new ArrayList<>();
        for (int i = 0; i < bean.size(); i++) {

            if (bean.get(i).getPrice_display() != null && bean.get(i).getStatus().equalsIgnoreCase("active"))
                for (int j = 0; j < bean.get(i).getPrice_display().size(); j++) {
                    if (!TextUtils.isEmpty(prefix) && bean.get(i).getPrice_display().get(j).contains(prefix.length() >= 2 ? (prefix.substring(0, 2)) : prefix)) {
                        // When a display matches but rent_buy fails the test, the inner loop keeps
                        // scanning. Since rent_buy is the same for every display, that product is
                        // never added.
                        if (isRent) {
                            if (bean.get(i).getRent_buy() == null || !bean.get(i).getRent_buy().contains("buy")) {
                                bean.get(i).setPrice(bean.get(i).getPrice().replace("₱", ""));
                                purchaseList.add(bean.get(i));
                                break;
                            }
                        } else {
                            if (bean.get(i).getRent_buy() != null && bean.get(i).getRent_buy().contains("buy")) {
                                bean.get(i).setPrice(bean.get(i).getPrice().replace("₱", ""));
                                purchaseList.add(bean.get(i));
                                break;
                            }

                        }
                    }

                }
        }
        return purchaseList;
    }

    /**
     * Scans every price_display entry without breaking, so the last entry matching the
     * two-character prefix wins. If nothing matches, price stays "" and the result is "*".
     */
    public static String getPrice(PurchaseProductBean.ResultsBean resultsBean, String prefix) {
        String price = "";

        for (int i = 0; i < resultsBean.getPrice_display().size(); i++) {
            if (resultsBean.getPrice_display().get(i).contains(prefix.length() >= 2 ? (prefix.substring(0, 2)) : prefix)) {
                price = resultsBean.getPrice_display().get(i);

            }
        }
        // A range such as "PH 99-149" returns "149", the text after the first dash and before any
        // second one. A single price such as "PHP 199" falls through and becomes "PHP 199*".
        if (price.contains("-")) {
            return price.split("-")[1];
        }
        return price + "*";
    }

    /**
     * A null history wrapper gives null instead of being passed on to the list overload.
     */
    public static PurchaseHistorybean.ResultsBean getHistoryBean(PurchaseHistorybean purchaseHistorybean, String contentId) {
        return purchaseHistorybean == null ? null : getHistoryBean(purchaseHistorybean.getResults(), contentId);
    }

    /**
     * Among entries whose contentId equals the given id, the first match is kept unless
     * TimeUtils.compareDate(current, candidate) returns false, in which case the candidate
     * replaces it. The result is null for a null list or when no entry matches.
     */
    public static PurchaseHistorybean.ResultsBean getHistoryBean(List<PurchaseHistorybean.ResultsBean> historyList, String contentId) {
        PurchaseHistorybean.ResultsBean maxResultsBean = null;
        if (historyList != null)
            for (int i = 0; i < historyList.size(); i++) {
                if (historyList.get(i).getContentId().equals(contentId)) {
                    if (maxResultsBean == null) {
                        maxResultsBean = historyList.get(i);
                    } else {
                        if (!TimeUtils.compareDate(maxResultsBean.getUpdatedAt(), historyList.get(i).getUpdatedAt())) {
                            maxResultsBean = historyList.get(i);
                        }
                    }
                }
            }
        return maxResultsBean;
    }

    /**
     * Builds a detail result from the first series result, first season and the series products,
     * so those lists must be non-empty. The title falls back to seriesTitle when seriesName is
     * null.
     */
    public static DetailBean.ResultsBean getBean(DetailSeriesBean detailBean, List<String> ticketProductIds) {
        DetailBean.ResultsBean resultsBean = new DetailBean.ResultsBean();
        resultsBean.setTitle(detailBean.getResults().get(0).getSeriesName() == null? detailBean.getResults().get(0).getSeriesTitle() : detailBean.getResults().get(0).getSeriesName());
        resultsBean.setEpisodeContentId(detailBean.getResults().get(0).getContentId());
        resultsBean.setContentId(detailBean.getResults().get(0).getSeriesTitle());
        resultsBean.setEpisodeTitle(detailBean.getResults().get(0).getEpisodeTitle());
        resultsBean.setSeasonNumber(detailBean.getResults().get(0).getSeasonNumber());
        resultsBean.setEpisodeNumber(detailBean.getResults().get(0).getEpisodeNumber());
        resultsBean.setImagePortrait480(detailBean.getSeasons().get(0).getImagePortrait480());
        resultsBean.setMedia4kExists(detailBean.getResults().get(0).isMedia4kExists());
        // The _id is fixed to "Episode" on every bean this method builds.
        resultsBean.set_id("Episode");
        // This false is overwritten further down by the series result's own isLive value, so the
        // final live flag comes from the series data.
        resultsBean.setLive(false);
        resultsBean.setSeasonPassTill(detailBean.getResults().get(0).getSeasonPassTill());
        resultsBean.setPremium(detailBean.getResults().get(0).getPremium());
        resultsBean.setRestricted(detailBean.getResults().get(0).isRestricted());
        resultsBean.setNewX(detailBean.getResults().get(0).isNewX());
        resultsBean.setFree(detailBean.getResults().get(0).isFree());
        resultsBean.setPromotion(detailBean.getResults().get(0).isPromotion());
        resultsBean.setLive(detailBean.getResults().get(0).isLive());
        resultsBean.setSeasonPassTill(detailBean.getResults().get(0).getSeasonPassTill());
        resultsBean.setRelease(detailBean.getResults().get(0).getRelease());
        resultsBean.setRating(detailBean.getResults().get(0).getRating());
        resultsBean.setLanguage(detailBean.getResults().get(0).getLanguage());
        resultsBean.setAvailableFrom(detailBean.getResults().get(0).getAvailableFrom());
        resultsBean.setAvailableTo(detailBean.getResults().get(0).getAvailableTo());
        resultsBean.setGenre(detailBean.getResults().get(0).getGenre());
        resultsBean.setResultsList(detailBean.getProducts());
        resultsBean.setDirector(detailBean.getResults().get(0).getDirector());
        resultsBean.setCast(detailBean.getResults().get(0).getCast());
        // The ticket product ids are stored as given, not copied, so later changes to the caller's
        // list are seen through this bean.
        resultsBean.setTicketProductId(ticketProductIds);

        return resultsBean;
    }

    /**
     * Rebuilds both static lists from scratch: both are created on first use, then cleared, so the
     * lists hold only the most recent call's data.
     */
    public static void refreshBundleData(List<ContentBean> bundleListBeans) {
        if (bundleList == null) {
            bundleList = new ArrayList<>();
            localeBundleBeans = new ArrayList<>();
        }
        bundleList.clear();
        localeBundleBeans.clear();
        for (ContentBean data : bundleListBeans) {
            LocaleBundleBean bean = new LocaleBundleBean();
            bean.setBundleId(data.getBundleId());
            // The bundle's endTime and startTime are stored as availableTo and availableFrom,
            // matching the field names used by the detail beans.
            bean.setAvailableTo(data.getEndTime());
            bean.setAvailableFrom(data.getStartTime());
            localeBundleBeans.add(bean);
            for (Object contentBean : data.getItems()) {
                // Items arrive as plain Objects, so each is serialised with Gson and reparsed with
                // org.json to read its "contentId" field by name.
                String s = new Gson().toJson(contentBean);
                try {
                    JSONObject object = new JSONObject(s);
                    bundleList.add(object.getString("contentId"));
                } catch (JSONException e) {
                    // items without a readable contentId are skipped
                }
            }
        }
    }

    /**
     * Returns false before refreshBundleData has run; a single id may appear more than once in
     * bundleList, and contains still returns true for it.
     */
    public static boolean checkIsBundle(String contentId) {
        return bundleList != null && bundleList.contains(contentId);
    }

    /**
     * Compares the given id against bundle ids, not item content ids, and returns the first match.
     * It returns null when the lists are unset, empty or have no match.
     */
    public static LocaleBundleBean getBundleData(String contentId) {
        if (localeBundleBeans == null || localeBundleBeans.size() == 0)
            return null;
        for (int i = 0; i < localeBundleBeans.size(); i++) {
            if (contentId.equals(localeBundleBeans.get(i).getBundleId())) {
                return localeBundleBeans.get(i);
            }
        }

        return null;
    }

    /**
     * True as soon as any product's rent_buy contains "buy"; a null or empty list gives false.
     */
    public static boolean checkIsBuy(List<PurchaseProductBean.ResultsBean> purchaseList) {
        if (purchaseList != null) {
            for (int i = 0; i < purchaseList.size(); i++) {
                if (purchaseList.get(i).getRent_buy() != null && purchaseList.get(i).getRent_buy().contains("buy")) {
                    return true;
                }
            }
        }
        return false;
    }

}
