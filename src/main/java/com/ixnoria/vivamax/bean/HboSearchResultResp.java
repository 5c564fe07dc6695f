/*
 * Wraps a list of search results, each of which carries only a portrait image string.
 */
package com.ixnoria.vivamax.bean;

import java.util.List;

public class HboSearchResultResp {
    private List<ResultsBean> results;

    public static class ResultsBean {
        private String imagePortrait;

        public String getImagePortrait() {
            return imagePortrait;
        }
    }
}
