/*
 * Decides ad and playback entitlement from the cached user profile and from a content item's
 * custom fields. getPlanTier reads the stored profile on every call and sorts the user into
 * NO_PLAN, AVOD or HIGHER. The public checks combine that tier with ad plan names or content
 * flags, so results follow whatever profile was stored last.
 */
package com.ixnoria.vivamax.utils;

import android.text.TextUtils;

import com.ixnoria.vivamax.bean.ContentCustomField;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.ProfileSubscriptionBean;

import java.util.List;

/**
 * Centralized entitlement rules for AVOD/ad related display and playback decisions.
 */
public final class AvodEntitlement {
    private static final String AD_PLAN_AVOD = "avod";
    private static final String AD_PLAN_NO_PLAN = "no_plan";
    private static final String CONTENT_CUSTOM_AVOD = "AVOD";
    private static final String CONTENT_CUSTOM_AutoPlayTrailer = "autoPlayTrailer";

    private enum PlanTier {
        NO_PLAN,
        AVOD,
        HIGHER
    }

    private AvodEntitlement() {
    }

    /**
     * Returns true only when the list names the user's own tier. For example, ["avod"] with an
     * AVOD user gives true. HIGHER matches neither name, so higher-tier users never get midrolls,
     * and a null or empty list gives false.
     */
    public static boolean shouldShowMidroll(List<String> planNames) {
        if (planNames == null || planNames.isEmpty()) {
            return false;
        }
        PlanTier planTier = getPlanTier();
        for (String planName : planNames) {
            if (AD_PLAN_NO_PLAN.equalsIgnoreCase(planName) && planTier == PlanTier.NO_PLAN) {
                return true;
            }
            if (AD_PLAN_AVOD.equalsIgnoreCase(planName) && planTier == PlanTier.AVOD) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAvodPlanUser() {
        return getPlanTier() == PlanTier.AVOD;
    }

    /**
     * The first field keyed AVOD (ignoring case) decides: an explicit value wins, otherwise the
     * default, and a null default counts as true. Content with no such field is available, but a
     * null list is not.
     */
    public static boolean isContentAvailableToAvod(List<ContentCustomField> contentCustomFields) {
        if (contentCustomFields == null) {
            return false;
        }
        for (ContentCustomField field : contentCustomFields) {
            if (field != null && CONTENT_CUSTOM_AVOD.equalsIgnoreCase(field.getKey())) {
                if (field.getValue() != null) {
                    return field.getValue();
                }
                return field.getDefaultValue() == null || field.getDefaultValue();
            }
        }
        return true;
    }

    /**
     * With a null field list, isContentAvailableToAvod returns false, so an AVOD-tier user is
     * blocked outside preview.
     */
    public static boolean shouldBlockPlayback(boolean isPreview, List<ContentCustomField> contentCustomFields) {
        return !isPreview
                && isAvodPlanUser()
                && !isContentAvailableToAvod(contentCustomFields);
    }

    /**
     * Same lookup as the AVOD flag, except that content with no autoPlayTrailer field gives false.
     */
    public static boolean isContentAvailableToAutoPlayTrailer(List<ContentCustomField> contentCustomFields) {
        if (contentCustomFields == null) {
            return false;
        }
        for (ContentCustomField field : contentCustomFields) {
            if (field == null || !CONTENT_CUSTOM_AutoPlayTrailer.equalsIgnoreCase(field.getKey())) {
                continue;
            }
            if (field.getValue() != null) {
                return field.getValue();
            }
            return field.getDefaultValue() == null || field.getDefaultValue();
        }
        return false;
    }

    public static boolean isAutoPlayTrailer(List<ContentCustomField> contentCustomFields){
        // Needs both the content flag and the PlayOptionUtils setting.
        return isContentAvailableToAutoPlayTrailer(contentCustomFields) && PlayOptionUtils.isAutoPlayTrailer();
    }

    /**
     * The first valid subscription whose plan info is missing or whose avod is not "true" makes
     * the user HIGHER at once. AVOD needs at least one valid subscription, all of them avod, and
     * no valid subscription means NO_PLAN.
     */
    private static PlanTier getPlanTier() {
        ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
        if (profileBean == null || profileBean.getActiveSubscriptions() == null) {
            return PlanTier.NO_PLAN;
        }
        boolean hasActiveSubscription = false;
        for (ProfileSubscriptionBean bean : profileBean.getActiveSubscriptions()) {
            if (!isValidSubscription(bean)) {
                continue;
            }
            hasActiveSubscription = true;
            if (bean.getPlanInfo() == null || !"true".equalsIgnoreCase(bean.getPlanInfo().getAvod())) {
                return PlanTier.HIGHER;
            }
        }
        return hasActiveSubscription ? PlanTier.AVOD : PlanTier.NO_PLAN;
    }

    /**
     * Valid means ACTIVE, or CANCELLED with an end time for which TimeUtils.compareCurrentTime
     * returns -1. Status matching is case-sensitive, unlike the plan-name checks.
     */
    private static boolean isValidSubscription(ProfileSubscriptionBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getStatus())) {
            return false;
        }
        return "ACTIVE".equals(bean.getStatus())
                || ("CANCELLED".equals(bean.getStatus())
                && !TextUtils.isEmpty(bean.getEndTime())
                && TimeUtils.compareCurrentTime(bean.getEndTime()) == -1);
    }
}
