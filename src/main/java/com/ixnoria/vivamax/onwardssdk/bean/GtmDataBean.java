/*
 * Carries one analytics event's attributes (app, device, campaign, content, plan and user details)
 * as plain fields with get/set pairs and no logic of its own. Gson maps each field to a JSON key:
 * annotated fields use the spaced string in @SerializedName, and the rest use their Java field
 * name exactly as written, underscores and capitals included. Fields typed Object accept whatever
 * the caller supplies, so their JSON form depends on the runtime type of the stored value. Because
 * the class is Serializable, an instance can also go through Java object serialization, which
 * writes every non-static field.
 */
package com.ixnoria.vivamax.onwardssdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class's shape.
 * Adding, removing or retyping a field changes it, and a stream written before that change then
 * fails to deserialize with InvalidClassException. Writing an instance throws
 * NotSerializableException if any Object field holds a value that is not Serializable.
 */
public class GtmDataBean implements Serializable {

    @SerializedName("App ID")
    private String appId;
    /**
     * Boxed Integer, so an unset version code is null rather than 0. A default Gson leaves null
     * fields out of the output instead of writing 0.
     */
    @SerializedName("App Version Code")
    private Integer appVersionCode;
    @SerializedName("App Version Name")
    private String appVersionName;
    @SerializedName("Campaign Click Timestamp")
    private Object campaignClickTimestamp;
    @SerializedName("Campaign Content")
    private Object campaignContent;
    @SerializedName("Campaign Custom Parameter 1")
    private Object campaignCustomParameter1;
    @SerializedName("Campaign Name")
    private Object campaignName;
    @SerializedName("Campaign Search Term")
    private Object campaignSearchTerm;
    @SerializedName("Campaign Source")
    private Object campaignSource;
    @SerializedName("Container ID")
    private String containerId;
    @SerializedName("Container Version")
    private String containerVersion;
    @SerializedName("Device Name")
    private String deviceName;
    @SerializedName("OS Version")
    private String osVersion;
    @SerializedName("Screen Resolution")
    private String screenResolution;
    /**
     * Has no annotation, so the JSON key is "Android" with its capital A, exactly the field name.
     * Language on the next line behaves the same way.
     */
    private String Android;
    private String Language;

    /**
     * The eventParams_ fields carry no annotation, so each JSON key is the whole field name:
     * eventParams_content_id is written under "eventParams_content_id". Renaming any of these
     * fields renames its key in the payload.
     */
    private String eventParams_content_id;
    private String eventParams_content_family;
    private String eventParams_content_title;
    private String eventParams_content_sub_type;
    private String eventParams_content_genre;
    /**
     * A String, so a price is carried as text and written quoted, for example "149.00", rather
     * than as a JSON number.
     */
    private String eventParams_plan_price;
    private String eventParams_plan_id;
    private String eventParams_user_location;

    /**
     * This field and its key are separate from eventParams_content_genre. Setting one never fills
     * the other, so the payload carries only whichever one the caller set.
     */
    private String eventParams_genre;
    private String eventParams_series_title;
    /**
     * The key is this exact name, doubled prefix and all, so any rename alters the key that is
     * sent.
     */
    private String eventParams_eventParams_currency;
    private String eventParams_series_episode_title;

    private String event_name;
    private String event_category;
    /**
     * Annotated like the top block even though it is declared among the unannotated fields, so its
     * key is "App Name", not "appName".
     */
    @SerializedName("App Name")
    private String appName;

    private String eventParams_user_id;
    /**
     * Typed Object while the neighbouring IDs are String, so a caller may store a number or text
     * here. The getter hands back whatever was stored, so readers must check the type before
     * casting.
     */
    private Object eventParams_content_rating;
    private String eventParams_rent_buy;

    private Object eventParams_payment_mode;
    private Object eventParams_payment_type;
    private Object eventParams_subscription_start_date;
    /**
     * When read from JSON into this Object field, a count such as 3 comes back as the Double 3.0.
     * Code expecting an Integer must convert it rather than cast it.
     */
    private Object eventParams_subscription_renewed_count;
    private Object eventParams_subscription_end_date;
    private Object event_label;

    private Object eventParams_login_status;
    private Object eventParams_parental_control;
    private Object eventParams_player_subtitle;
    private Object eventParams_player_videoquality;
    private Object eventParams_date_of_first_subscription;
    private Object eventParams_end_date_of_first_subscription;
    private Object eventParams_search_result;
    private Object eventParams_telecom_provider;
    private Object eventParams_last_login_date;
    private Object eventParams_click_label;
    private Object eventParams_last_video_watched_date;
    private String eventParams_event_action;
    private Object eventParams_share_by;
    private Object eventParams_in_free_trial;
    private Object eventParams_search_keyword;
    private Object eventParams_subscription_status;
    private Object eventParams_signup_type;
    private Object eventParams_login_type;
    private Object eventParams_business_unit;
    private Object eventParams_search_category;

    /**
     * Returns the stored reference unchanged. As with the other Object getters, it is null until
     * set, and its type is whatever the setter received.
     */
    public Object getEventParams_in_free_trial() {
        return eventParams_in_free_trial;
    }

    /**
     * Stores the reference as given, with no copy or check. A mutable object passed in stays
     * shared with the caller, and later changes to it show up in this bean.
     */
    public void setEventParams_in_free_trial(Object eventParams_in_free_trial) {
        this.eventParams_in_free_trial = eventParams_in_free_trial;
    }

    public String getEventParams_series_title() {
        return eventParams_series_title;
    }

    public void setEventParams_series_title(String eventParams_series_title) {
        this.eventParams_series_title = eventParams_series_title;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Object getEventParams_login_status() {
        return eventParams_login_status;
    }

    public void setEventParams_login_status(Object eventParams_login_status) {
        this.eventParams_login_status = eventParams_login_status;
    }

    public Object getEventParams_parental_control() {
        return eventParams_parental_control;
    }

    public void setEventParams_parental_control(Object eventParams_parental_control) {
        this.eventParams_parental_control = eventParams_parental_control;
    }

    public String getEventParams_user_id() {
        return eventParams_user_id;
    }

    public void setEventParams_user_id(String eventParams_user_id) {
        this.eventParams_user_id = eventParams_user_id;
    }

    public Object getEventParams_content_rating() {
        return eventParams_content_rating;
    }

    public void setEventParams_content_rating(Object eventParams_content_rating) {
        this.eventParams_content_rating = eventParams_content_rating;
    }

    public Object getEventParams_subscription_renewed_count() {
        return eventParams_subscription_renewed_count;
    }

    public void setEventParams_subscription_renewed_count(Object eventParams_subscription_renewed_count) {
        this.eventParams_subscription_renewed_count = eventParams_subscription_renewed_count;
    }

    public String getEventParams_plan_id() {
        return eventParams_plan_id;
    }

    public void setEventParams_plan_id(String eventParams_plan_id) {
        this.eventParams_plan_id = eventParams_plan_id;
    }

    public Object getEventParams_payment_mode() {
        return eventParams_payment_mode;
    }

    public void setEventParams_payment_mode(Object eventParams_payment_mode) {
        this.eventParams_payment_mode = eventParams_payment_mode;
    }

    public String getScreenResolution() {
        return screenResolution;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    public Object getEventParams_subscription_start_date() {
        return eventParams_subscription_start_date;
    }

    public void setEventParams_subscription_start_date(Object eventParams_subscription_start_date) {
        this.eventParams_subscription_start_date = eventParams_subscription_start_date;
    }

    /**
     * Can return null. Assigning the result to an int unboxes it and throws NullPointerException
     * when the code was never set.
     */
    public Integer getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(Integer appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getEventParams_content_genre() {
        return eventParams_content_genre;
    }

    public void setEventParams_content_genre(String eventParams_content_genre) {
        this.eventParams_content_genre = eventParams_content_genre;
    }

    public String getEventParams_plan_price() {
        return eventParams_plan_price;
    }

    public void setEventParams_plan_price(String eventParams_plan_price) {
        this.eventParams_plan_price = eventParams_plan_price;
    }

    /**
     * Gson reads fields directly, not accessors, so this getter's name has no effect on the key,
     * which stays "Android".
     */
    public String getAndroid() {
        return Android;
    }

    /**
     * The parameter is lower-case android and the field is upper-case Android; Java treats these
     * as distinct names, so the plain assignment reaches the field without this.
     */
    public void setAndroid(String android) {
        Android = android;
    }

    public String getEventParams_user_location() {
        return eventParams_user_location;
    }

    public void setEventParams_user_location(String eventParams_user_location) {
        this.eventParams_user_location = eventParams_user_location;
    }

    public Object getEventParams_subscription_end_date() {
        return eventParams_subscription_end_date;
    }

    public void setEventParams_subscription_end_date(Object eventParams_subscription_end_date) {
        this.eventParams_subscription_end_date = eventParams_subscription_end_date;
    }

    /**
     * event_name is not annotated, so its key is "event_name". Nothing checks that it is set, and
     * a bean with a null name serializes under a default Gson without that key.
     */
    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public Object getEventParams_payment_type() {
        return eventParams_payment_type;
    }

    public void setEventParams_payment_type(Object eventParams_payment_type) {
        this.eventParams_payment_type = eventParams_payment_type;
    }

    public Object getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(Object campaignName) {
        this.campaignName = campaignName;
    }

    public Object getEventParams_player_subtitle() {
        return eventParams_player_subtitle;
    }

    public void setEventParams_player_subtitle(Object eventParams_player_subtitle) {
        this.eventParams_player_subtitle = eventParams_player_subtitle;
    }

    public String getEventParams_content_id() {
        return eventParams_content_id;
    }

    public void setEventParams_content_id(String eventParams_content_id) {
        this.eventParams_content_id = eventParams_content_id;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getEventParams_content_family() {
        return eventParams_content_family;
    }

    public void setEventParams_content_family(String eventParams_content_family) {
        this.eventParams_content_family = eventParams_content_family;
    }

    public Object getEventParams_end_date_of_first_subscription() {
        return eventParams_end_date_of_first_subscription;
    }

    public void setEventParams_end_date_of_first_subscription(Object eventParams_end_date_of_first_subscription) {
        this.eventParams_end_date_of_first_subscription = eventParams_end_date_of_first_subscription;
    }

    public String getEventParams_genre() {
        return eventParams_genre;
    }

    public void setEventParams_genre(String eventParams_genre) {
        this.eventParams_genre = eventParams_genre;
    }

    public String getContainerId() {
        return containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public Object getCampaignContent() {
        return campaignContent;
    }

    public void setCampaignContent(Object campaignContent) {
        this.campaignContent = campaignContent;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Object getCampaignClickTimestamp() {
        return campaignClickTimestamp;
    }

    public void setCampaignClickTimestamp(Object campaignClickTimestamp) {
        this.campaignClickTimestamp = campaignClickTimestamp;
    }

    public String getLanguage() {
        return Language;
    }

    /**
     * Same case split as setAndroid: language is the parameter and Language is the field.
     */
    public void setLanguage(String language) {
        Language = language;
    }

    public Object getEventParams_player_videoquality() {
        return eventParams_player_videoquality;
    }

    public void setEventParams_player_videoquality(Object eventParams_player_videoquality) {
        this.eventParams_player_videoquality = eventParams_player_videoquality;
    }

    public Object getEventParams_date_of_first_subscription() {
        return eventParams_date_of_first_subscription;
    }

    public void setEventParams_date_of_first_subscription(Object eventParams_date_of_first_subscription) {
        this.eventParams_date_of_first_subscription = eventParams_date_of_first_subscription;
    }

    /**
     * The accessor name mirrors the doubled-prefix field exactly, so callers use that spelling
     * too.
     */
    public String getEventParams_eventParams_currency() {
        return eventParams_eventParams_currency;
    }

    public void setEventParams_eventParams_currency(String eventParams_eventParams_currency) {
        this.eventParams_eventParams_currency = eventParams_eventParams_currency;
    }

    public String getEventParams_content_title() {
        return eventParams_content_title;
    }

    public void setEventParams_content_title(String eventParams_content_title) {
        this.eventParams_content_title = eventParams_content_title;
    }

    public Object getEventParams_search_result() {
        return eventParams_search_result;
    }

    public void setEventParams_search_result(Object eventParams_search_result) {
        this.eventParams_search_result = eventParams_search_result;
    }

    public Object getEventParams_telecom_provider() {
        return eventParams_telecom_provider;
    }

    public void setEventParams_telecom_provider(Object eventParams_telecom_provider) {
        this.eventParams_telecom_provider = eventParams_telecom_provider;
    }

    public Object getEventParams_last_login_date() {
        return eventParams_last_login_date;
    }

    public void setEventParams_last_login_date(Object eventParams_last_login_date) {
        this.eventParams_last_login_date = eventParams_last_login_date;
    }

    public Object getEventParams_click_label() {
        return eventParams_click_label;
    }

    public void setEventParams_click_label(Object eventParams_click_label) {
        this.eventParams_click_label = eventParams_click_label;
    }

    public Object getEventParams_last_video_watched_date() {
        return eventParams_last_video_watched_date;
    }

    public void setEventParams_last_video_watched_date(Object eventParams_last_video_watched_date) {
        this.eventParams_last_video_watched_date = eventParams_last_video_watched_date;
    }

    /**
     * event_label is Object while event_name and event_category are String, so a numeric label
     * read from JSON comes back as a Double, not as text.
     */
    public Object getEvent_label() {
        return event_label;
    }

    public void setEvent_label(Object event_label) {
        this.event_label = event_label;
    }

    public String getEventParams_event_action() {
        return eventParams_event_action;
    }

    public void setEventParams_event_action(String eventParams_event_action) {
        this.eventParams_event_action = eventParams_event_action;
    }

    public String getEvent_category() {
        return event_category;
    }

    public void setEvent_category(String event_category) {
        this.event_category = event_category;
    }

    public Object getCampaignSearchTerm() {
        return campaignSearchTerm;
    }

    public void setCampaignSearchTerm(Object campaignSearchTerm) {
        this.campaignSearchTerm = campaignSearchTerm;
    }

    public Object getCampaignSource() {
        return campaignSource;
    }

    public void setCampaignSource(Object campaignSource) {
        this.campaignSource = campaignSource;
    }

    public Object getEventParams_share_by() {
        return eventParams_share_by;
    }

    public void setEventParams_share_by(Object eventParams_share_by) {
        this.eventParams_share_by = eventParams_share_by;
    }

    public Object getCampaignCustomParameter1() {
        return campaignCustomParameter1;
    }

    public void setCampaignCustomParameter1(Object campaignCustomParameter1) {
        this.campaignCustomParameter1 = campaignCustomParameter1;
    }

    public String getContainerVersion() {
        return containerVersion;
    }

    public void setContainerVersion(String containerVersion) {
        this.containerVersion = containerVersion;
    }

    public String getEventParams_content_sub_type() {
        return eventParams_content_sub_type;
    }

    public void setEventParams_content_sub_type(String eventParams_content_sub_type) {
        this.eventParams_content_sub_type = eventParams_content_sub_type;
    }

    public String getEventParams_rent_buy() {
        return eventParams_rent_buy;
    }

    public void setEventParams_rent_buy(String eventParams_rent_buy) {
        this.eventParams_rent_buy = eventParams_rent_buy;
    }

    public Object getEventParams_search_keyword() {
        return eventParams_search_keyword;
    }

    public void setEventParams_search_keyword(Object eventParams_search_keyword) {
        this.eventParams_search_keyword = eventParams_search_keyword;
    }

    public String getEventParams_series_episode_title() {
        return eventParams_series_episode_title;
    }

    public void setEventParams_series_episode_title(String eventParams_series_episode_title) {
        this.eventParams_series_episode_title = eventParams_series_episode_title;
    }

    public Object getEventParams_subscription_status() {
        return eventParams_subscription_status;
    }

    public void setEventParams_subscription_status(Object eventParams_subscription_status) {
        this.eventParams_subscription_status = eventParams_subscription_status;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public Object getEventParams_signup_type() {
        return eventParams_signup_type;
    }

    public void setEventParams_signup_type(Object eventParams_signup_type) {
        this.eventParams_signup_type = eventParams_signup_type;
    }

    public Object getEventParams_login_type() {
        return eventParams_login_type;
    }

    public void setEventParams_login_type(Object eventParams_login_type) {
        this.eventParams_login_type = eventParams_login_type;
    }

    public Object getEventParams_business_unit() {
        return eventParams_business_unit;
    }

    public void setEventParams_business_unit(Object eventParams_business_unit) {
        this.eventParams_business_unit = eventParams_business_unit;
    }

    public Object getEventParams_search_category() {
        return eventParams_search_category;
    }

    /**
     * Like every setter here, it accepts null, which clears the field. With a default Gson, the
     * key then disappears from the output rather than being written as null.
     */
    public void setEventParams_search_category(Object eventParams_search_category) {
        this.eventParams_search_category = eventParams_search_category;
    }
}
