/*
 * Decides whether an ad may be shown to the current user from the plan labels attached to an ad
 * unit. Each public overload reduces its input (a bean, an AdsResult or a list) to a plan string
 * and returns false on null or empty input. A plan passes when SPUtils.hasAds accepts the string,
 * or when an "avod" entry (any case) is present and AvodEntitlement reports an avod-plan user.
 * Midroll decisions go straight to AvodEntitlement.
 */
package com.ixnoria.vivamax.ads;

import android.text.TextUtils;

import com.ixnoria.vivamax.bean.GamAdsBean;
import com.ixnoria.vivamax.utils.AvodEntitlement;
import com.ixnoria.vivamax.utils.SPUtils;

import java.util.List;

public final class AdsPlanGate {
    private static final String AD_PLAN_AVOD = "avod";

    private AdsPlanGate() {
    }

    public static boolean shouldShowByPlan(GamAdsBean.ResultsBean bean) {
        if (bean == null) {
            return false;
        }
        return shouldShowByPlan(bean.getAd_plan());
    }

    public static boolean shouldShowByPlan(AdsResult result) {
        if (result == null) {
            return false;
        }
        return shouldShowByPlan(result.getAdPlans());
    }

    public static boolean shouldShowByPlan(List<String> adPlans) {
        if (adPlans == null || adPlans.isEmpty()) {
            return false;
        }
        // The list is joined with commas, so ["Free","AVOD"] reaches the string overload as
        // "Free,AVOD"; the list-based avod check then compares entries as they stand, without
        // trimming.
        return shouldShowByPlan(TextUtils.join(",", adPlans))
                || (containsAvod(adPlans) && AvodEntitlement.isAvodPlanUser());
    }

    public static boolean shouldShowByPlan(String adPlan) {
        // AvodEntitlement is consulted only when an avod entry exists; splitting "free, avod"
        // gives " avod", which matches after trim.
        return SPUtils.hasAds(adPlan)
                || (containsAvod(adPlan) && AvodEntitlement.isAvodPlanUser());
    }

    public static boolean shouldShowMidrollByAdPlans(List<String> adPlans) {
        return AvodEntitlement.shouldShowMidroll(adPlans);
    }

    private static boolean containsAvod(List<String> adPlans) {
        for (String plan : adPlans) {
            if (AD_PLAN_AVOD.equalsIgnoreCase(plan)) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsAvod(String adPlan) {
        // A null or empty string is rejected before the split.
        if (TextUtils.isEmpty(adPlan)) {
            return false;
        }
        String[] plans = adPlan.split(",");
        for (String plan : plans) {
            if (AD_PLAN_AVOD.equalsIgnoreCase(plan.trim())) {
                return true;
            }
        }
        return false;
    }
}
