/*
 * Read-only pair of an offer type and a platform, each exposed as a string.
 */
package com.ixnoria.vivamax.bean;

public class OfferBean {
    private String offerType;
    private String platform;

    public String getOfferType() {
        return offerType;
    }

    public String getPlatform() {
        return platform;
    }
}
