// Stands in for the outside messaging SDK (com.pritanor.android): in-app message model, written from the callers.
package com.pritanor.android.models;

/**
 * An in-app message (rule) and the campaign it belongs to.
 */
public class InAppMessage {

    private final CampaignDataModel campaignDataModel;

    public InAppMessage(CampaignDataModel campaignDataModel) {
        this.campaignDataModel = campaignDataModel;
    }

    public CampaignDataModel getCampaignDataModel() {
        return campaignDataModel;
    }

    public static class CampaignDataModel {

        private final String campaignId;

        public CampaignDataModel(String campaignId) {
            this.campaignId = campaignId;
        }

        public String getCampaignId() {
            return campaignId;
        }
    }
}
