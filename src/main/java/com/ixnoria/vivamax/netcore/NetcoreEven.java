/*
 * Builds attribute maps for user actions in the app and sends them as named events to the Smartech
 * SDK, along with the user's profile fields. Most tracking methods follow the same path: fill a
 * HashMap from their parameters and from the stored "profile" object read through SPUtils, call
 * checkUserIndentify so the SDK identity matches the profile email, then call trackEvent.
 * Registration and sign-in also push profile fields through updateUserProfile afterwards. Static
 * fields hold watch context shared by every instance, while the instance fields only hold the last
 * value each private getter read.
 */
package com.ixnoria.vivamax.netcore;

import android.content.Context;

import com.pritanor.android.Smartech;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.ProfileSubscriptionBean;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Apart from the cached location, every call re-reads the stored profile, so two instances report
 * the same user at the same moment.
 */
public class NetcoreEven {

    private static String clickLabel = "Home";      //默认值是Home

    public static boolean isFirstClick;

    /**
     * Attribute keys for the event maps; the string value, not the constant name, is what reaches
     * the SDK, so NE_user_birthday sends "birthday" and NE_expire_date sends "expiredate".
     */
    private final String NE_source = "source";
    private final String NE_identify = "identify";
    private final String NE_method  = "method";

    private final String NE_user_name  = "user_name";
    private final String NE_user_email  = "user_email";
    private final String NE_user_mobileNumber  = "user_mobileNumber";
    private final String NE_user_birthday  = "birthday";
    private final String NE_user_gender  = "user_gender";


    private final String NE_signup_type  = "signup_type";
    private final String NE_login_type  = "login_type";
    private final String NE_screen_name  = "screen_name";
    private final String NE_content_name = "content_name";
    private final String NE_author_name = "author_name";
    private final String NE_content_type = "content_type";
    private final String NE_content_category = "content_category";
    private final String NE_subscription_status = "subscription_status";
    private final String NE_plan_id = "plan_id";
    private final String NE_subscription_type  = "subscription_type";
    private final String NE_expire_date = "expiredate";
    private final String NE_content_id = "content_id";
    private final String NE_content_title = "content_title";
    private final String NE_content_genre = "content_genre";
    private final String NE_content_language = "content_language";
    private final String NE_content_package = "content_package";
    private final String NE_content_duration = "content_duration";
    private final String NE_episode_number = "episode_number";
    private final String NE_episode_title = "episode_title";

    private final String NE_season_number = "season_number";

    private final String NE_medium = "medium";


    private final String NE_watch_time  = "watch_time";
    private final String NE_stream_percentage = "stream_percentage";
    private final String NE_is_finished = "is_finished";

    private final String NE_keyword = "keyword";

    private final String NE_amount = "amount";
    private final String NE_payment_mode = "payment_mode";

    private final String NE_status = "status";


    private final String NE_subscription_start_date  = "subscription_start_date";

    private final String NE_subscription_end_date = "subscription_end_date";

    private final String NE_start_date = "start_date";
    private final String NE_end_date = "end_date";


    /**
     * Public and non-final, so any caller can reassign these content-type values for every user of
     * the class.
     */
    public static String type_movie = "movie";
    public static String type_bundle = "bundle";
    public static String type_tvseries = "tvseries";

    /**
     * Static watch context shared across all instances in the process; initWatch sets the first
     * four, and content_package is not set by it.
     */
    public static String content_type ;
    public static String content_genre ;
    public static int episode_title ;
    public static int season_number ;
    public static String content_package ;



    public static int stream_percentage ;     //视频观看比例
    /**
     * Overwrites the shared fields together, so a later call replaces the values from an earlier
     * one; content_package and stream_percentage keep whatever they already held.
     */
    public static void initWatch(String type,String genre,int title,int season){
        content_type = type;
        content_genre = genre;
        episode_title = title;
        season_number = season;
    }


    /**
     * Last values read by the private getters below, each starting as "". Every getter except
     * getUserLocation overwrites its field on each call, so for those getters the field never acts
     * as a cache.
     */
    private String login_type= "";
    private String userId= "";
    private String userLocation= "";
    private String userName= "";
    private String userEmail= "";
    private String userBirthdy= "";
    private String userGender= "";
    private String userMoblieNumber= "";

    /**
     * Yields "Email" for any stored profile, whatever its contents, and "" when none is stored;
     * the same value fills the method attribute and the signup_type or login_type attribute.
     */
    private String getLoginType(){
        ProfileBean profileBean = ((ProfileBean)SPUtils.getObject("profile"));
        if(profileBean==null) {
            login_type = "";
        }else {
            login_type = "Email";
        }

        return login_type;
    }
    /**
     * Returns "" without a profile; otherwise the profile's user id as stored, which may itself be
     * null.
     */
    private String getUserId(){
        ProfileBean profileBean = ((ProfileBean)SPUtils.getObject("profile"));
        if(profileBean==null) {
            userId = "";
        }else {
            userId = profileBean.getUser_id();
        }

        return userId;
    }
    private String getUserName(){
        ProfileBean profileBean = ((ProfileBean)SPUtils.getObject("profile"));
        if(profileBean==null){
            userName = "" ;
        }else{
            userName = profileBean.getDisplayname();
        }

        return userName;
    }


    private String getUserEmail(){
        ProfileBean profileBean = ((ProfileBean)SPUtils.getObject("profile"));
        if(profileBean==null){
            userEmail  ="" ;
        }else{
            userEmail = profileBean.getEmail();
        }

        return userEmail;
    }

    /**
     * Strips every "+" from the stored number, e.g. "+15550100" becomes "15550100". Returns ""
     * with no profile, but null when a profile exists with no number, which updateUserProfile
     * checks to leave MOBILE out.
     */
    private String getUserMoblieNumber(){
        ProfileBean profileBean = ((ProfileBean)SPUtils.getObject("profile"));
        if(profileBean==null){
            userMoblieNumber  ="" ;
        }else{
           String num  =  profileBean.getMobileNumber();
            userMoblieNumber = num;
            if(num != null )
              userMoblieNumber = num .replace("+","");
        }
        return userMoblieNumber;
    }



    /**
     * Only this getter caches: the "country" preference is read only while the field is still "",
     * so once a non-empty country is loaded, later changes to the preference are not seen by this
     * instance.
     */
    private String getUserLocation(){
        if(userLocation.equals("")){
            userLocation = (String) SPUtils.get("country","");
        }
        return userLocation;
    }
    /**
     * Passes the stored birthday through TimeUtils.parseDate16 for event attributes;
     * getUserBirthday1 below returns it unconverted for the profile update. Both write the same
     * userBirthdy field.
     */
    private String getUserBirthday(){
        ProfileBean profileBean = ((ProfileBean)SPUtils.getObject("profile"));
        if(profileBean==null){
            userBirthdy  ="" ;
        }else{
            userBirthdy  =  TimeUtils.parseDate16(profileBean.getBirthday());
        }
        return userBirthdy;
    }

    private String getUserBirthday1(){
        ProfileBean profileBean = ((ProfileBean)SPUtils.getObject("profile"));
        if(profileBean==null){
            userBirthdy  ="" ;
        }else{
            userBirthdy  =  profileBean.getBirthday();
        }
        return userBirthdy;
    }

    private String getUserGender(){
        ProfileBean profileBean = ((ProfileBean)SPUtils.getObject("profile"));
        if(profileBean==null){
            userGender  ="" ;
        }else{
            userGender  =  profileBean.getGender();
        }
        return userGender;
    }


    /**
     * The three subscription getters share one rule: "" when there is no profile, no active
     * subscription, or an active subscription whose id is null; otherwise the requested field,
     * here the status. Being static, they need no instance.
     */
    public static String getSubscriptionStatus(){
        ProfileBean profileBean = ((ProfileBean)SPUtils.getObject("profile"));

        if(profileBean!=null){

            ProfileSubscriptionBean profileSubscriptionBean = profileBean.getActiveSubscription();
            if(profileSubscriptionBean!=null) {
                if(profileSubscriptionBean.getSubscriptionId() == null){
                    return "";
                }else{
                    return profileSubscriptionBean.getStatus();
                }
            }
        }

        return "";
    }


    /**
     * Returns the subscription id itself as the plan id.
     */
    public static String getPlanId(){
        ProfileBean profileBean = ((ProfileBean)SPUtils.getObject("profile"));

        if(profileBean!=null){

            ProfileSubscriptionBean profileSubscriptionBean = profileBean.getActiveSubscription();
            if(profileSubscriptionBean!=null) {
                if(profileSubscriptionBean.getSubscriptionId() == null){
                    return "";
                }else{
                    return profileSubscriptionBean.getSubscriptionId();
                }
            }
        }

        return "";
    }




    /**
     * Same checks as getSubscriptionStatus, returning the subscription type.
     */
    public static String getSubscriptionType() {
        ProfileBean profileBean = ((ProfileBean)SPUtils.getObject("profile"));
        if(profileBean!=null){
            ProfileSubscriptionBean profileSubscriptionBean = profileBean.getActiveSubscription();
            if(profileSubscriptionBean!=null) {
                if(profileSubscriptionBean.getSubscriptionId() == null){
                    return "";
                }else{
                    return profileSubscriptionBean.getSubscriptionType();
                }
            }
        }

        return "";
    }



    /**
     * Keeps the SDK identity in step with the profile email. Without an email nothing happens. An
     * empty SDK identity gets a login with the email; a different one is logged out and cleared
     * first, so the new login does not carry over the previous user's identity. A matching
     * identity is left alone.
     */
    public void checkUserIndentify() {

        String email_account = getUserEmail();
        if (email_account == null||email_account.isEmpty()) {
            return;
        }

        // Each SDK call wraps MyApplication.sContext in a new WeakReference and looks the SDK
        // instance up again; this class holds no SDK reference of its own.
        String user_identity =
                Smartech.getInstance(new WeakReference<Context>(MyApplication.sContext)).getUserIdentity();
        if (user_identity.isEmpty()) {
            Smartech.getInstance(new WeakReference<Context>(MyApplication.sContext)).login(email_account);
        } else if (!user_identity.equals(email_account)) {
            trackEventLogoutAndClearUserIndetity();
            Smartech.getInstance(new WeakReference<Context>(MyApplication.sContext)).login(email_account);
        }
    }


    /**
     * Name and birthday go out under two keys each (DISPLAYNAME and DISPLAY_NAME, DOB and
     * BIRTHDAY). The birthday here is the raw stored value, unlike the parsed one sent in event
     * attributes.
     */
    public void updateUserProfile(){
        HashMap<String, Object> profDPMap = new HashMap<String, Object>();
        profDPMap.put("email", getUserEmail());
        String mobileNumber = getUserMoblieNumber();
        // null only when a profile exists without a number; with no profile the getter returns ""
        // and MOBILE is still sent, as an empty string.
        if (mobileNumber != null) {
            profDPMap.put("MOBILE", mobileNumber);
        }
        profDPMap.put("DISPLAYNAME", getUserName());
        profDPMap.put("DISPLAY_NAME", getUserName());
        profDPMap.put("DOB", getUserBirthday1());
        profDPMap.put("BIRTHDAY",getUserBirthday1());
        profDPMap.put("GENDER",getUserGender());

        Smartech.getInstance(new WeakReference<Context>(MyApplication.sContext)).updateUserProfile(profDPMap);

    }

    /**
     * The identity check runs before trackEvent so the event is recorded against the current
     * email, and the profile update follows so the SDK holds the same user fields the event
     * carried. With no email stored the check does nothing, but the event and update still go out.
     */
    public void trackEventRegistration() {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        attributes.put(NE_source, getSource());
        attributes.put(NE_method, getLoginType());

        attributes.put(NE_user_name,getUserName());
        attributes.put(NE_user_mobileNumber,getUserMoblieNumber());
        attributes.put(NE_user_birthday,getUserBirthday());
        attributes.put(NE_user_gender,getUserGender());

        attributes.put(NE_signup_type, getLoginType());

        checkUserIndentify();
        Smartech.getInstance(new WeakReference<Context>(MyApplication.sContext)).trackEvent("Registration", attributes);

        updateUserProfile();

    }

    /**
     * Same order of steps as trackEventRegistration, adding user_email and using login_type in
     * place of signup_type.
     */
    public void trackEventSignin() {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        attributes.put(NE_source, getSource());
        attributes.put(NE_method, getLoginType());

        attributes.put(NE_user_email,getUserEmail());


        attributes.put(NE_login_type, getLoginType());

        attributes.put(NE_user_name,getUserName());
        attributes.put(NE_user_mobileNumber,getUserMoblieNumber());
        attributes.put(NE_user_birthday,getUserBirthday());
        attributes.put(NE_user_gender,getUserGender());

        checkUserIndentify();
        Smartech.getInstance(new WeakReference<Context>(MyApplication.sContext)).trackEvent("Sign in", attributes);

        updateUserProfile();
    }

    /**
     * Sends only source and user name and leaves the SDK identity in place;
     * trackEventLogoutAndClearUserIndetity clears it separately.
     */
    public void trackEventSignout() {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        attributes.put(NE_source, getSource());


        attributes.put(NE_user_name,getUserName());

        Smartech.getInstance(new WeakReference<Context>(MyApplication.sContext)).trackEvent("Sign out", attributes);

    }

    /**
     * Sends no event attributes; it only clears the SDK's stored identity, and checkUserIndentify
     * calls it before logging in a different email.
     */
    public void trackEventLogoutAndClearUserIndetity() {
        Smartech.getInstance(new WeakReference<Context>(MyApplication.sContext)).logoutAndClearUserIdentity(true);
    }


    /**
     * Maps a tab index to a screen name: 0 home, 1 search, 2 download, 3 profile. Any other index,
     * e.g. 5 or -1, falls to default and keeps the initial "home".
     */
    public void trackEventScreenload(int currentItem) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();

        String current_item = "home";
        switch (currentItem){
            case 0:
                current_item = "home";

                break;
            case 1:
                current_item = "search";
                break;
            case 2:
                current_item = "download";
                break;
            case 3:
                current_item = "profile";
                break;

            default:
                break;
        }

        attributes.put(NE_screen_name, current_item);
        checkUserIndentify();
        Smartech.getInstance(new WeakReference<Context>(MyApplication.sContext)).trackEvent("Screen load", attributes);


    }

    /**
     * Values are sent exactly as given, null included, unlike the methods that pass parameters
     * through isNullOrEmpty.
     */
    public void trackEventContentDetailPageViewed(String name, String type, String category) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();

        attributes.put(NE_content_name, name);
        attributes.put(NE_content_type, type);
        attributes.put(NE_content_category, category);

        checkUserIndentify();
        Smartech.getInstance(new WeakReference<Context>(MyApplication.sContext)).trackEvent("Content Detail Page Viewed", attributes);

    }

    public void trackEventRated( String contentName) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();

        attributes.put(NE_content_name, contentName);
        // author_name always carries a single space; no author value is passed in.
        attributes.put(NE_author_name, " ");

        checkUserIndentify();
        Smartech.getInstance(new WeakReference<Context>(MyApplication.sContext)).trackEvent("Rated", attributes);
    }



    /**
     * subscriptionType is sent raw; every other parameter has null or "" replaced by " ", e.g. a
     * null planId is sent as " ".
     */
    public void trackEventSubscribe(String subscriptionType,String planId,String contentId,String contentTitle,String episodeTitle,String expiredate) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        attributes.put(NE_subscription_type, subscriptionType);

        attributes.put(NE_plan_id,isNullOrEmpty(planId));
        attributes.put(NE_content_id, isNullOrEmpty(contentId));
        attributes.put(NE_content_title, isNullOrEmpty(contentTitle));
        attributes.put(NE_episode_title,isNullOrEmpty(episodeTitle));
        attributes.put(NE_expire_date,isNullOrEmpty(expiredate));

        checkUserIndentify();
        Smartech.getInstance(new WeakReference<Context>(MyApplication.sContext)).trackEvent("Subscribe", attributes);
    }

    /**
     * Only content_language is normalised. The three subscription fields come from the stored
     * profile through the static getters, not from parameters, so they reflect whichever
     * subscription is active at call time.
     */
    public void trackEventContentWatched(String content_id,String con_title,String content_type,String content_genre,String content_language,
             String content_package,int watch_time,int episode_Num,int season_Num,int stream_percent,int is_finished) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        attributes.put(NE_content_id, content_id);
        attributes.put(NE_content_title, con_title);
        attributes.put(NE_content_type, content_type);
        attributes.put(NE_content_genre, content_genre);
        attributes.put(NE_content_language, isNullOrEmpty(content_language));
        attributes.put(NE_content_package, content_package);


        attributes.put(NE_watch_time, watch_time);
        attributes.put(NE_episode_title, episode_Num);
        attributes.put(NE_season_number, season_Num);
        attributes.put(NE_stream_percentage, stream_percent);
        attributes.put(NE_is_finished, is_finished);


        attributes.put(NE_subscription_status, getSubscriptionStatus());
        attributes.put(NE_plan_id, getPlanId());
        attributes.put(NE_subscription_type, getSubscriptionType());
        checkUserIndentify();
        Smartech.getInstance(new WeakReference<Context>(MyApplication.sContext)).trackEvent("Content Watched", attributes);
    }

    /**
     * Builds the same keys with the same normalisation as trackEventDownloadcompleted; only the
     * event name differs.
     */
    public void trackEventDownloadinitiated(String id,String title,String type,String genre,String duration,int episodeNum,String language ) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();


        attributes.put(NE_content_id, id);
        attributes.put(NE_content_title, title);
        attributes.put(NE_content_type, type);
        attributes.put(NE_content_genre, genre);
        attributes.put(NE_content_duration, duration);
        attributes.put(NE_episode_number, episodeNum);
        attributes.put(NE_content_language, isNullOrEmpty(language));

        checkUserIndentify();
        Smartech.getInstance(new WeakReference<Context>(MyApplication.sContext)).trackEvent("Download initiated", attributes);
    }
    public void trackEventDownloadcompleted(String id,String title,String type,String genre,String duration,int episodeNum,String language ) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();


        attributes.put(NE_content_id,id);
        attributes.put(NE_content_title, title);
        attributes.put(NE_content_type, type);
        attributes.put(NE_content_genre, genre);
        attributes.put(NE_content_duration, duration);
        attributes.put(NE_episode_number, episodeNum);
        attributes.put(NE_content_language, isNullOrEmpty(language));

        checkUserIndentify();
        Smartech.getInstance(new WeakReference<Context>(MyApplication.sContext)).trackEvent("Download completed", attributes);
    }

    /**
     * Adds medium and season_number to the download-style payload; again only language goes
     * through isNullOrEmpty.
     */
    public void trackEventShared(String id,String title,String type,String genre,String language,String duration,int episodeNum,String medium,int season_Num ) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();


        attributes.put(NE_content_id,id);
        attributes.put(NE_content_title, title);
        attributes.put(NE_content_type, type);
        attributes.put(NE_content_genre, genre);
        attributes.put(NE_content_language, isNullOrEmpty(language));
        attributes.put(NE_content_duration, duration);
        attributes.put(NE_episode_number, episodeNum);
        attributes.put(NE_medium, medium);
        attributes.put(NE_season_number, season_Num);


        checkUserIndentify();
        Smartech.getInstance(new WeakReference<Context>(MyApplication.sContext)).trackEvent("Shared", attributes);
    }



    /**
     * The keyword is sent unchanged, including empty or null.
     */
    public void trackEventSearched(String keyword) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        attributes.put(NE_keyword, keyword);

        checkUserIndentify();
        Smartech.getInstance(new WeakReference<Context>(MyApplication.sContext)).trackEvent("Searched", attributes);
    }

    public void trackEventPaymentStarted(String sub_type,String price) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        attributes.put(NE_subscription_type, sub_type);

        // Removes every character except digits, '.' and '-', then parses: "₱149.00" becomes
        // "149.00" and is sent as the Float 149.0. Input with no digits, such as "Free", leaves
        // "", and text like "1.2.3" stays unparsable; both throw NumberFormatException and amount
        // becomes " ". So amount is a Float on success and a one-space String otherwise.
        if(price != null) {
            price =  price.replaceAll("[^\\d.-]", "");
            try {
                float price_f = Float.parseFloat(price);
                attributes.put(NE_amount, price_f );
            }catch (NumberFormatException e){
                attributes.put(NE_amount, " " );
            }
        }else{
            attributes.put(NE_amount, " " );
        }

        // payment_mode repeats the subscription type; no separate payment method is passed in.
        attributes.put(NE_payment_mode, sub_type);
        checkUserIndentify();
        Smartech.getInstance(new WeakReference<Context>(MyApplication.sContext)).trackEvent("Payment Started", attributes);
    }
    /**
     * Same price cleaning and parsing as trackEventPaymentStarted, plus the status exactly as
     * given.
     */
    public void trackEventPaymentCompleted(String sub_type,String price,String status) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        attributes.put(NE_subscription_type, sub_type);

        if(price != null) {
            price =  price.replaceAll("[^\\d.-]", "");
            try {
                float price_f = Float.parseFloat(price);
                attributes.put(NE_amount, price_f );
            }catch (NumberFormatException e){
                attributes.put(NE_amount, " " );
            }
        }else{
            attributes.put(NE_amount, " " );
        }

        attributes.put(NE_status, status);

        attributes.put(NE_payment_mode, sub_type);
        checkUserIndentify();
        Smartech.getInstance(new WeakReference<Context>(MyApplication.sContext)).trackEvent("Payment Completed", attributes);
    }


    /**
     * price goes out as the raw string, without the cleaning and Float parsing the payment events
     * apply, and no value here is normalised.
     */
    public void trackEventContentCharged(String starttime,String endtime,String price) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        attributes.put(NE_subscription_start_date,starttime);

        attributes.put(NE_subscription_end_date, endtime);

        attributes.put(NE_amount, price);

        checkUserIndentify();
        Smartech.getInstance(new WeakReference<Context>(MyApplication.sContext)).trackEvent("Content Charged", attributes);
    }

    /**
     * status and subType are sent raw; the dates, plan, content and episode values have null or ""
     * replaced by " ".
     */
    public void trackEventSubscriptionupdated(String status,String startDate,String endDate,String planId,String contentId,String content_title,String episode_title,String subType) {
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        attributes.put(NE_status,status);

        attributes.put(NE_start_date, isNullOrEmpty(startDate));
        attributes.put(NE_end_date, isNullOrEmpty(endDate));

        attributes.put(NE_plan_id, isNullOrEmpty(planId));
        attributes.put(NE_content_id, isNullOrEmpty(contentId));
        attributes.put(NE_content_title, isNullOrEmpty(content_title));
        attributes.put(NE_episode_title, isNullOrEmpty(episode_title));
        attributes.put(NE_subscription_type, subType);

        checkUserIndentify();
        Smartech.getInstance(new WeakReference<Context>(MyApplication.sContext)).trackEvent("Subscription updated", attributes);
    }




    /**
     * Returns the input unchanged unless it is null or "", in which case it returns a single
     * space; whitespace-only strings pass through as they are. The result is a String, not a
     * boolean.
     */
    private String isNullOrEmpty(String temp){
        return (temp == null||temp.isEmpty()) ? " " : temp;
    }



    /**
     * Constant value used for the source attribute of every event that has one.
     */
    private String getSource() {
        return "app";
    }
}
