/*
 * Holds a bundle detail response: a list of results, each with its id, title, start and end times,
 * three image fields, ticket product ids and the items it contains. Payload fields have getters
 * only. Setters exist just for systemTime, historyBean and resultsList, which callers attach to a
 * result after it is read. Times stay strings, so any comparison or formatting happens in the
 * caller.
 */
package com.ixnoria.vivamax.bean;

import java.util.List;

/**
 * Bundle detail. historyBean, resultsList and systemTime are filled by the app, not the payload.
 */
public class BundleBean {
    /**
     * Null when no results were set; callers check before iterating.
     */
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
        private String bundleId;
        private String title;
        private String startTime;
        private String endTime;
        private String imageHero;
        private String imageLandscape;
        private String imagePortrait;
        /**
         * Null until set from the data; no empty list is created by default.
         */
        private List<String> ticketProductId;
        /**
         * The titles inside the bundle; null until set, like every list here.
         */
        private List<ItemsBean> items;
        private String systemTime;
        /**
         * The purchase record attached to this bundle; null until setHistoryBean is called.
         */
        private PurchaseHistorybean.ResultsBean historyBean;
        /**
         * Products attached by the caller; null until setResultsList is called.
         */
        private List<PurchaseProductBean.ResultsBean> resultsList;

        public String getBundleId() {
            return bundleId;
        }

        public String getTitle() {
            return title;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getImageHero() {
            return imageHero;
        }

        public String getImageLandscape() {
            return imageLandscape;
        }

        public String getImagePortrait() {
            return imagePortrait;
        }

        public List<String> getTicketProductId() {
            return ticketProductId;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public String getSystemTime() {
            return systemTime;
        }

        public void setSystemTime(String systemTime) {
            this.systemTime = systemTime;
        }

        public PurchaseHistorybean.ResultsBean getHistoryBean() {
            return historyBean;
        }

        public void setHistoryBean(PurchaseHistorybean.ResultsBean historyBean) {
            this.historyBean = historyBean;
        }

        public List<PurchaseProductBean.ResultsBean> getResultsList() {
            return resultsList;
        }

        public void setResultsList(List<PurchaseProductBean.ResultsBean> resultsList) {
            this.resultsList = resultsList;
        }

        /**
         * One title in the bundle, with its content id and three image variants.
         */
        public static class ItemsBean {
            private String contentId;
            private String title;
            private String image480;
            private String imageLandscape;
            private String imageLandscape480;

            public String getContentId() {
                return contentId;
            }

            public String getTitle() {
                return title;
            }

            public String getImage480() {
                return image480;
            }

            public String getImageLandscape() {
                return imageLandscape;
            }

            public String getImageLandscape480() {
                return imageLandscape480;
            }
        }
    }
}
