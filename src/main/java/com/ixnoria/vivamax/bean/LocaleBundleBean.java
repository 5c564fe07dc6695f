/*
 * Mutable holder of one bundle id with its availability start and end. Both ends are kept as raw
 * strings, so any parsing or comparison of the window happens in the code that reads them.
 */
package com.ixnoria.vivamax.bean;

/**
 * Locally cached sale window of one bundle.
 */
public class LocaleBundleBean {
    private String bundleId;
    private String availableFrom;
    private String availableTo;

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public String getAvailableFrom() {
        return availableFrom;
    }

    public void setAvailableFrom(String availableFrom) {
        this.availableFrom = availableFrom;
    }

    public String getAvailableTo() {
        return availableTo;
    }

    public void setAvailableTo(String availableTo) {
        this.availableTo = availableTo;
    }
}
