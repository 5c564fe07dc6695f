/*
 * Holds the rows of a home screen layout as a list. Each row carries display fields that are read
 * through getters, a position in order and a list of content items. Both order and items have
 * setters, so they can be changed after the object is built, for example to renumber rows or to
 * attach a row's content.
 */
package com.ixnoria.vivamax.bean;

import java.util.List;

public class HomeLayoutListResp {
    private List<HomeLayoutBean> results;

    public List<HomeLayoutBean> getResults() {
        return results;
    }

    public void setResults(List<HomeLayoutBean> results) {
        this.results = results;
    }

    /**
     * One home row. order is the row position; items may be filled by the app after loading.
     */
    public static class HomeLayoutBean {
        private String name;
        private String type;
        private String genre;
        private String system;
        private String logo;
        /**
         * Row position; setOrder lets callers renumber rows, so after a row is dropped the rest
         * can be shifted down by one.
         */
        private int order;
        private int itemCount;
        /**
         * Null until set; itemCount is a separate field that setItems leaves untouched, so after a
         * replacement the list size and itemCount can differ.
         */
        private List<ContentBean> items;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getGenre() {
            return genre;
        }

        public String getSystem() {
            return system;
        }

        public String getLogo() {
            return logo;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public int getItemCount() {
            return itemCount;
        }

        public List<ContentBean> getItems() {
            return items;
        }

        public void setItems(List<ContentBean> items) {
            this.items = items;
        }
    }
}
