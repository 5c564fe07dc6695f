/*
 * Gson model for one ad unit entry in the ads configuration response. AdsRepository reads its
 * placement, name, partner and format to choose a unit, and copies its partner and identity fields
 * into AdsReportRequest when reporting. AdsPlanGate reads adPlans to decide whether the user's
 * plan allows the unit. The only explicit key mapping is "__v" onto version.
 */
package com.ixnoria.vivamax.ads;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdsResult {
    /**
     * Filled from the "__v" key; stays 0 when the key is absent.
     */
    @SerializedName("__v")
    private int version;
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    private String _id;
    private String adFormat;
    /**
     * Compared, normalized, against a target placement in AdsRepository; name is the alternative
     * match, so either field can place a unit.
     */
    private String adPlacement;
    /**
     * Plan labels checked by AdsPlanGate; a null or empty list makes the gate refuse the unit.
     */
    private List<String> adPlans;
    private String adType;
    /**
     * Matched exactly against the id list in AdsRepository.getAdsUnitWithBanner and copied into
     * load reports.
     */
    private String assetId;
    private String businessUnit;
    private String createdAt;
    private String name;
    private String platform;
    private String status;
    private String updatedAt;
    /**
     * Together with adFormat, decides whether the unit qualifies for the homepage lookups.
     */
    private String adPartner;
    private String adPartnerAppId;
    private String adPartnerUnitId;
    private String adPartnerUnitPath;
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }

    public String getAdPlacement() {
        return adPlacement;
    }

    public void setAdPlacement(String adPlacement) {
        this.adPlacement = adPlacement;
    }

    public List<String> getAdPlans() {
        return adPlans;
    }

    public void setAdPlans(List<String> adPlans) {
        this.adPlans = adPlans;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getBusinessUnit() {
        return businessUnit;
    }

    public void setBusinessUnit(String businessUnit) {
        this.businessUnit = businessUnit;
    }


    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getAdPartner() {
        return adPartner;
    }

    public void setAdPartner(String adPartner) {
        this.adPartner = adPartner;
    }

    public String getAdPartnerAppId() {
        return adPartnerAppId;
    }

    public void setAdPartnerAppId(String adPartnerAppId) {
        this.adPartnerAppId = adPartnerAppId;
    }

    public String getAdPartnerUnitId() {
        return adPartnerUnitId;
    }

    public void setAdPartnerUnitId(String adPartnerUnitId) {
        this.adPartnerUnitId = adPartnerUnitId;
    }

    public String getAdPartnerUnitPath() {
        return adPartnerUnitPath;
    }

    public void setAdPartnerUnitPath(String adPartnerUnitPath) {
        this.adPartnerUnitPath = adPartnerUnitPath;
    }
}
