/*
 * Wraps a list of LikeBean entries; the field has no setter and is null until filled.
 */
package com.ixnoria.vivamax.bean;

import java.util.List;

public class LikeListBean {

    private List<LikeBean> results;

    public List<LikeBean> getResults() {
        return results;
    }

}
