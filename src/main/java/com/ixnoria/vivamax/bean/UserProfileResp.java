/*
 * User profile model with queries over its subscriptions. Two checks share hasMaxOrOneMax: one
 * passes the active list, the other the pending list. hasMaxSmartSubscription looks for the
 * "default" package bought as "smart_vas". hasMaxSmartSubscriptionAndNoSmartNetwork runs that
 * check first, then reads the stored locale through SPUtils and the connection type and MCC/MNC
 * through NetworkUtil. Every query treats a null list as having no match.
 */
package com.ixnoria.vivamax.bean;

import android.content.Context;

import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.SPUtils;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user's profile with subscriptions. activeSubscriptions/pendingSubscriptions hold
 * the plans that count for this app; the all* lists hold every plan of the account.
 */
public class UserProfileResp implements Serializable {
    private String uid;
    private String user_id;
    private String mainAccountId;
    private String displayName;
    private String email;
    private String mobileNumber;
    private String smartNumber;
    private String gender;
    private String birthday;
    private String registerLocation;
    private String parentalControlPin;
    /**
     * Its getter is named isIsReceive.
     */
    private boolean isReceive;
    private boolean casinoShareAccepted;
    private boolean casinoAgeVerified;
    /**
     * Boxed Booleans, so null means "unset" as distinct from false. Unboxing a null value throws
     * NullPointerException.
     */
    private Boolean autoPlayTrailer;
    private Boolean autoplayNextEp;
    /**
     * A single subscription, kept apart from the lists below. None of the has* queries read it.
     */
    private ProfileSubscriptionBean subscription;
    private List<ProfileSubscriptionBean> activeSubscriptions;
    private List<ProfileSubscriptionBean> pendingSubscriptions;
    private List<ProfileSubscriptionBean> allActiveSubscriptions;
    private List<ProfileSubscriptionBean> allPendingSubscriptions;

    /**
     * True when an active subscription is of one of the Max or OneMax packages.
     */
    public boolean hasMaxOrOneMaxSubscriptions() {
        // A null or empty active list gives false.
        return hasMaxOrOneMax(activeSubscriptions);
    }

    /**
     * Same test as hasMaxOrOneMaxSubscriptions, over the pending subscriptions.
     */
    public boolean hasMaxOrOneMaxPendingSubscriptions() {
        // Pending entries are read the same way as active ones. An entry with no plan or package
        // is skipped.
        return hasMaxOrOneMax(pendingSubscriptions);
    }

    /**
     * True when an active "default" (Max) subscription was bought with Smart ("smart_vas").
     */
    public boolean hasMaxSmartSubscription() {
        // A null list gives false, and so does an empty one, because the loop never runs.
        if (activeSubscriptions != null) {
            for (ProfileSubscriptionBean subscriptionBean : activeSubscriptions) {
                ProfileSubscriptionBean.PlanInfoBean planInfo = subscriptionBean.getPlanInfo();
                // equalsIgnoreCase is called on the literals, so a null package or subscription
                // type gives false instead of throwing. planInfo needs its own null check. For
                // example, "DEFAULT" with "SMART_VAS" matches.
                if (planInfo != null && "default".equalsIgnoreCase(planInfo.getPackageX())
                        && "smart_vas".equalsIgnoreCase(subscriptionBean.getSubscriptionType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the user has a Max + Smart subscription but is not on the Smart network: outside
     * the "PH" locale, on wifi, or on a mobile network other than Smart (MCC/MNC 51503).
     */
    public boolean hasMaxSmartSubscriptionAndNoSmartNetwork(Context context) {
        // Returning here means the locale and network are never queried for users without Max +
        // Smart.
        if (!hasMaxSmartSubscription()) {
            return false;
        }
        // The stored value is cast to String, so a non-String value throws ClassCastException. A
        // missing locale gives "", which is not "PH" and so leads to true.
        String locale = (String) SPUtils.get("locale", "");
        // Trace: locale "ph" on Wi-Fi makes isMobile false, so the result is true. Locale "US"
        // gives true whatever the network.
        if (!locale.equalsIgnoreCase("PH") || !NetworkUtil.isMobile(context)) {
            return true;
        }
        // Locale "PH" on mobile with MCC/MNC "51503" gives false, and "51502" gives true. A null
        // MCC/MNC also gives true, because the equalsIgnoreCase test fails.
        return !"51503".equalsIgnoreCase(NetworkUtil.getMCCMNC(context));
    }

    /**
     * End time of the first active subscription whose plan allows casting, or null when none
     * does.
     */
    public String hasCastEmdTime() {
        // Returns the first match in list order. The end time it returns can itself be null, so
        // null does not always mean "no cast plan".
        if (activeSubscriptions != null) {
            for (ProfileSubscriptionBean subscriptionBean : activeSubscriptions) {
                // String.equals matches only a String exactly equal to "true". "TRUE" or a null
                // value counts as no cast.
                if (subscriptionBean.getPlanInfo() != null
                        && "true".equals(subscriptionBean.getPlanInfo().getCast())) {
                    return subscriptionBean.getEndTime();
                }
            }
        }
        return null;
    }

    /**
     * Shared by both Max/OneMax checks. The result is true as soon as any entry matches.
     */
    private static boolean hasMaxOrOneMax(List<ProfileSubscriptionBean> subscriptions) {
        if (subscriptions != null) {
            for (ProfileSubscriptionBean subscriptionBean : subscriptions) {
                ProfileSubscriptionBean.PlanInfoBean planInfo = subscriptionBean.getPlanInfo();
                // An entry with no plan or no package is skipped, and the search goes on with the
                // next one.
                if (planInfo == null || planInfo.getPackageX() == null) {
                    continue;
                }
                // The package is lowercased before the switch, so the case labels must stay
                // lowercase. For example, "OneMaxClub" becomes "onemaxclub" and matches, while
                // "maxplus" falls to default and the loop continues.
                switch (planInfo.getPackageX().toLowerCase()) {
                    case "default":
                    case "max":
                    case "onemax":
                    case "maxclub":
                    case "maxsmart":
                    case "onemaxclub":
                    case "onemaxclubbox":
                    case "onemaxbox":
                        return true;
                    default:
                        break;
                }
            }
        }
        return false;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getMainAccountId() {
        return mainAccountId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getSmartNumber() {
        return smartNumber;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getRegisterLocation() {
        return registerLocation;
    }

    public String getParentalControlPin() {
        return parentalControlPin;
    }

    public boolean isIsReceive() {
        return isReceive;
    }

    public boolean isCasinoShareAccepted() {
        return casinoShareAccepted;
    }

    public boolean isCasinoAgeVerified() {
        return casinoAgeVerified;
    }

    public Boolean getAutoPlayTrailer() {
        return autoPlayTrailer;
    }

    public void setAutoPlayTrailer(Boolean autoPlayTrailer) {
        this.autoPlayTrailer = autoPlayTrailer;
    }

    public Boolean getAutoplayNextEp() {
        return autoplayNextEp;
    }

    public void setAutoplayNextEp(Boolean autoplayNextEp) {
        this.autoplayNextEp = autoplayNextEp;
    }

    public ProfileSubscriptionBean getSubscription() {
        return subscription;
    }

    /**
     * May return null. The has* queries guard against that, but direct callers must check too.
     */
    public List<ProfileSubscriptionBean> getActiveSubscriptions() {
        return activeSubscriptions;
    }

    public List<ProfileSubscriptionBean> getPendingSubscriptions() {
        return pendingSubscriptions;
    }

    public List<ProfileSubscriptionBean> getAllActiveSubscriptions() {
        return allActiveSubscriptions;
    }

    public List<ProfileSubscriptionBean> getAllPendingSubscriptions() {
        return allPendingSubscriptions;
    }
}
