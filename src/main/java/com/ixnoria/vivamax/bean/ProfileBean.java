/*
 * Holds a user's profile as serializable data (identity, contact, purchase and account fields with
 * plain getters and setters) plus helpers that read the activeSubscriptions and
 * pendingSubscriptions lists. Six of the helpers first filter entries by the same eight package
 * names, compared ignoring case, after skipping entries whose plan info or package is null. They
 * then answer a yes/no question, pick one entry, or compute a month count. One helper instead
 * matches only the "default" package and combines it with the stored locale and the device's
 * current network, read through SPUtils and NetworkUtil. Every helper treats a null subscription
 * list as empty.
 */
package com.ixnoria.vivamax.bean;

import android.content.Context;

import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.SPUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable means the subscription lists are serialized with the profile, so
 * ProfileSubscriptionBean must also be serializable at runtime or writing the object fails with
 * NotSerializableException.
 */
public class ProfileBean implements Serializable {
    private String uid;
    private String displayname;
    private String email;
    private String purchaseId;
    private String purchaseToken;
    /**
     * Stays 0 until setPurchaseTime is called, since long fields default to zero.
     */
    private long purchaseTime;
    /**
     * Because the field already carries the "is" prefix, its accessors are isReceive and
     * setReceive rather than isIsReceive.
     */
    private boolean isReceive;

    private String mobileNumber;
    /**
     * May be null; the package helpers below null-check it before looping, and the getter hands
     * back this same list reference, so callers that modify it change what the helpers see.
     */
    private List<ProfileSubscriptionBean> activeSubscriptions;
    private List<ProfileSubscriptionBean> pendingSubscriptions;
    /**
     * A single entry kept apart from the lists; none of the helpers in this class consult it.
     */
    private ProfileSubscriptionBean subscription;

    private String user_id;
    private String mainAccountId;
    private String parentalControlPin;
    private String registerLocation;

    private String tokenExpiryDate;
    private boolean casinoShareAccepted;
    private boolean casinoAgeVerified;
    private String gender;
    private String birthday;


    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public boolean isCasinoAgeVerified() {
        return casinoAgeVerified;
    }

    public void setCasinoAgeVerified(boolean casinoAgeVerified) {
        this.casinoAgeVerified = casinoAgeVerified;
    }

    public boolean isCasinoShareAccepted() {
        return casinoShareAccepted;
    }

    public void setCasinoShareAccepted(boolean casinoShareAccepted) {
        this.casinoShareAccepted = casinoShareAccepted;
    }

    public String getTokenExpiryDate() {
        return tokenExpiryDate;
    }

    public void setTokenExpiryDate(String tokenExpiryDate) {
        this.tokenExpiryDate = tokenExpiryDate;
    }

    public String getRegisterLocation() {
        return registerLocation;
    }

    public void setRegisterLocation(String registerLocation) {
        this.registerLocation = registerLocation;
    }

    public String getParentalControlPin() {
        return parentalControlPin;
    }

    public void setParentalControlPin(String parentalControlPin) {
        this.parentalControlPin = parentalControlPin;
    }

    public String getMainAccountId() {
        return mainAccountId;
    }

    public void setMainAccountId(String mainAccountId) {
        this.mainAccountId = mainAccountId;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public ProfileSubscriptionBean getSubscription() {
        return subscription;
    }

    public void setSubscription(ProfileSubscriptionBean subscription) {
        this.subscription = subscription;
    }

    public List<ProfileSubscriptionBean> getActiveSubscriptions() {
        return activeSubscriptions;
    }

    public void setActiveSubscriptions(List<ProfileSubscriptionBean> activeSubscriptions) {
        this.activeSubscriptions = activeSubscriptions;
    }

    public List<ProfileSubscriptionBean> getPendingSubscriptions() {
        return pendingSubscriptions;
    }

    public void setPendingSubscriptions(List<ProfileSubscriptionBean> pendingSubscriptions) {
        this.pendingSubscriptions = pendingSubscriptions;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public boolean isReceive() {
        return isReceive;
    }

    public void setReceive(boolean receive) {
        isReceive = receive;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }


    /**
     * Stops at the first active entry whose package is in the eight-name set. Returns false for a
     * null or empty list or when no entry matches. Changing the set of accepted packages means
     * editing all six helpers that repeat it.
     */
    public boolean hasMaxOrOneMaxPlan() {
        boolean hasPackage = false;
        if(activeSubscriptions!=null) {
            for(ProfileSubscriptionBean subscriptionBean : activeSubscriptions) {
                if(subscriptionBean.getPlanInfo()!=null&&subscriptionBean.getPlanInfo().getPackageX()!=null) {
                    if(subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("default")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("max")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("onemax")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("maxclub")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("maxsmart")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("onemaxclub")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("onemaxclubbox")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("onemaxbox")) {
                        hasPackage = true;
                        break;
                    }
                }
            }
        }

        return hasPackage;
    }

    /**
     * Returns the longest qualifying plan length in months. Only periods equal to "month" or
     * "year", ignoring case, count, and years are multiplied by 12. Example: entries (max, year,
     * "2") and (onemax, month, "6") give 24 and 6, so the result is 24. Other periods, unmatched
     * packages or a null list leave it at 0.
     */
    public int getVotes() {
        int votes = 0;
        if(activeSubscriptions!=null) {
            for(ProfileSubscriptionBean subscriptionBean : activeSubscriptions) {
                if(subscriptionBean.getPlanInfo()!=null&&subscriptionBean.getPlanInfo().getPackageX()!=null) {
                    if(subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("default")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("max")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("onemax")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("maxclub")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("maxsmart")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("onemaxclub")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("onemaxclubbox")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("onemaxbox")) {

                        String period = subscriptionBean.getPlanInfo().getPeriod();
                        if(period!=null&&(period.equalsIgnoreCase("month")||period.equalsIgnoreCase("year"))) {
                            // Integer.parseInt throws NumberFormatException on a null or
                            // non-numeric duration, and that exception propagates out of getVotes
                            // instead of skipping the entry.
                            int temp = Integer.parseInt(subscriptionBean.getPlanInfo().getDuration());
                            if(period.equalsIgnoreCase("year")) {
                                temp = temp*12;
                            }
                            // Keeps only the running maximum, so entry order does not change the
                            // result.
                            if(temp>votes) {
                                votes = temp;
                            }
                        }
                    }
                }
            }
        }
        return votes;
    }

    /**
     * Among filtered active entries, chooses the one with the largest parsed download value.
     * Because the comparison is strictly greater, a tie keeps the earlier entry. Example:
     * downloads "3", "5", "5" select the second entry. Returns null when nothing matches.
     */
    public ProfileSubscriptionBean getActiveSubscription() {
        ProfileSubscriptionBean returnSubscription = null;
        if(activeSubscriptions!=null) {
            for(ProfileSubscriptionBean subscriptionBean : activeSubscriptions) {
                if(subscriptionBean.getPlanInfo()!=null&&subscriptionBean.getPlanInfo().getPackageX()!=null) {
                    if(subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("default")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("max")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("onemax")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("maxclub")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("maxsmart")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("onemaxclub")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("onemaxclubbox")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("onemaxbox")) {
                        if(returnSubscription==null) {
                            returnSubscription = subscriptionBean;
                        } else {
                            // The kept entry already passed the plan-info null check, so only the
                            // download string can fail here. A non-numeric value throws
                            // NumberFormatException. It is re-parsed on every comparison rather
                            // than cached.
                            int downloadOld = Integer.parseInt(returnSubscription.getPlanInfo().getDownload());
                            int downloadCurrent = Integer.parseInt(subscriptionBean.getPlanInfo().getDownload());
                            if(downloadCurrent>downloadOld) {
                                returnSubscription = subscriptionBean;
                            }
                        }
                    }
                }
            }
        }
        return returnSubscription;
    }


    /**
     * Returns the first filtered active entry whose subscriptionId equals the argument, compared
     * case-sensitively. A null argument matches nothing, because equals(null) is false, and the
     * method then returns null. Each matching-package entry must have a non-null subscriptionId,
     * since equals is called on it.
     */
    public ProfileSubscriptionBean getActiveSubscription(String subscriptionId) {
        if(activeSubscriptions!=null) {
            for(ProfileSubscriptionBean subscriptionBean : activeSubscriptions) {
                if(subscriptionBean.getPlanInfo()!=null&&subscriptionBean.getPlanInfo().getPackageX()!=null) {
                    if(subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("default")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("max")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("onemax")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("maxclub")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("maxsmart")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("onemaxclub")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("onemaxclubbox")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("onemaxbox")) {
                        if(subscriptionBean.getSubscriptionId().equals(subscriptionId)) {
                            return subscriptionBean;
                        }
                    }

                }
            }
        }
        return null;
    }

    /**
     * The same check as hasMaxOrOneMaxPlan, applied to the pending list instead of the active one.
     */
    public boolean hasMaxOrOneMaxPendingPlan() {
        boolean hasPackage = false;
        if(pendingSubscriptions!=null) {
            for(ProfileSubscriptionBean subscriptionBean : pendingSubscriptions) {
                if(subscriptionBean.getPlanInfo()!=null&&subscriptionBean.getPlanInfo().getPackageX()!=null) {
                    if(subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("default")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("max")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("onemax")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("maxclub")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("maxsmart")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("onemaxclub")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("onemaxclubbox")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("onemaxbox")) {
                        hasPackage = true;
                        break;
                    }
                }
            }
        }

        return hasPackage;
    }

    //有smart的Max订阅但是网络是非smart网络，部分地区没有smart网络，比如ph，或者是手机网络运营商非smart 或者是wifi
    public boolean hasMaxSmartSubscriptionNoSmartNetwork(Context context) {
        // Returns true as soon as one active entry has the "default" package and the "smart_vas"
        // subscription type and fails any one of three tests: locale is "PH", the network is
        // mobile, and the operator code is "51503". Entries with any of the other seven package
        // names are not considered here.
        List<ProfileSubscriptionBean> subscriptionList = getActiveSubscriptions();
        if(subscriptionList != null && subscriptionList.size() > 0) {
            for(ProfileSubscriptionBean subscriptionBean : subscriptionList) {
                ProfileSubscriptionBean.PlanInfoBean planInfo = subscriptionBean.getPlanInfo();
                if(planInfo != null && "default".equalsIgnoreCase(planInfo.getPackageX())) {
                    if("smart_vas".equalsIgnoreCase(subscriptionBean.getSubscriptionType())) { //Max带Smart订阅是这个字段做区分
                        // The stored value is cast to String with "" as the default. Any locale
                        // other than "PH" (the comparison ignores case), including the empty
                        // default, returns true at once without looking at the network.
                        String product = (String)SPUtils.get("locale", "");
                        if(!product.equalsIgnoreCase("PH")) {
                            return true;
                        }
                        // Reached only when the locale is "PH". A false answer from
                        // NetworkUtil.isMobile is enough to return true.
                        if(!NetworkUtil.isMobile(context)) { //wifi
                            return true;
                        } else {
                            // The operator code is compared ignoring case, so any other code
                            // returns true. A null code also returns true, because
                            // "51503".equalsIgnoreCase(null) is false.
                            String MCCMNC = NetworkUtil.getMCCMNC(context);
                            if(!"51503".equalsIgnoreCase(MCCMNC)) {  //Max + Smart套餐订阅，但是当前手机网络非Smart
                                return true;
                            }
                        }
                    }
                }
            }
            // Reached only when there is no "default"/"smart_vas" entry, or when every such entry
            // has locale "PH", a mobile network and operator code "51503".
            return false;
        } else {
            return false;
        }

    }

    /**
     * Returns true if a filtered active entry has a period containing "year" and a duration of
     * exactly "1". Unlike getVotes, this does not parse the duration.
     */
    public boolean hasMaxOrOneMax1YearPlan() {
        boolean hasPackage = false;
        if(activeSubscriptions!=null) {
            for(ProfileSubscriptionBean subscriptionBean : activeSubscriptions) {
                if(subscriptionBean.getPlanInfo()!=null&&subscriptionBean.getPlanInfo().getPackageX()!=null) {
                    if(subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("default")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("max")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("onemax")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("maxclub")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("maxsmart")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("onemaxclub")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("onemaxclubbox")||
                            subscriptionBean.getPlanInfo().getPackageX().equalsIgnoreCase("onemaxbox")) {

                        // The contains check is case-sensitive and matches substrings, so "years"
                        // qualifies but "Year" does not, which differs from the ignore-case
                        // equality in getVotes. The period must be non-null for every
                        // matching-package entry, since it is not checked before contains is
                        // called.
                        if(subscriptionBean.getPlanInfo().getPeriod().contains("year")) {
                            // This is a plain string equality, so "01" or " 1" would not count as
                            // a one-year plan, and the duration must be non-null here.
                            if(subscriptionBean.getPlanInfo().getDuration().equals("1")) {
                                hasPackage = true;
                                break;
                            }

                        }
                    }
                }
            }
        }

        return hasPackage;
    }
}
