/*
 * Lists content ids paired with float ratings. Finding one content's rating means scanning the
 * list, because nothing indexes it by contentId.
 */
package com.ixnoria.vivamax.bean;

import java.util.List;

/**
 * The user's own ratings, one per content.
 */
public class RatingListBean {
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
        private String contentId;
        private float rating;

        public String getContentId() {
            return contentId;
        }

        public float getRating() {
            return rating;
        }
    }
}
