/*
 * Plan catalogue model. results is a list of ResultsBean plans, and each plan holds its own list
 * of OffersBean. The plans use Gson's SerializedName to map the JSON keys "package" and "price"
 * onto packageX and priceX. The outer class has setters but no getters for its top-level fields,
 * while OffersBean is read-only. ResultsBean and OffersBean implement Serializable, but
 * SubscriptionBean itself does not. A plan or offer can therefore be serialized on its own, but
 * the whole catalogue object cannot.
 */
package com.ixnoria.vivamax.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Plans on sale with their offers. The top-level fields are only used for the plan data read
 * from Firestore.
 */
public class SubscriptionBean {
    /**
     * Has a getter and no setter, and is null until it is filled in.
     */
    private List<ResultsBean> results;
    /**
     * The top-level fields have setters only, and nothing in this class reads them back. Note that
     * sub_id is spelled differently from the plan's subs_id.
     */
    private String sub_id;
    private String price;
    private String description_Android;
    private String free_trial;
    /**
     * A primitive int, so it reads 0 when unset. It is separate from the free_trial string above.
     */
    private int free_trial_day;

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDescription_Android(String description_Android) {
        this.description_Android = description_Android;
    }

    public void setFree_trial(String free_trial) {
        this.free_trial = free_trial;
    }

    public void setFree_trial_day(int free_trial_day) {
        this.free_trial_day = free_trial_day;
    }

    /**
     * One plan. device, download, concurrent_stream and members are counts.
     */
    public static class ResultsBean implements Serializable {
        /**
         * Plan id. Unlike the outer sub_id, this one has both a getter and a setter.
         */
        private String subs_id;
        private String title;
        /**
         * "package" is a reserved word in Java, so the JSON key is mapped onto packageX through
         * the annotation.
         */
        @SerializedName("package")
        private String packageX;
        private String status;
        /**
         * The annotation, not the field name, fixes the JSON key "price". The field can be
         * renamed, but the annotation must stay.
         */
        @SerializedName("price")
        private String priceX;
        /**
         * Lists of display strings that are null when absent. This class fixes no meaning for
         * their element order.
         */
        private List<String> price_display;
        private List<String> price_international;
        private String period;
        /**
         * A plain int paired with the period string. This class does not interpret either one.
         */
        private int duration;
        private int members;
        private int device;
        private int download;
        private int concurrent_stream;
        /**
         * cast and advertisement are Strings, not booleans, so any yes/no test on them has to
         * compare text.
         */
        private String cast;
        private String advertisement;
        /**
         * Offers of this plan. The list is null when there are none and can be replaced through
         * setOffers.
         */
        private List<OffersBean> offers;

        public String getSubs_id() {
            return subs_id;
        }

        public void setSubs_id(String subs_id) {
            this.subs_id = subs_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getStatus() {
            return status;
        }

        public String getPriceX() {
            return priceX;
        }

        public List<String> getPrice_display() {
            return price_display;
        }

        public void setPrice_display(List<String> price_display) {
            this.price_display = price_display;
        }

        public List<String> getPrice_international() {
            return price_international;
        }

        public void setPrice_international(List<String> price_international) {
            this.price_international = price_international;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getMembers() {
            return members;
        }

        public void setMembers(int members) {
            this.members = members;
        }

        public int getDevice() {
            return device;
        }

        public void setDevice(int device) {
            this.device = device;
        }

        public int getDownload() {
            return download;
        }

        public void setDownload(int download) {
            this.download = download;
        }

        public int getConcurrent_stream() {
            return concurrent_stream;
        }

        public void setConcurrent_stream(int concurrent_stream) {
            this.concurrent_stream = concurrent_stream;
        }

        public String getCast() {
            return cast;
        }

        public String getAdvertisement() {
            return advertisement;
        }

        public List<OffersBean> getOffers() {
            return offers;
        }

        public void setOffers(List<OffersBean> offers) {
            this.offers = offers;
        }
    }

    /**
     * A promotional offer of a plan (introductory, winback ...).
     */
    public static class OffersBean implements Serializable {
        /**
         * All offer fields have getters only and are filled in without setters.
         */
        private String offerId;
        private String offerType;
        private String platform;
        private String status;
        private String title;
        private String period;
        private int duration;
        /**
         * Named free_trial_days, plural, which differs from the outer class's free_trial_day. Keep
         * the exact spelling when mapping.
         */
        private int free_trial_days;
        private List<String> price_display;
        /**
         * Held as a String. Turning it into a number needs parsing, and Long.parseLong throws
         * NumberFormatException on null or non-numeric text.
         */
        private String expiryTimeMillis;
        /**
         * A primitive boolean, so it reads false when absent.
         */
        private boolean showOnSubscriptionFlow;

        public String getOfferId() {
            return offerId;
        }

        public String getOfferType() {
            return offerType;
        }

        public String getPlatform() {
            return platform;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getPeriod() {
            return period;
        }

        public int getDuration() {
            return duration;
        }

        public int getFree_trial_days() {
            return free_trial_days;
        }

        public List<String> getPrice_display() {
            return price_display;
        }

        public String getExpiryTimeMillis() {
            return expiryTimeMillis;
        }

        public boolean isShowOnSubscriptionFlow() {
            return showOnSubscriptionFlow;
        }
    }
}
