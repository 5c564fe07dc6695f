/*
 * Holds a list of ad records and finds entries by placement, format or unit code. Each lookup
 * walks results in list order and returns the first match, or null when none matches (getUnitId
 * returns an empty string instead). The methods match differently: some test placement as a
 * case-sensitive substring, others as case-insensitive equality. The list-taking getAdsBeanR3
 * turns matching native entries into ContentBean items and inserts them into the caller's list at
 * positions taken from the placement.
 */
package com.ixnoria.vivamax.bean;

import java.io.Serializable;
import java.util.List;

public class GamAdsBean implements Serializable {

    private int total;
    /**
     * Every lookup calls getResults().size() directly, so this must be non-null before any of them
     * runs.
     */
    private List<ResultsBean> results;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    /**
     * The placement matches when the argument appears anywhere in it, case-sensitively, and the
     * format is anything but "native" in any case. For example, "home" matches placement
     * "home_top" with format "banner". Every entry scanned needs a non-null placement and format.
     */
    public ResultsBean getAdsBeanR2(String placement) {
        for (int i = 0; i < getResults().size(); i++) {
            if (getResults().get(i).getAd_placement().contains(placement)
                    && !getResults().get(i).getAd_format().equalsIgnoreCase("native")) {
                return getResults().get(i);
            }
        }
        return null;
    }

    /**
     * Both tests are case-insensitive equality, so "home" does not match "home_p1", and the format
     * must be exactly "native".
     */
    public ResultsBean getAdsBeanR2SearchOrDownload(String placement) {
        for (int i = 0; i < getResults().size(); i++) {
            if (getResults().get(i).getAd_placement().equalsIgnoreCase(placement)
                    && getResults().get(i).getAd_format().equalsIgnoreCase("native")) {
                return getResults().get(i);
            }
        }
        return null;
    }

    /**
     * Placement must equal the argument ignoring case, but the format only has to contain
     * "native_3adbanner" case-sensitively, so longer formats that include it also match.
     */
    public ResultsBean getAdsBeanR2Search(String placement) {
        for (int i = 0; i < getResults().size(); i++) {
            if (getResults().get(i).getAd_placement().equalsIgnoreCase(placement)
                    && getResults().get(i).getAd_format().contains("native_3adbanner")) {
                return getResults().get(i);
            }
        }
        return null;
    }

    /**
     * Stricter than the one-argument overload: placement and format must both equal the arguments
     * ignoring case, with no substring test.
     */
    public ResultsBean getAdsBeanR2(String format, String placement) {
        for (int i = 0; i < getResults().size(); i++) {
            if (getResults().get(i).getAd_placement().equalsIgnoreCase(placement)
                    && getResults().get(i).getAd_format().equalsIgnoreCase(format)) {
                return getResults().get(i);
            }
        }
        return null;
    }

    /**
     * Placement is ignored, so when several entries share a format the earliest one wins.
     */
    public ResultsBean getPreRollBean(String format) {
        for (int i = 0; i < getResults().size(); i++) {
            if (getResults().get(i).getAd_format().equalsIgnoreCase(format)) {
                return getResults().get(i);
            }
        }
        return null;
    }

    /**
     * Same lookup as getFreeContentPreRollBean below, differing only in the placement passed.
     */
    public ResultsBean getTrailerBean() {
        return getVideoPreRollBean("video_preroll", "on_trailer");
    }

    public ResultsBean getFreeContentPreRollBean() {
        return getVideoPreRollBean("video_preroll", "on_free_content");
    }

    /**
     * equalsIgnoreCase is called on the arguments, so an entry with a null format or placement is
     * skipped rather than throwing; the arguments themselves must be non-null.
     */
    public ResultsBean getVideoPreRollBean(String format, String placement) {
        for (ResultsBean resultsBean : getResults()) {
            if (format.equalsIgnoreCase(resultsBean.getAd_format()) && placement.equalsIgnoreCase(resultsBean.getAd_placement())) {
                return resultsBean;
            }
        }
        return null;
    }


    /**
     * Changes dataSource in place and returns that same list. Inserts happen in results order, and
     * each one shifts the items after it, so a later ad's position counts the ads already
     * inserted.
     */
    public List<ContentBean> getAdsBeanR3(List<ContentBean> dataSource, String format) {
        for (int i = 0; i < getResults().size(); i++) {
            if (getResults().get(i).getAd_placement().contains(format)
                    && getResults().get(i).getAd_format().equalsIgnoreCase("native")) {
                ContentBean contentBean = new ContentBean();
                contentBean.setUnitId(getResults().get(i).getAd_unit_code());
                int index = 0;
                try {
                    // the position is the last "_" part of the placement, e.g. "p3"
                    if (getResults().get(i).getAd_placement().contains("_")) {
                        String[] p = getResults().get(i).getAd_placement().split("_");
                        // For example, "home_p3" splits into [home, p3] and gives index 3. Every
                        // "p" is removed, so "p12" gives 12. A non-numeric tail throws, and the
                        // catch leaves index 0.
                        index = Integer.parseInt(p[p.length - 1].replace("p", ""));
                    }

                } catch (Exception e) {
                    index = 0;
                }

                if (dataSource.size() == 0) {
                    dataSource.add(contentBean);
                } else {
                    // The index is 1-based: with 5 items, index 3 inserts at slot 2 and index 9
                    // appends. Index 0 or a negative index inserts at the front.
                    if (index > dataSource.size()) {
                        dataSource.add(contentBean);
                    } else {
                        dataSource.add(Math.max(index - 1, 0), contentBean);
                    }
                }

            }
        }
        return dataSource;
    }

    public ResultsBean getAdsBeanR3(String unitCode) {
        for (int i = 0; i < getResults().size(); i++) {
            if (getResults().get(i).getAd_unit_code().equalsIgnoreCase(unitCode)) {
                return getResults().get(i);
            }
        }
        return null;
    }

    /**
     * Returns the matched entry's unit code as stored, which may itself be null, or an empty
     * string when no placement equals the argument ignoring case.
     */
    public String getUnitId(String placement) {
        String unitCode = "";
        for (int i = 0; i < getResults().size(); i++) {
            if (getResults().get(i).getAd_placement().equalsIgnoreCase(placement)) {
                unitCode = getResults().get(i).getAd_unit_code();
                break;
            }
        }
        return unitCode;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    /**
     * Of these fields, the outer lookups read only placement, format and unit code.
     */
    public static class ResultsBean implements Serializable {

        private String bu;
        private String platform;
        private String source;
        private String ad_placement;
        private String ad_format;
        private String ad_plan;
        private String ad_unit_code;
        private String _id;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getBu() {
            return bu;
        }

        public void setBu(String bu) {
            this.bu = bu;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getAd_placement() {
            return ad_placement;
        }

        public void setAd_placement(String ad_placement) {
            this.ad_placement = ad_placement;
        }

        public String getAd_format() {
            return ad_format;
        }

        public void setAd_format(String ad_format) {
            this.ad_format = ad_format;
        }

        public String getAd_plan() {
            return ad_plan;
        }

        public void setAd_plan(String ad_plan) {
            this.ad_plan = ad_plan;
        }

        public String getAd_unit_code() {
            return ad_unit_code;
        }

        public void setAd_unit_code(String ad_unit_code) {
            this.ad_unit_code = ad_unit_code;
        }
    }
}
