/*
 * Holds current and expired download entries, both typed as ResultsBean carrying only an _id, plus
 * the next available download time as text and a per-user limit.
 */
package com.ixnoria.vivamax.bean;

import java.util.List;

public class DownloadListBean {
    private List<ResultsBean> results;
    private List<ResultsBean> expiredContent;
    private String nextAvailableDownload;
    /**
     * An int, so a missing value reads as 0.
     */
    private int userDownloadLimit;

    public List<ResultsBean> getResults() {
        return results;
    }

    public List<ResultsBean> getExpiredContent() {
        return expiredContent;
    }

    public String getNextAvailableDownload() {
        return nextAvailableDownload;
    }

    public int getUserDownloadLimit() {
        return userDownloadLimit;
    }

    /**
     * Shared by both lists, and carries nothing but the _id.
     */
    public static class ResultsBean {
        private String _id;

        public String get_id() {
            return _id;
        }
    }
}
