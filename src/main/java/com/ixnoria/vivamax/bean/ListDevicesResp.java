/*
 * Holds a list of LoginBean results with a total count, and setTotal lets a caller overwrite that
 * count.
 */
package com.ixnoria.vivamax.bean;

import java.util.List;

public class ListDevicesResp {
    private List<LoginBean> results;
    private int total;

    public List<LoginBean> getResults() {
        return results;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
