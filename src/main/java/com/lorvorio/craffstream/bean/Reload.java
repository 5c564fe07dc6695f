/*
 * Holds the isp and url of a broadcast's reload order, read-only.
 */
package com.lorvorio.craffstream.bean;

public class Reload {
    private String isp;
    private String url;

    public String getIsp() {
        return isp;
    }

    public String getUrl() {
        return url;
    }
}
