/*
 * Carries a session token, an offer id and a subscription id as one eligibility request; every
 * setter stores its value unchecked, so any field left unset stays null.
 */
package com.ixnoria.vivamax.bean;

public class EligibleRequest {
    private String sessionToken;
    private String offerId;
    private String subscriptionId;

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }
}
