/*
 * Gson-mapped record of one subscription. It holds identifiers, a status and a purchase token,
 * start and end times in both text and millisecond-string form, and management text, followed by
 * nested blocks for the plan, the offer and four payment-detail shapes. Every value is read-only
 * and every type is Serializable, so the whole record can be passed on through Java serialization.
 * All four detail types carry tokenValidityTill, so a reader can take it from whichever block is
 * non-null.
 */
package com.ixnoria.vivamax.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One subscription of the profile with its plan. The *SubscriptionDetails blocks are filled only
 * for the payment channel the subscription was bought through.
 */
public class ProfileSubscriptionBean implements Serializable {
    private String subscriptionId;
    private String subscriptionType;
    private String status;
    private String purchaseToken;
    private String createdAt;
    private String startTime;
    private String endTime;
    /**
     * Kept as a String despite the millisecond name, so it must be parsed to a number before any
     * comparison or arithmetic; null when absent.
     */
    private String startTimeMillis;
    /**
     * Same string form as startTimeMillis. Compare the values after parsing, not as text, because
     * "999" sorts after "1000" as a string.
     */
    private String expiryTimeMillis;
    private String manageTip;
    private String planManager;
    /**
     * Null unless the body has a plan block.
     */
    private PlanInfoBean planInfo;
    private OfferInfoBean offerInfo;
    /**
     * Null-check this block and each of the three detail blocks below it before use; each one
     * exposes tokenValidityTill, so a caller can try them in turn.
     */
    private SubscriptionDetailsBean subscriptionDetails;
    private EcPaySubscriptionDetailsBean ecPaySubscriptionDetails;
    private PaymayaSubscriptionDetailsBean paymayaSubscriptionDetails;
    private PaymongoSubscriptionDetailsBean paymongoSubscriptionDetails;

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public String getStatus() {
        return status;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTimeMillis() {
        return startTimeMillis;
    }

    public String getExpiryTimeMillis() {
        return expiryTimeMillis;
    }

    public String getManageTip() {
        return manageTip;
    }

    public String getPlanManager() {
        return planManager;
    }

    public PlanInfoBean getPlanInfo() {
        return planInfo;
    }

    public OfferInfoBean getOfferInfo() {
        return offerInfo;
    }

    public SubscriptionDetailsBean getSubscriptionDetails() {
        return subscriptionDetails;
    }

    public EcPaySubscriptionDetailsBean getEcPaySubscriptionDetails() {
        return ecPaySubscriptionDetails;
    }

    public PaymayaSubscriptionDetailsBean getPaymayaSubscriptionDetails() {
        return paymayaSubscriptionDetails;
    }

    public PaymongoSubscriptionDetailsBean getPaymongoSubscriptionDetails() {
        return paymongoSubscriptionDetails;
    }

    /**
     * The plan's entitlements; counts and flags come as strings.
     */
    public static class PlanInfoBean implements Serializable {
        private String title;
        /**
         * The JSON key is package, which is a Java keyword, so the field is named packageX and
         * this annotation maps it back.
         */
        @SerializedName("package")
        private String packageX;
        private String price;
        /**
         * Display price strings kept as a list, apart from the single price string; may be null.
         */
        private List<String> price_display;
        private String period;
        private String duration;
        /**
         * Unlike its neighbours this is an int, so a missing value reads as 0 rather than null.
         */
        private int members;
        private String device;
        private String download;
        private String concurrent_stream;
        private String cast;
        private String advertisement;
        private String avod;

        public String getTitle() {
            return title;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getPrice() {
            return price;
        }

        public List<String> getPrice_display() {
            return price_display;
        }

        public String getPeriod() {
            return period;
        }

        public String getDuration() {
            return duration;
        }

        public int getMembers() {
            return members;
        }

        public String getDevice() {
            return device;
        }

        public String getDownload() {
            return download;
        }

        public String getConcurrent_stream() {
            return concurrent_stream;
        }

        public String getCast() {
            return cast;
        }

        public String getAdvertisement() {
            return advertisement;
        }

        public String getAvod() {
            return avod;
        }
    }

    public static class OfferInfoBean implements Serializable {
        private String title;
        private String period;
        /**
         * An int here, while PlanInfoBean.duration is a String, so the two cannot be compared
         * directly.
         */
        private int duration;
        /**
         * The getter is named isIsCurrent because the field name already starts with "is"; a
         * missing value reads as false.
         */
        private boolean isCurrent;

        public String getTitle() {
            return title;
        }

        public String getPeriod() {
            return period;
        }

        public int getDuration() {
            return duration;
        }

        public boolean isIsCurrent() {
            return isCurrent;
        }
    }

    public static class SubscriptionDetailsBean implements Serializable {
        /**
         * Kept as a string. This block also nests attributes with a status of its own, separate
         * from the subscription's top-level status.
         */
        private String tokenValidityTill;
        private AttributesBean attributes;

        public String getTokenValidityTill() {
            return tokenValidityTill;
        }

        public AttributesBean getAttributes() {
            return attributes;
        }

        public static class AttributesBean implements Serializable {
            private String status;

            public String getStatus() {
                return status;
            }
        }
    }

    public static class EcPaySubscriptionDetailsBean implements Serializable {
        private String tokenValidityTill;

        public String getTokenValidityTill() {
            return tokenValidityTill;
        }
    }

    public static class PaymayaSubscriptionDetailsBean implements Serializable {
        private String tokenValidityTill;
        /**
         * Only the Paymaya block carries expiredAt next to tokenValidityTill.
         */
        private String expiredAt;

        public String getTokenValidityTill() {
            return tokenValidityTill;
        }

        public String getExpiredAt() {
            return expiredAt;
        }
    }

    public static class PaymongoSubscriptionDetailsBean implements Serializable {
        private String tokenValidityTill;

        public String getTokenValidityTill() {
            return tokenValidityTill;
        }
    }
}
