/*
 * A tree that pairs each purchase record with product pricing and a content block. Both are read
 * through getters after loading. Setters on ResultsBean and ContentDetailsBean let code copy
 * availability dates, images, a bundle id and a title onto them before display. The availability
 * window therefore lives in two places, on the record and in its content block, and each setter
 * updates only its own copy. getValidTitle is the only method that holds logic.
 */
package com.ixnoria.vivamax.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's purchases (tickets, bundles, season passes). Times in *Millis are epoch
 * milliseconds, 0 when not set (startTimeMillis stays 0 until the purchase is first played).
 */
public class PurchaseHistorybean implements Serializable {
    /**
     * Null unless filled, so check for null before iterating.
     */
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    /**
     * One purchase. purchaseList, seriesName, imageUrl and the copied dates may be filled by the
     * app from the content the purchase is for.
     */
    public static class ResultsBean implements Serializable {
        private String contentId;
        private String subscriptionId;
        private String subscriptionType;
        private String purchaseToken;
        private String status;
        private String createdAt;
        private String updatedAt;
        /**
         * Held as a long so epoch milliseconds fit. An int tops out at 2147483647, which is only
         * about 24.8 days of milliseconds.
         */
        private long startTimeMillis;
        /**
         * Zero means unset, so a plain now > expiryTimeMillis check would treat an unset expiry as
         * already past; test for 0 first.
         */
        private long expiryTimeMillis;
        /**
         * Record-level window, set separately from the one in contentDetails; neither setter
         * updates the other.
         */
        private String availableFrom;
        private String availableTo;
        private String imageUrl;
        private String seriesName;
        /**
         * Read-only here, while seriesName has a setter. ContentDetailsBean keeps its own
         * seriesTitle and seriesName as well.
         */
        private String seriesTitle;
        /**
         * Null until setPurchaseList is called.
         */
        private List<String> purchaseList;
        private ProductInfoBean productInfo;
        /**
         * Can be replaced as a whole through setContentDetails, which stores the given reference
         * as is, so a caller can attach a block it built itself.
         */
        private ContentDetailsBean contentDetails;

        public String getContentId() {
            return contentId;
        }

        public String getSubscriptionId() {
            return subscriptionId;
        }

        public String getSubscriptionType() {
            return subscriptionType;
        }

        public String getPurchaseToken() {
            return purchaseToken;
        }

        public String getStatus() {
            return status;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public long getStartTimeMillis() {
            return startTimeMillis;
        }

        public long getExpiryTimeMillis() {
            return expiryTimeMillis;
        }

        public String getAvailableFrom() {
            return availableFrom;
        }

        public void setAvailableFrom(String availableFrom) {
            this.availableFrom = availableFrom;
        }

        public String getAvailableTo() {
            return availableTo;
        }

        public void setAvailableTo(String availableTo) {
            this.availableTo = availableTo;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public String getSeriesTitle() {
            return seriesTitle;
        }

        public List<String> getPurchaseList() {
            return purchaseList;
        }

        public void setPurchaseList(List<String> purchaseList) {
            this.purchaseList = purchaseList;
        }

        public ProductInfoBean getProductInfo() {
            return productInfo;
        }

        public ContentDetailsBean getContentDetails() {
            return contentDetails;
        }

        public void setContentDetails(ContentDetailsBean contentDetails) {
            this.contentDetails = contentDetails;
        }

        public static class ProductInfoBean implements Serializable {
            private String title;
            private String price;
            /**
             * Raw string that distinguishes rent from buy, so compare it by value with equals.
             */
            private String rent_buy;
            /**
             * A String, not a boolean, despite the is-style getter below, so callers compare its
             * text.
             */
            private String isCast;

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getRent_buy() {
                return rent_buy;
            }

            public String isCast() {
                return isCast;
            }
        }

        /**
         * The purchased content. The app fills it itself for series and bundles.
         */
        public static class ContentDetailsBean implements Serializable {
            private String title;
            private String seriesTitle;
            private String seriesName;
            private String bundleId;
            /**
             * A primitive boolean, so a missing value reads as false; it is read through isLive().
             */
            private boolean isLive;
            /**
             * Live start and end times are kept as raw strings.
             */
            private String liveStartTime;
            private String liveEndTime;
            private String availableFrom;
            private String availableTo;
            private String seasonPassTill;
            /**
             * There are three image variants, each with its own setter, so copying images from
             * other content means setting each variant that is wanted.
             */
            private String imageLandscape;
            private String imageLandscape480;
            private String imagePortrait480;
            /**
             * Product ids kept as strings; null when the body lacks them.
             */
            private List<String> ticketProductId;

            /**
             * The title to show: the series name (or series title) for series content, else the
             * title.
             */
            public String getValidTitle() {
                // A non-empty seriesTitle marks series content, and an empty string counts as
                // absent: seriesTitle "" falls through to title.
                if (seriesTitle != null && !seriesTitle.isEmpty()) {
                    // seriesName wins when it is present. With seriesName "Show A" and seriesTitle
                    // "Show A S1" the result is "Show A", and with seriesName null it is "Show A
                    // S1". An empty seriesName is still returned, because only null is checked.
                    return seriesName != null ? seriesName : seriesTitle;
                }
                // Reached when seriesTitle is null or empty; returns null if title is unset.
                return title;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSeriesTitle() {
                return seriesTitle;
            }

            public String getSeriesName() {
                return seriesName;
            }

            public String getBundleId() {
                return bundleId;
            }

            public void setBundleId(String bundleId) {
                this.bundleId = bundleId;
            }

            public boolean isLive() {
                return isLive;
            }

            public String getLiveStartTime() {
                return liveStartTime;
            }

            public String getLiveEndTime() {
                return liveEndTime;
            }

            public String getAvailableFrom() {
                return availableFrom;
            }

            public void setAvailableFrom(String availableFrom) {
                this.availableFrom = availableFrom;
            }

            public String getAvailableTo() {
                return availableTo;
            }

            public void setAvailableTo(String availableTo) {
                this.availableTo = availableTo;
            }

            public String getSeasonPassTill() {
                return seasonPassTill;
            }

            public void setSeasonPassTill(String seasonPassTill) {
                this.seasonPassTill = seasonPassTill;
            }

            public String getImageLandscape() {
                return imageLandscape;
            }

            public void setImageLandscape(String imageLandscape) {
                this.imageLandscape = imageLandscape;
            }

            public String getImageLandscape480() {
                return imageLandscape480;
            }

            public void setImageLandscape480(String imageLandscape480) {
                this.imageLandscape480 = imageLandscape480;
            }

            public String getImagePortrait480() {
                return imagePortrait480;
            }

            public void setImagePortrait480(String imagePortrait480) {
                this.imagePortrait480 = imagePortrait480;
            }

            public List<String> getTicketProductId() {
                return ticketProductId;
            }
        }
    }
}
