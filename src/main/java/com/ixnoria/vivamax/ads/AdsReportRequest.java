/*
 * Holds the data for one ad-load report. AdsRepository.sendReport fills every string field from an
 * AdsResult, with null replaced by "", and stamps the time. It sets errorCode and errorMessage
 * only for non-success outcomes, so a plain success report leaves both null.
 */
package com.ixnoria.vivamax.ads;

public class AdsReportRequest {
    private String assetId;
    private String businessUnit;
    private String platform;
    private String adPlacement;
    private String adFormat;
    private String adType;
    private String adPartner;
    private String adPartnerAppId;
    private String adPartnerUnitId;
    private String adPartnerUnitPath;
    /**
     * Decimal text of an int code, for example "5"; stays null on a success report with code 1 and
     * no message.
     */
    private String errorCode;
    /**
     * Set together with errorCode; becomes "" when a code other than 1 is reported without a
     * message.
     */
    private String errorMessage;
    /**
     * Milliseconds since the epoch, taken from System.currentTimeMillis when the report is built;
     * 0 until set.
     */
    private long timestamp;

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

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAdPlacement() {
        return adPlacement;
    }

    public void setAdPlacement(String adPlacement) {
        this.adPlacement = adPlacement;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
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

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
