/*
 * Holds a list of products on sale, each with an id, a title, a status, a rent-or-buy marker, a
 * price string and display prices. ResultsBean is Serializable but the outer type is not, so
 * single results can be serialized while the wrapper cannot.
 */
package com.ixnoria.vivamax.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Ticket products on sale. rent_buy tells rent from buy; price_display holds the display prices.
 */
public class PurchaseProductBean {
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean implements Serializable {
        private String subs_id;
        private String title;
        private String status;
        private String rent_buy;
        private String price;
        private List<String> price_display;

        public String getSubs_id() {
            return subs_id;
        }

        public String getTitle() {
            return title;
        }

        public String getStatus() {
            return status;
        }

        public String getRent_buy() {
            return rent_buy;
        }

        public String getPrice() {
            return price;
        }

        /**
         * The only setter; it replaces the price string without touching price_display, so the two
         * can disagree afterwards.
         */
        public void setPrice(String price) {
            this.price = price;
        }

        public List<String> getPrice_display() {
            return price_display;
        }
    }
}
