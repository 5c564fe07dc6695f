/*
 * Selects subscription plans from a SubscriptionBean, or from a list of its ResultsBean entries,
 * by status, package name and a price substring, and formats them for display. The getSortList
 * overloads turn matching plans into ordered duration labels such as "1 Month", "3 Months" or "1
 * Year". The getSubscription overloads take one of those labels back and return the plans it
 * covers, so both sides must keep the same "N Month(s)/Year(s)" and "Other" wording. The price
 * helpers pick a currency's entry from price_display strings of the form "prefix-value" or a
 * single value, and some scale it to a per-month amount. The check methods read the ProfileBean
 * stored under "profile" in SPUtils and inspect its active and pending subscriptions.
 */
package com.ixnoria.vivamax.utils;

import android.text.TextUtils;

import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.ProfileSubscriptionBean;
import com.ixnoria.vivamax.bean.SubscriptionBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubscriptionUtils {
    /**
     * Holds the label of the plan whose subs_id matched, written only by getSortList(String subId,
     * ...). It is static and is never cleared here, so a call that finds no matching subId leaves
     * the value from an earlier call in place.
     */
    public static String data = "";

    /**
     * Keeps entries whose status is "active", "Coming" or "Coming Soon" (ignoring case), whose
     * price_display is non-null, and where at least one price_display string contains price and
     * the package equals mPackage ignoring case. The break adds each entry at most once, even when
     * several price strings match. A null mPackage means nothing is added.
     */
    public static List<SubscriptionBean.ResultsBean> getSubscriptionByPackage(SubscriptionBean subscription, String price, String mPackage) {
        List<SubscriptionBean.ResultsBean> list = new ArrayList<>();
        for (int i = 0; i < subscription.getResults().size(); i++) {
            // Entries with a null status are skipped before any equalsIgnoreCase call, so they
            // never throw here.
            if (subscription.getResults().get(i).getStatus() != null
                    && (subscription.getResults().get(i).getStatus().equalsIgnoreCase("active")
                    || subscription.getResults().get(i).getStatus().equalsIgnoreCase("Coming")
                    || subscription.getResults().get(i).getStatus().equalsIgnoreCase("Coming Soon")
            )
                    && subscription.getResults().get(i).getPrice_display() != null
            ) {
                for (int j = 0; j < subscription.getResults().get(i).getPrice_display().size(); j++) {
                    // The "" + getPackageX() concatenation turns a null package into the text
                    // "null" instead of throwing, so such an entry only matches an mPackage of
                    // "null".
                    if (subscription.getResults().get(i).getPrice_display().get(j).contains(price)
                            && mPackage != null
                            && mPackage.equalsIgnoreCase("" + subscription.getResults().get(i).getPackageX())) {
                        list.add(subscription.getResults().get(i));
                        break;
                    }
                }
            }

        }
        return list;
    }

    /**
     * Matches by substring and applies no status or price filter. For example, mPackage
     * "OneMaxClub" matches entries whose package is "Max", "MaxClub", "OneMax" or "OneMaxClub",
     * because each is contained in it. A null mPackage yields an empty list.
     */
    public static List<SubscriptionBean.ResultsBean> getSubscriptionByPackage(SubscriptionBean subscription, String mPackage) {
        List<SubscriptionBean.ResultsBean> list = new ArrayList<>();
        for (int i = 0; i < subscription.getResults().size(); i++) {
            if (mPackage != null
                    && mPackage.contains("" + subscription.getResults().get(i).getPackageX())) {
                list.add(subscription.getResults().get(i));
            }
        }
        return list;
    }


    /**
     * Requires a non-empty list, since list.get(0) seeds the scan. Prices come from getPrice5. On
     * an equal price, the entry with the lexicographically smaller period string wins; for
     * example, at the same price "month" beats "year", because "month" sorts before "year".
     */
    public static SubscriptionBean.ResultsBean getTheCheapestSubscriptionByPackage(List<SubscriptionBean.ResultsBean> list) {
        SubscriptionBean.ResultsBean bean = list.get(0);
        double price = getPrice5(bean);
        for (int i = 1; i < list.size(); i++) {
            double p = getPrice5(list.get(i));
            if (price > p) {
                bean = list.get(i);
                price = p;
            } else if (price == p) {
                // Only the entry changes on a tie; price stays the same because both values are
                // equal.
                if (bean.getPeriod().compareTo(list.get(i).getPeriod()) > 0) {
                    bean = list.get(i);
                }
            }
        }
        return bean;
    }

    /**
     * Builds distinct duration labels for plans in one package (matched ignoring case) that are
     * active, "Coming" or "Coming Soon" and have a price_display entry containing price. It
     * returns all month labels first and then all year labels, each group ordered by ascending
     * duration.
     */
    public static ArrayList<String> getSortList(SubscriptionBean subscription, String price, String mPackage) {
        ArrayList<String> list = new ArrayList<>();
        ArrayList<Integer> listSort = new ArrayList<>();
        for (int i = 0; i < subscription.getResults().size(); i++) {
            if (subscription.getResults().get(i).getStatus() != null &&
                    (subscription.getResults().get(i).getStatus().equalsIgnoreCase("active")
                            || subscription.getResults().get(i).getStatus().equalsIgnoreCase("Coming")
                            || subscription.getResults().get(i).getStatus().equalsIgnoreCase("Coming Soon")
                    ) &&
                    subscription.getResults().get(i).getPackageX().equalsIgnoreCase(mPackage) && subscription.getResults().get(i).getPrice_display() != null) {
                for (int j = 0; j < subscription.getResults().get(i).getPrice_display().size(); j++) {
                    if (subscription.getResults().get(i).getPrice_display().get(j).contains(price)) {
                        // A duration above 1 gets a plural label. Any period without "month" is
                        // labelled as Year. For example, duration 3 with period "month" gives "3
                        // Months", and duration 1 with period "year" gives "1 Year".
                        String s = subscription.getResults().get(i).getDuration() > 1 ?
                                subscription.getResults().get(i).getDuration() + " " + (subscription.getResults().get(i).getPeriod().contains("month") ? "Month" : "Year") + "s"
                                : subscription.getResults().get(i).getDuration() + " " + (subscription.getResults().get(i).getPeriod().contains("month") ? "Month" : "Year");

                        // A label already seen is not added again. Its duration also goes into
                        // listSort, which keeps each duration once, so ComparatorList never
                        // compares equal values.
                        if (!list.contains(s)) {
                            if (!listSort.contains(subscription.getResults().get(i).getDuration())) {
                                listSort.add(subscription.getResults().get(i).getDuration());
                            }
                            list.add(s);
                        }
                    }
                }
            }

        }
        ArrayList<String> strings = new ArrayList<>();
        // Sorts the durations ascending so they can drive the output order.
        Collections.sort(listSort, new ComparatorList());
        // Picks labels by checking whether they contain the duration's digits and the word Month;
        // the year pass below does the same for Year. For example, labels "3 Months", "1 Year" and
        // "1 Month" give listSort [1, 3] and the result ["1 Month", "3 Months", "1 Year"].
        for (int i = 0; i < listSort.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).contains(listSort.get(i) + "")
                        && list.get(j).contains("Month")) {
                    strings.add(list.get(j));
                }
            }
        }
        for (int i = 0; i < listSort.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).contains(listSort.get(i) + "")
                        && list.get(j).contains("Year")) {
                    strings.add(list.get(j));
                }
            }
        }
        return strings;
    }

    /**
     * Accepts only the status "active", unlike the other filters, which also take "Coming" and
     * "Coming Soon". mPackage must be non-null because equalsIgnoreCase is called on it. A null
     * duration returns every priced match. Otherwise the label must contain the plan's duration
     * digits and "Month" or "Year"; for example, "3 Months" selects a 3-duration month plan, since
     * "Months" contains "Month".
     */
    public static List<SubscriptionBean.ResultsBean> getSubscription(SubscriptionBean subscription, String price, String duration, String mPackage) {
        List<SubscriptionBean.ResultsBean> list = new ArrayList<>();
        for (int i = 0; i < subscription.getResults().size(); i++) {
            if (subscription.getResults().get(i).getStatus() != null
                    && subscription.getResults().get(i).getStatus().equalsIgnoreCase("active")
                    && mPackage.equalsIgnoreCase(subscription.getResults().get(i).getPackageX())
                    && subscription.getResults().get(i).getPrice_display() != null) {
                for (int j = 0; j < subscription.getResults().get(i).getPrice_display().size(); j++) {
                    if (subscription.getResults().get(i).getPrice_display().get(j).contains(price)) {
                        if (duration == null) {
                            list.add(subscription.getResults().get(i));
                            break;
                        } else if (duration.contains(subscription.getResults().get(i).getDuration() + "")
                                && duration.contains(subscription.getResults().get(i).getPeriod().contains("month") ? "Month" : "Year")) {
                            list.add(subscription.getResults().get(i));
                            break;
                        }
                    }
                }
            }

        }
        return list;
    }

    /**
     * Returns the package of the last entry whose subs_id equals subId, because the loop does not
     * stop at a match. It returns null when no entry matches. Each entry's subs_id must be
     * non-null, since equals is called on it.
     */
    public static String getChannel(List<SubscriptionBean.ResultsBean> list, String subId) {
        String packageX = null;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSubs_id().equals(subId)) {
                packageX = list.get(i).getPackageX();
            }
        }
        return packageX;
    }

    /**
     * Gives a narrower label set than the other getSortList overloads. Only durations of 1 or
     * less, 3 or 6 months, and 1 or less years get their own label. Every other matching plan sets
     * isShowOther, and a single "Other" is appended at the end. When a plan's subs_id equals
     * subId, its label is stored in data. subId must be non-null.
     */
    public static ArrayList<String> getSortList(String subId, List<SubscriptionBean.ResultsBean> subscription, String price, String mPackage) {
        ArrayList<String> list = new ArrayList<>();
        ArrayList<Integer> listSort = new ArrayList<>();
        boolean isShowOther = false;
        for (int i = 0; i < subscription.size(); i++) {
            if (subscription.get(i).getStatus() != null &&
                    (subscription.get(i).getStatus().equalsIgnoreCase("active")
                            || subscription.get(i).getStatus().equalsIgnoreCase("Coming")
                            || subscription.get(i).getStatus().equalsIgnoreCase("Coming Soon")
                    ) &&
                    subscription.get(i).getPackageX().equalsIgnoreCase(mPackage) && subscription.get(i).getPrice_display() != null) {
                for (int j = 0; j < subscription.get(i).getPrice_display().size(); j++) {
                    if (subscription.get(i).getPrice_display().get(j).contains(price)) {
                        // s stays null for plans that fall under "Other", so they add nothing to
                        // list or listSort.
                        String s = null;
                        // "month" is tested before "year". A period containing neither, such as
                        // "day" or "week", reaches the final else branch.
                        if (subscription.get(i).getPeriod().contains("month")) {
                            // Durations of 1 or less get the singular label; for example, 1 gives
                            // "1 Month" and 0 gives "0 Month".
                            if (subscription.get(i).getDuration() <= 1) {
                                s = subscription.get(i).getDuration() + " Month";
                                if (subId.equals(subscription.get(i).getSubs_id())) {
                                    data = s;
                                }

                            } else if (subscription.get(i).getDuration() == 3 || subscription.get(i).getDuration() == 6) {
                                s = subscription.get(i).getDuration() + " Months";
                                if (subId.equals(subscription.get(i).getSubs_id())) {
                                    data = s;
                                }
                            } else {
                                isShowOther = true;
                            }
                        } else if (subscription.get(i).getPeriod().contains("year")) {
                            if (subscription.get(i).getDuration() <= 1) {
                                s = subscription.get(i).getDuration() + " Year";
                                if (subId.equals(subscription.get(i).getSubs_id())) {
                                    data = s;
                                }
                            } else {
                                isShowOther = true;
                            }
                        } else {
                            // For periods that are neither month nor year, a matching subId
                            // records "Other", the same word appended to the result.
                            if (subId.equals(subscription.get(i).getSubs_id())) {
                                data = "Other";
                            }
                            isShowOther = true;
                        }
                        // The null check keeps "Other" plans out of the sorted labels; the
                        // deduplication rule is the same as in the first getSortList.
                        if (s != null && !list.contains(s)) {
                            if (!listSort.contains(subscription.get(i).getDuration())) {
                                listSort.add(subscription.get(i).getDuration());
                            }
                            list.add(s);
                        }
                    }
                }
            }

        }
        ArrayList<String> strings = new ArrayList<>();
        Collections.sort(listSort, new ComparatorList());
        for (int i = 0; i < listSort.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).contains(listSort.get(i) + "")
                        && list.get(j).contains("Month")) {
                    strings.add(list.get(j));
                }
            }
        }
        for (int i = 0; i < listSort.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).contains(listSort.get(i) + "")
                        && list.get(j).contains("Year")) {
                    strings.add(list.get(j));
                }
            }
        }
        // "Other" is added once, after every month and year label, whatever the number of plans
        // that triggered it.
        if (isShowOther) {
            strings.add("Other");
        }
        return strings;
    }

    /**
     * Resolves a label from getSortList(String subId, ...) back to plans. mPackage must be
     * non-null. A null durationS returns every priced match. With "Other", it takes plans with a
     * day or week period, a month period whose duration is not 1, 3 or 6, or a year period whose
     * duration is not 1. Any other label is matched by duration digits and Month or Year.
     */
    public static List<SubscriptionBean.ResultsBean> getSubscription(List<SubscriptionBean.ResultsBean> subscription, String price, String durationS, String mPackage) {
        List<SubscriptionBean.ResultsBean> list = new ArrayList<>();
        for (int i = 0; i < subscription.size(); i++) {
            if (subscription.get(i).getStatus() != null &&
                    (subscription.get(i).getStatus().equalsIgnoreCase("active")
                            || subscription.get(i).getStatus().equalsIgnoreCase("Coming")
                            || subscription.get(i).getStatus().equalsIgnoreCase("Coming Soon")
                    ) &&
                    mPackage.equalsIgnoreCase(subscription.get(i).getPackageX())
                    && subscription.get(i).getPrice_display() != null) {
                for (int j = 0; j < subscription.get(i).getPrice_display().size(); j++) {
                    if (subscription.get(i).getPrice_display().get(j).contains(price)) {
                        if (durationS == null) {
                            list.add(subscription.get(i));
                            break;
                        } else {
                            if (durationS.equalsIgnoreCase("Other")) {
                                if (subscription.get(i).getPeriod().contains("day")
                                        || subscription.get(i).getPeriod().contains("week")
                                        || (
                                        subscription.get(i).getPeriod().contains("month")
                                                && (
                                                subscription.get(i).getDuration() != 1
                                                        && subscription.get(i).getDuration() != 3
                                                        && subscription.get(i).getDuration() != 6
                                        )
                                )
                                        || (
                                        subscription.get(i).getPeriod().contains("year")
                                                && subscription.get(i).getDuration() != 1
                                )
                                ) {
                                    list.add(subscription.get(i));
                                    break;
                                }

                            } else {
                                // The empty branch keeps day and week plans out of ordinary
                                // labels. Without it, the Year fallback below would let a 1-week
                                // plan match "1 Year".
                                if (subscription.get(i).getPeriod().contains("day")
                                        || subscription.get(i).getPeriod().contains("week")) {
                                } else if (durationS.contains(subscription.get(i).getDuration() + "")
                                        && durationS.contains(subscription.get(i).getPeriod().contains("month") ? "Month" : "Year")) {
                                    list.add(subscription.get(i));
                                    break;
                                }
                            }
                        }

                    }
                }
            }

        }
        return list;
    }

    /**
     * Same matching as the package-specific getSubscription, but it also accepts "Coming" and
     * "Coming Soon". The package must be one of the five fixed names, compared ignoring case. Each
     * entry's package must be non-null here.
     */
    public static List<SubscriptionBean.ResultsBean> getSubscription(SubscriptionBean subscription, String price, String duration) {
        List<SubscriptionBean.ResultsBean> list = new ArrayList<>();
        for (int i = 0; i < subscription.getResults().size(); i++) {
            if (subscription.getResults().get(i).getStatus() != null &&
                    (subscription.getResults().get(i).getStatus().equalsIgnoreCase("active")
                            || subscription.getResults().get(i).getStatus().equalsIgnoreCase("Coming")
                            || subscription.getResults().get(i).getStatus().equalsIgnoreCase("Coming Soon")
                    ) &&
                    (
                            subscription.getResults().get(i).getPackageX().equalsIgnoreCase("Default")
                                    || subscription.getResults().get(i).getPackageX().equalsIgnoreCase("Max")
                                    || subscription.getResults().get(i).getPackageX().equalsIgnoreCase("OneMax")
                                    || subscription.getResults().get(i).getPackageX().equalsIgnoreCase("MaxClub")
                                    || subscription.getResults().get(i).getPackageX().equalsIgnoreCase("OneMaxClub")
                    )
                    && subscription.getResults().get(i).getPrice_display() != null) {
                for (int j = 0; j < subscription.getResults().get(i).getPrice_display().size(); j++) {
                    if (subscription.getResults().get(i).getPrice_display().get(j).contains(price)) {
                        if (duration == null) {
                            list.add(subscription.getResults().get(i));
                            break;
                        } else if (duration.contains(subscription.getResults().get(i).getDuration() + "")
                                && duration.contains(subscription.getResults().get(i).getPeriod().contains("month") ? "Month" : "Year")) {
                            list.add(subscription.getResults().get(i));
                            break;
                        }
                    }
                }
            }

        }
        return list;
    }

    /**
     * Builds labels the same way as the package-specific getSortList, but across the five fixed
     * package names instead of a single mPackage.
     */
    public static ArrayList<String> getSortList(SubscriptionBean subscription, String price) {
        ArrayList<String> list = new ArrayList<>();
        ArrayList<Integer> listSort = new ArrayList<>();
        for (int i = 0; i < subscription.getResults().size(); i++) {

            if (subscription.getResults().get(i).getStatus() != null &&
                    (subscription.getResults().get(i).getStatus().equalsIgnoreCase("active")
                            || subscription.getResults().get(i).getStatus().equalsIgnoreCase("Coming")
                            || subscription.getResults().get(i).getStatus().equalsIgnoreCase("Coming Soon")
                    ) &&
                    (subscription.getResults().get(i).getPackageX().equalsIgnoreCase("Default")
                            || subscription.getResults().get(i).getPackageX().equalsIgnoreCase("Max")
                            || subscription.getResults().get(i).getPackageX().equalsIgnoreCase("OneMax")
                            || subscription.getResults().get(i).getPackageX().equalsIgnoreCase("MaxClub")
                            || subscription.getResults().get(i).getPackageX().equalsIgnoreCase("OneMaxClub")
                    )
                    && subscription.getResults().get(i).getPrice_display() != null) {
                for (int j = 0; j < subscription.getResults().get(i).getPrice_display().size(); j++) {
                    if (subscription.getResults().get(i).getPrice_display().get(j).contains(price)) {
                        String s = subscription.getResults().get(i).getDuration() > 1 ?
                                subscription.getResults().get(i).getDuration() + " " + (subscription.getResults().get(i).getPeriod().contains("month") ? "Month" : "Year") + "s"
                                : subscription.getResults().get(i).getDuration() + " " + (subscription.getResults().get(i).getPeriod().contains("month") ? "Month" : "Year");

                        if (!list.contains(s)) {
                            if (!listSort.contains(subscription.getResults().get(i).getDuration())) {
                                listSort.add(subscription.getResults().get(i).getDuration());
                            }
                            list.add(s);
                        }
                    }
                }
            }

        }
        ArrayList<String> strings = new ArrayList<>();
        Collections.sort(listSort, new ComparatorList());
        for (int i = 0; i < listSort.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).contains(listSort.get(i) + "")
                        && list.get(j).contains("Month")) {
                    strings.add(list.get(j));
                }
            }
        }
        for (int i = 0; i < listSort.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).contains(listSort.get(i) + "")
                        && list.get(j).contains("Year")) {
                    strings.add(list.get(j));
                }
            }
        }
        return strings;
    }

    /**
     * Scans price_display in order and takes the first entry for the currency. For an entry with a
     * dash, only the text before the first dash is tested for currency, and the text between the
     * first and second dash is returned. Any other matching entry is returned whole with "*"
     * appended. For example, "PHP-149" with currency "PHP" gives "149", while "PHP 149" gives "PHP
     * 149*".
     */
    public static String getPrice(SubscriptionBean.ResultsBean bean, String currency) {
        String price = "";
        for (int j = 0; j < bean.getPrice_display().size(); j++) {
            if (bean.getPrice_display().get(j).contains("-")) {
                String s = bean.getPrice_display().get(j).split("-")[0];
                if (s.contains(currency)) {
                    price = bean.getPrice_display().get(j);
                    break;
                }
            } else {
                if (bean.getPrice_display().get(j).contains(currency)) {
                    price = bean.getPrice_display().get(j);
                    break;
                }
            }
        }
        if (price.contains("-")) {
            return price.split("-")[1];
        }
        // With no matching entry, price is still "", so the result is just "*".
        return price + "*";
    }

    /**
     * Does the same selection as the ResultsBean overload on the plan info's price_display. It
     * returns "" rather than "*" when there is no plan info.
     */
    public static String getPrice(ProfileSubscriptionBean bean, String currency) {
        if (bean.getPlanInfo() == null) {
            return "";
        }
        String price = "";
        for (int j = 0; j < bean.getPlanInfo().getPrice_display().size(); j++) {
            if (bean.getPlanInfo().getPrice_display().get(j).contains("-")) {
                String s = bean.getPlanInfo().getPrice_display().get(j).split("-")[0];
                if (s.contains(currency)) {
                    price = bean.getPlanInfo().getPrice_display().get(j);
                    break;
                }
            } else {
                if (bean.getPlanInfo().getPrice_display().get(j).contains(currency)) {
                    price = bean.getPlanInfo().getPrice_display().get(j);
                    break;
                }
            }
        }
        if (price.contains("-")) {
            return price.split("-")[1];
        }
        return price + "*";
    }

    /**
     * Applies the same selection to the first offer's price_display, so bean must have at least
     * one offer.
     */
    public static String getPriceInOffer(SubscriptionBean.ResultsBean bean, String currency) {
        String price = "";
        for (int j = 0; j < bean.getOffers().get(0).getPrice_display().size(); j++) {
            if (bean.getOffers().get(0).getPrice_display().get(j).contains("-")) {
                String s = bean.getOffers().get(0).getPrice_display().get(j).split("-")[0];
                if (s.contains(currency)) {
                    price = bean.getOffers().get(0).getPrice_display().get(j);
                    break;
                }
            } else {
                if (bean.getOffers().get(0).getPrice_display().get(j).contains(currency)) {
                    price = bean.getOffers().get(0).getPrice_display().get(j);
                    break;
                }
            }
        }
        if (price.contains("-")) {
            return price.split("-")[1];
        }
        return price + "*";
    }

    /**
     * Returns the whole last price_display entry that contains currency, since the loop does not
     * break. It returns "" when none match, and no dash splitting is done.
     */
    public static String getPrice1(SubscriptionBean.ResultsBean bean, String currency) {
        String s = "";
        for (int j = 0; j < bean.getPrice_display().size(); j++) {
            if (bean.getPrice_display().get(j).contains(currency)) {
                s = bean.getPrice_display().get(j);
            }
        }
        return s;
    }

    /**
     * Finds the first price_international entry containing price and returns only its ASCII
     * letters. For example, "USD 4.99" with price "4.99" gives "USD". It returns "" when the list
     * is null or nothing matches.
     */
    public static String getCurrency(SubscriptionBean.ResultsBean resultsBean, String price) {
        StringBuffer sb = new StringBuffer();
        if (resultsBean.getPrice_international() == null) {
            return sb.toString();
        }
        sb.append("");
        for (int j = 0; j < resultsBean.getPrice_international().size(); j++) {
            if (resultsBean.getPrice_international().get(j).contains(price)) {
                String s = resultsBean.getPrice_international().get(j);
                for (int i = 0; i < s.length(); i++) {
                    char c = s.charAt(i);
                    if ((c <= 'z' && c >= 'a')
                            || (c <= 'Z' && c >= 'A')) {
                        sb.append(c);
                    }
                }
                break;
            }
        }
        return sb.toString();
    }

    /**
     * Converts the base plan's price for currency into a per-month amount. Every non-digit is
     * stripped from the whole chosen entry, including its prefix and any decimal point; for
     * example, "PHP-149" becomes "149" and "4.99" becomes "499". A 1-duration "year" plan then
     * gives 149 / 1 / 12 = 12.416666666666666. It returns "" when no entry matches.
     */
    public static String getPrice2ForOfferBasePlan(SubscriptionBean.ResultsBean bean, String currency) {
        String price = "";
        if (bean.getPrice_display() != null) {
            for (int j = 0; j < bean.getPrice_display().size(); j++) {
                if (bean.getPrice_display().get(j).contains("-")) {
                    String s = bean.getPrice_display().get(j).split("-")[0];
                    if (s.contains(currency)) {
                        price = bean.getPrice_display().get(j);
                        break;
                    }
                } else {
                    if (bean.getPrice_display().get(j).contains(currency)) {
                        price = bean.getPrice_display().get(j);
                        break;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(price)) {
            price = price.replaceAll("[^0-9]", "");
            double duration = bean.getDuration();
            // The period is compared exactly, ignoring case, rather than with contains as
            // elsewhere. Anything other than "year" or "week" is treated as months. The period
            // must be non-null.
            boolean isYearly = bean.getPeriod().equalsIgnoreCase("year");
            boolean isWeekly = bean.getPeriod().equalsIgnoreCase("week");
            if (isYearly) {
                price = (Double.parseDouble(price) / duration / 12) + "";
            } else if (isWeekly) {
                // A week period is scaled to a month by multiplying by 4 after dividing by
                // duration; for example, 50 over 1 week gives 200.0.
                price = (Double.parseDouble(price) / duration * 4) + "";
            } else {
                // The division is done in double, so a duration of 0 gives Infinity (or NaN for a
                // zero price) instead of throwing.
                price = (Double.parseDouble(price) / duration) + "";
            }
        }
        return price;
    }

    /**
     * Does the same per-month conversion as getPrice2ForOfferBasePlan, using the first offer's
     * prices, period and duration. It returns "" when there are no offers. Its int duration still
     * divides in double because the parsed price is a double.
     */
    public static String getPrice2ForOffer(SubscriptionBean.ResultsBean bean, String currency) {
        String price = "";
        if (bean.getOffers() != null && !bean.getOffers().isEmpty()) {
            for (int j = 0; j < bean.getOffers().get(0).getPrice_display().size(); j++) {
                if (bean.getOffers().get(0).getPrice_display().get(j).contains("-")) {
                    String s = bean.getOffers().get(0).getPrice_display().get(j).split("-")[0];
                    if (s.contains(currency)) {
                        price = bean.getOffers().get(0).getPrice_display().get(j);
                        break;
                    }
                } else {
                    if (bean.getOffers().get(0).getPrice_display().get(j).contains(currency)) {
                        price = bean.getOffers().get(0).getPrice_display().get(j);
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(price)) {
                price = price.replaceAll("[^0-9]", "");
                boolean isYearly = bean.getOffers().get(0).getPeriod().equalsIgnoreCase("year");
                boolean isWeekly = bean.getOffers().get(0).getPeriod().equalsIgnoreCase("week");
                int duration = bean.getOffers().get(0).getDuration();
                if (isYearly) {
                    price = (Double.parseDouble(price) / duration / 12) + "";
                } else if (isWeekly) {
                    price = (Double.parseDouble(price) / duration * 4) + "";
                } else {
                    price = (Double.parseDouble(price) / duration) + "";
                }
            }
        }
        return price;
    }

    /**
     * Returns only the digits of the first offer's matching price entry, without per-month
     * scaling, for use as a sort key. It returns "" when offers is null.
     */
    public static String getPrice2ForSortOffer(SubscriptionBean.ResultsBean bean, String currency) {
        String price = "";
        if (bean.getOffers() != null) {
            for (int j = 0; j < bean.getOffers().get(0).getPrice_display().size(); j++) {
                if (bean.getOffers().get(0).getPrice_display().get(j).contains("-")) {
                    String s = bean.getOffers().get(0).getPrice_display().get(j).split("-")[0];
                    if (s.contains(currency)) {
                        price = bean.getOffers().get(0).getPrice_display().get(j);
                        break;
                    }
                } else {
                    if (bean.getOffers().get(0).getPrice_display().get(j).contains(currency)) {
                        price = bean.getOffers().get(0).getPrice_display().get(j);
                        break;
                    }
                }
            }
        }
        return price.replaceAll("[^0-9]", "");
    }

    /**
     * Formats 1 - a to two decimals, using DecimalFormat's default half-even rounding and the
     * default locale's separator. For example, a = 0.25 gives "0.75".
     */
    public static String formatDouble(double a) {
        try {
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(1 - a);
        } catch (Exception e) {
            return "0.00";
        }
    }

    /**
     * Selects the entry like getPrice but never appends "*". A dashed entry yields its second part
     * with any "*" removed. A non-dashed entry is returned whole, and "" is returned when nothing
     * matches.
     */
    public static String getPrice3(SubscriptionBean.ResultsBean bean, String currency) {
        String price = "";
        for (int j = 0; j < bean.getPrice_display().size(); j++) {
            if (bean.getPrice_display().get(j).contains("-")) {
                String s = bean.getPrice_display().get(j).split("-")[0];
                if (s.contains(currency)) {
                    price = bean.getPrice_display().get(j);
                    break;
                }
            } else {
                if (bean.getPrice_display().get(j).contains(currency)) {
                    price = bean.getPrice_display().get(j);
                    break;
                }
            }
        }
        if (price.contains("-")) {
            price = price.split("-")[1];
            if (price.contains("*")) {
                price = price.replace("*", "");
            }
        }
        return price;
    }

    /**
     * Applies the same selection as getPrice3 to the first offer's price_display, so bean must
     * have at least one offer.
     */
    public static String getOfferPrice(SubscriptionBean.ResultsBean bean, String currency) {
        String price = "";
        for (int j = 0; j < bean.getOffers().get(0).getPrice_display().size(); j++) {
            if (bean.getOffers().get(0).getPrice_display().get(j).contains("-")) {
                String s = bean.getOffers().get(0).getPrice_display().get(j).split("-")[0];
                if (s.contains(currency)) {
                    price = bean.getOffers().get(0).getPrice_display().get(j);
                    break;
                }
            } else {
                if (bean.getOffers().get(0).getPrice_display().get(j).contains(currency)) {
                    price = bean.getOffers().get(0).getPrice_display().get(j);
                    break;
                }
            }
        }
        if (price.contains("-")) {
            price = price.split("-")[1];
            if (price.contains("*")) {
                price = price.replace("*", "");
            }
        }
        return price;
    }

    /**
     * Parses priceX after removing the peso sign and thousands commas; for example, "₱1,299.00"
     * gives 1299.0. A null price gives 0. Any other non-numeric text makes Double.parseDouble
     * throw NumberFormatException to the caller.
     */
    public static double getPrice5(SubscriptionBean.ResultsBean bean) {
        String str = bean.getPriceX();
        if (str != null) {
            str = str.replace("₱", "");
            str = str.replaceAll(",", "");
            return Double.parseDouble(str);
        }
        return 0;
    }

    /**
     * Only the exact string "true" gives "Yes". Null, "TRUE" or any other value gives "No".
     */
    public static String getSupportCast(String CCast) {
        if ("true".equals(CCast)) {
            return "Yes";
        }
        return "No";
    }

    /**
     * Returns "No" whenever the text contains "No" as a case-sensitive substring; for example,
     * "None" gives "No". Null or any other text gives "Yes".
     */
    public static String getWithAds(String supportedDevices) {
        if (supportedDevices != null
                && supportedDevices.contains("No")) {
            return "No";
        }
        return "Yes";
    }

    /**
     * Capitalises the first letter of period; for example, ("Max", "3", "month") gives "Max - 3
     * Month". An empty period makes substring throw.
     */
    public static String getSubscriptionTitle(String name, String duration, String period) {
        return name + " - " + duration + " "
                + period.substring(0, 1).toUpperCase()
                + period.substring(1);
    }

    /**
     * Keeps digits only, so "₱149.00" becomes "14900". The trim changes nothing because no
     * whitespace is left.
     */
    public static String getPriceWithAnalytics(String s) {
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(s);
        return m.replaceAll("").trim();
    }

    /**
     * Merges the stored profile's active and pending subscriptions. It returns true as soon as one
     * has plan info whose package is neither "Default" nor "OneMax" (case-sensitive, so a null
     * package counts as neither) and whose status is CANCELLED, PENDING or ACTIVE. A missing
     * profile gives false.
     */
    public static boolean checkIsEligible() {
        ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
        List<ProfileSubscriptionBean> list = new ArrayList<>();
        if (profileBean != null
                && profileBean.getActiveSubscriptions() != null
                && profileBean.getActiveSubscriptions().size() != 0) {
            list.addAll(profileBean.getActiveSubscriptions());
        }
        if (profileBean != null
                && profileBean.getPendingSubscriptions() != null
                && profileBean.getPendingSubscriptions().size() != 0) {
            list.addAll(profileBean.getPendingSubscriptions());
        }
        boolean isEligible = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPlanInfo() != null) {
                if (!"Default".equals(list.get(i).getPlanInfo().getPackageX())
                        && !"OneMax".equals(list.get(i).getPlanInfo().getPackageX())) {
                    if ("CANCELLED".equals(list.get(i).getStatus())
                            || "PENDING".equals(list.get(i).getStatus())
                            || "ACTIVE".equals(list.get(i).getStatus())) {
                        isEligible = true;
                        break;
                    }
                }

            }
        }
        return isEligible;
    }

    /**
     * Gathers the same merged list as checkIsEligible but inverts the package test. It is true
     * when a "Default" or "OneMax" plan has the status CANCELLED, PENDING or ACTIVE.
     */
    public static boolean checkHadSubscription() {
        ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
        List<ProfileSubscriptionBean> list = new ArrayList<>();
        if (profileBean != null
                && profileBean.getActiveSubscriptions() != null
                && profileBean.getActiveSubscriptions().size() != 0) {
            list.addAll(profileBean.getActiveSubscriptions());
        }
        if (profileBean != null
                && profileBean.getPendingSubscriptions() != null
                && profileBean.getPendingSubscriptions().size() != 0) {
            list.addAll(profileBean.getPendingSubscriptions());
        }
        boolean isEligible = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPlanInfo() != null) {
                if ("Default".equals(list.get(i).getPlanInfo().getPackageX())
                        || "OneMax".equals(list.get(i).getPlanInfo().getPackageX())) {
                    if ("CANCELLED".equals(list.get(i).getStatus())
                            || "PENDING".equals(list.get(i).getStatus())
                            || "ACTIVE".equals(list.get(i).getStatus())) {
                        isEligible = true;
                        break;
                    }
                }
            }
        }
        return isEligible;
    }

    /**
     * Restricted to "Default" and "OneMax" plans with the status PENDING. It also scans the active
     * list, so a PENDING entry there counts too.
     */
    public static boolean checkHadPendingSubscription() {
        ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
        List<ProfileSubscriptionBean> list = new ArrayList<>();
        if (profileBean != null
                && profileBean.getActiveSubscriptions() != null
                && profileBean.getActiveSubscriptions().size() != 0) {
            list.addAll(profileBean.getActiveSubscriptions());
        }
        if (profileBean != null
                && profileBean.getPendingSubscriptions() != null
                && profileBean.getPendingSubscriptions().size() != 0) {
            list.addAll(profileBean.getPendingSubscriptions());
        }
        boolean isEligible = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPlanInfo() != null) {
                if ("Default".equals(list.get(i).getPlanInfo().getPackageX())
                        || "OneMax".equals(list.get(i).getPlanInfo().getPackageX())) {
                    if ("PENDING".equals(list.get(i).getStatus())) {
                        isEligible = true;
                        break;
                    }
                }
            }
        }
        return isEligible;
    }

    /**
     * 比较列表排序大小
     */
    public static class ComparatorList implements Comparator<Integer> {
        /**
         * Orders ascending but never returns 0: equal values give -1. getSortList only sorts
         * distinct durations, so that case does not arise there. Null elements would throw when
         * unboxed.
         */
        @Override
        public int compare(Integer item1, Integer item2) {
            Integer va1 = item1;
            Integer va2 = item2;
            if (va1 > va2) {
                return 1;
            } else {
                return -1;
            }

        }
    }
}
