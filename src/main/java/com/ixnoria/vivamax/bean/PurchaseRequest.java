/*
 * Serializable request body carrying a session token, a purchase token, a subscription id and
 * type, a content id, an offer id and a status. Only the two tokens can be read back; the other
 * five fields are write-only, and anything left unset stays null.
 */
package com.ixnoria.vivamax.bean;

import java.io.Serializable;

public class PurchaseRequest implements Serializable {
    private String sessionToken;
    private String purchaseToken;
    private String subscriptionId;
    private String subscriptionType;
    private String contentId;
    private String offerId;
    private String status;

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
