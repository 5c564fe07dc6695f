/*
 * A list of named images; each result holds a name and an image string read through getters, and
 * the list is null unless filled.
 */
package com.ixnoria.vivamax.bean;

import java.util.List;

public class PosterBean {
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
        private String name;
        private String image;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
