/*
 * Read-only model of series entries. results holds one ResultsBean per entry, and each entry
 * carries a series title, a season number, several image URLs, and three nested stream holders:
 * preview, bts and mv. Each of those holders exposes only a dash string. Every type here
 * implements Serializable because Java serialization of a SeriesPreviewBean needs each object it
 * reaches to be serializable as well. A new nested type added without it would make serialization
 * throw NotSerializableException.
 */
package com.ixnoria.vivamax.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Seasons of a series with their preview, behind-the-scenes and music video streams.
 */
public class SeriesPreviewBean implements Serializable {
    /**
     * Nothing here initializes the list, so it is null until it is filled in.
     */
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean implements Serializable {
        private String seriesTitle;
        /**
         * A primitive int, so it reads 0 when the value was never set.
         */
        private int seasonNumber;
        private String imageLandscape;
        private String imageLandscape480;
        private String imagePortrait480;
        private String imagePreview480;
        private String imageBTS480;
        private String imageMV480;
        /**
         * preview, bts and mv are null unless set, so check them before calling getDash.
         */
        private PreviewBean preview;
        private BtsBean bts;
        private MvBean mv;

        public String getSeriesTitle() {
            return seriesTitle;
        }

        public int getSeasonNumber() {
            return seasonNumber;
        }

        public String getImageLandscape() {
            return imageLandscape;
        }

        public String getImageLandscape480() {
            return imageLandscape480;
        }

        public String getImagePortrait480() {
            return imagePortrait480;
        }

        public String getImagePreview480() {
            return imagePreview480;
        }

        public String getImageBTS480() {
            return imageBTS480;
        }

        public String getImageMV480() {
            return imageMV480;
        }

        public PreviewBean getPreview() {
            return preview;
        }

        public BtsBean getBts() {
            return bts;
        }

        public MvBean getMv() {
            return mv;
        }

        /**
         * PreviewBean, BtsBean and MvBean have the same shape but are separate types, so one
         * cannot be assigned to another.
         */
        public static class PreviewBean implements Serializable {
            private String dash;

            public String getDash() {
                return dash;
            }
        }

        public static class BtsBean implements Serializable {
            private String dash;

            public String getDash() {
                return dash;
            }
        }

        public static class MvBean implements Serializable {
            private String dash;

            public String getDash() {
                return dash;
            }
        }
    }
}
