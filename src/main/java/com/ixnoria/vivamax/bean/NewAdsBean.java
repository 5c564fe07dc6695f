/*
 * Read-only holder of an asset string, its asset id and a URL; with no setters, all three stay
 * null unless filled by reflection.
 */
package com.ixnoria.vivamax.bean;

public class NewAdsBean {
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
