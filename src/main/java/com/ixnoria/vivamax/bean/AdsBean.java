package com.ixnoria.vivamax.bean;

import java.util.List;

/**
 * Adverts of one format. sponsorResults is not part of the payload; it is filled from a second
 * "Sponsor Logo" request.
 */
public class AdsBean {
    private List<ResultsBean> results;
    private List<ResultsBean> sponsorResults;

    public List<ResultsBean> getResults() {
        return results;
    }

    public List<ResultsBean> getSponsorResults() {
        return sponsorResults;
    }

    public void setSponsorResults(List<ResultsBean> sponsorResults) {
        this.sponsorResults = sponsorResults;
    }

    public static class ResultsBean {
        private String asset;
        private String assetId;
        private String url;

        public String getAsset() {
            return asset;
        }

        public String getAssetId() {
            return assetId;
        }

        public String getUrl() {
            return url;
        }
    }
}
