/*
 * Builds analytics events and sends each one to Firebase Analytics. Every report method fills a
 * new Bundle with four header keys (event_name, event_label, event_action, event_category), then
 * adds user fields read from the saved "profile" object and preferences, then the content, ad or
 * payment values the caller passes in. It logs the bundle under the single event name held in
 * GtmPushEvent, so the real event identity travels in event_name. The static helpers turn content
 * beans into the sub type, channel and director/cast strings that callers later pass back into the
 * report methods. The static clickLabel and isFirstClick are shared by all instances. Setters
 * change them and reportGTMCustomFirstClick reads them, so the setters must run before that
 * report.
 */
package com.ixnoria.vivamax.gtmAnalytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.GamAdsBean;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.utils.DownloadRequestUtil;
import com.ixnoria.vivamax.utils.FirebaseAnalyticsUtils;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.SubscriptionUtils;
import com.ixnoria.vivamax.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances hold no required setup and can be created freely, but each instance keeps its own
 * cached user fields, while clickLabel and isFirstClick are static and therefore shared by every
 * instance and every thread that touches them.
 */
public class GtmData {

    /**
     * Content type names offered to callers; report methods lower-case whatever content type they
     * receive, so "TVSeries" is sent as "tvseries" while "movie" and "bundle" pass through
     * unchanged.
     */
    public static String type_movie = "movie";
    public static String type_tvseries = "TVSeries";
    public static String type_bundle = "bundle";

    /**
     * Shared navigation label read by reportGTMCustomFirstClick; it starts as "Home" and is
     * replaced by setClickLabel or setData, so its value at report time is whatever the last
     * setter call left.
     */
    public static String clickLabel = "Home";


    /**
     * Every report method passes this same name to logEvent, so downstream filtering must use the
     * event_name value in the bundle rather than the logged event name to tell events apart.
     */
    private final String GtmPushEvent = "craffview_push_event";
    /**
     * These four keys form the header that every report method writes first; event_label is always
     * sent as an empty string, while name, action and category are fixed literals chosen per
     * method.
     */
    private final String GtmC1 = "event_name";
    private final String GtmC2 = "event_label";
    private final String GtmC3 = "event_action";
    private final String GtmC4 = "event_category";
    
    
    /**
     * Parameter keys for search, identity, location and login type; user_id, user_location and
     * login_type are filled from the profile helpers below rather than from caller arguments.
     */
    private final String GTMC25SearchKeyWord = "search_keyword";
    private final String GtmC30UserId = "user_id";
    private final String GtmC31UserLocation = "user_location";
    private final String GtmC40LoginType = "login_type";
    private final String GtmC43SearchCategory = "search_category";
    
    /**
     * Scratch fields overwritten by the matching getters on each call; only userLocation acts as a
     * cache, because getUserLocation reads preferences again only while it is still empty.
     */
    private String userId = "";
    private String userLocation = "";
    private String userName = "";
    private String login_type = "";
    private String userEmail = "";
    private String userBirthdy = "";
    private String userGender = "";
    private String userMoblieNumber = "";

    /**
     * UTM keys; depending on the method they are filled from caller arguments, from fixed
     * literals, or with empty strings when the caller passes null.
     */
    private final String GtmC69UTMSOURCE = "utm_source";
    private final String GtmC70UTMMEDIUM = "utm_medium";
    private final String GtmC71UTMCAMPAIGN = "utm_campaign";
    private final String GtmC72UTMTERM = "utm_term";
    private final String GtmC73UTMCONTENT = "utm_content";

    
    
    
    /**
     * Content description keys shared by the watch, share, download, watchlist, rating and ad
     * reports, each filled directly from the matching caller argument.
     */
    private final String GTMC5ContentId = "content_id";
    private final String GTMC7ContentType = "content_type";
    private final String GTMC9ContentGenre = "content_genre";
    private final String GTMC10ContentTitle = "content_title";
    private final String GTMC26ContentSeriesTitle = "series_title";
    private final String GTMC27ContentSeriesEpisodeTitle = "series_episode_title";
    
    private final String GTMC33ContentRating = "content_rating";
    
    
    /**
     * Filled from the static clickLabel in reportGTMCustomFirstClick and from a same-named
     * parameter in the watch, purchase and subscribe reports.
     */
    private final String GTMC42ClickLabel = "click_label";
    
    /**
     * Filled by getSubscriptionStatus in most reports, from a caller argument in
     * reportGTMVoucherCode, and with the literal "ACTIVE" in reportSubscribePlan.
     */
    private final String GTMC48SubscriptionStatus = "subscription_status";
    
    
    /**
     * Filled by getSimOperator, so only the reports that receive a Context (login, signup,
     * voucher, rent, buy) include it.
     */
    private final String GTMC29TelecomProvider = "telecom_provider";
    
    
    /**
     * Used only by reportGTMSignUp, which puts the login type value under this key instead of
     * login_type.
     */
    private final String GTMC39SignType = "signup_type";

    
    /**
     * Profile detail keys; birthday and gender go into signup and most watch events, while name,
     * email and mobile number go into login, signup and external link events.
     */
    private final String GTMC55UserName = "user_name";
    private final String GTMC56UserEmail= "user_email";
    private final String GTMC57UserMoblieNumber = "user_mobileNumber";
    private final String GTMC58UserBirthday="user_birthday";
    private final String GTMC59UserGender="user_gender";
    private final String GTMC60UserNationality="user_nationality";

    
    
    /**
     * Payment and subscription keys used by the voucher, rent, buy and subscribe reports; several
     * of these reports send empty strings for values they do not know, such as currency and plan
     * price in the voucher event.
     */
    private final String GtmC11Currency = "currency";
    private final String GtmC12DateOfFirstSubscription= "date_of_first_subscription";
    private final String GtmC13EndDateOfFirstSubscription= "end_date_of_first_subscription";
    private final String GtmC20PlanPrice = "plan_price";
    private final String GtmC21PlanId = "plan_id";
    private final String GtmC22Paymenttype = "payment_type";
    private final String GtmC49SubscriptionStartDate = "subscription_start_date";
    private final String GtmC50SubscriptionEndDate = "subscription_end_date";
    private final String GtmC45ShareBy = "share_by";
    private final String GtmC35ParentControlStatus = "parental_control";
    private final String GTMC61ContentDirector = "content_director";
    private final String GTMC62ContentArtists = "content_artists";
    private final String GtmC24RentOrBuy = "rent_buy";
    private final String GTMC8ContentSubType = "content_sub_type";

    /**
     * Ad keys filled from caller arguments in the ad impression, exit and CTA reports;
     * content_package is also reused by the watch and purchase events.
     */
    private final String GTMC63ContentPackage = "content_package";
    private final String GTMC64AdvId = "adv_id";
    private final String GTMC65AdvDisplay = "adv_display";
    private final String GTMC66AdvLocation = "adv_location";


    /**
     * Key sent only by reportSubscribePlan, and the content_family key is always sent as an empty
     * string by the rating, watchlist removal and download reports.
     */
    private String GtmC21AOfferId = "offer_id";
    private String GTMC6ContentFamily = "content_family";


    /**
     * Public keys: adv_cta_url is sent only by reportAdsCTAClick, while device_sno is added by
     * most reports from DownloadRequestUtil.getUniqueId.
     */
    public final String GTMC67AdvUrl = "adv_cta_url";
    public final String GTMC68DeviceSno = "device_sno";
    private final String GTMC79DELETEACTION = "delete_action";

    /**
     * Keys for reportEnhancedAds, each mapped one to one from a field of GamAdsBean.ResultsBean,
     * apart from the result value the caller passes in.
     */
    private final String GTMC80EnhancedSource = "enhancedad_source";
    private final String GTMC81EnhancedPlacement = "enhancedad_placement";
    private final String GTMC82EnhancedFormat = "enhancedad_format";
    private final String GTMC83EnhancedTag = "enhancedad_tag";
    private final String GTMC84EnhancedResult = "enhancedad_result";


    /**
     * Reports "Email" whenever any profile object is stored and "" when none is, so the value says
     * whether a user is signed in, not which method they used; the login_type field is overwritten
     * as a side effect.
     */
    private String getLoginType(){
        if (SPUtils.getObject("profile")==null){
            login_type = "";
        }else {
            login_type = "Email";
        }

        return login_type;
    }

    //首次登陆
    public static void setIsFirstLoginClick(boolean isClick){
        // Arms the one-shot flag consumed by reportGTMCustomFirstClick; passing true lets exactly
        // one customer_first_click event go out on the next call, and passing false suppresses it.
        isFirstClick = isClick;
    }

    //点击数据
    public static void setClickLabel(int index) {
        // Maps a tab index to its label: 0 Home, 1 Search, 2 Download, 3 Profile; any other index,
        // such as 4 or -1, leaves the previous clickLabel in place.
        if (index == 0) {
            clickLabel = "Home";
        } else if (index == 1) {
            clickLabel = "Search";
        } else if (index == 2) {
            clickLabel = "Download";
        } else if (index == 3) {
            clickLabel = "Profile";
        }
    }

    /**
     * Stores the caller's label as is, including null or an empty string, which
     * reportGTMCustomFirstClick then sends unchanged.
     */
    public static void setClickLabel(String dataClickLabel) {
        clickLabel = dataClickLabel;
    }
    /**
     * Always prefixes the sub label with "Home_", so setData("Trending") leaves clickLabel as
     * "Home_Trending"; a null argument gives "Home_null" through string concatenation.
     */
    public static void setData(String subLabel) {
        clickLabel = "Home" + "_" + subLabel;
    }

    /**
     * Builds a comma-separated list of content flags in a fixed order: premium, restricted, free,
     * new, promo_content, Live, seasonPass. For example a bean that is restricted and free, with
     * no other flags, yields "restricted,free", and a bean with no flags yields "".
     */
    public static String getSubType(DetailBean.ResultsBean resultsBean) {
        String s = "";
        //有premium字段，并且为true，并且ticketProductId数量不为0时
        //有seasonPass参数，就传seasonPass
        List<String> list = new ArrayList<>();
        // premium is added only when the premium field is the exact string "true" and the ticket
        // product list exists and has at least one entry; a premium value of "TRUE" or an empty
        // ticket list leaves it out.
        if (resultsBean.getPremium() != null && "true".equals(resultsBean.getPremium()) && resultsBean.getTicketProductId() != null && resultsBean.getTicketProductId().size() != 0) {
            list.add("premium");
        }
        if (resultsBean.isRestricted()) {
            list.add("restricted");
        }
        if (resultsBean.isFree()) {

            list.add("free");
        }
        if (resultsBean.isNewX()) {

            list.add("new");
        }
        if (resultsBean.isPromotion()) {

            list.add("promo_content");
        }
        if (resultsBean.isLive()) {
            list.add("Live");
        }
        // seasonPass depends only on the season pass value being non-null, whatever that value
        // holds.
        if (resultsBean.getSeasonPassTill() != null) {
            list.add("seasonPass");
        }
        // Joins with a bare comma and no spaces: the first entry starts the string and each later
        // entry is appended after ",", so three flags give "a,b,c".
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                s = list.get(i);
            } else {
                s = s + "," + list.get(i);
            }
        }
        return s;
    }

    /**
     * Same flag order and joining as the DetailBean overload, applied to a ContentBean so that
     * list items and detail pages produce identical sub type strings for the same flags.
     */
    public static String getSubType(ContentBean resultsBean) {
        String s = "";
        //有premium字段，并且为true，并且ticketProductId数量不为0时
        //有seasonPass参数，就传seasonPass
        List<String > list = new ArrayList<>();
        if (resultsBean.getPremium() != null && "true".equals(resultsBean.getPremium()) && resultsBean.getTicketProductId() != null && resultsBean.getTicketProductId().size() != 0) {
            list.add("premium");
        }
        if (resultsBean.isRestricted()) {
            list.add("restricted");
        }
        if (resultsBean.isFree()) {

            list.add("free");
        }
        if (resultsBean.isNewX()) {

            list.add("new");
        }
        if (resultsBean.isPromotion()) {

            list.add("promo_content");
        }
        if (resultsBean.isLive()) {

            list.add("Live");
        }
        if (resultsBean.getSeasonPassTill()!=null){
            list.add("seasonPass");
        }

        for (int i = 0; i < list.size(); i++) {
            if (i==0){
                s = list.get(i);
            }else {
                s = s+","+list.get(i);
            }
        }
        return s;
    }

    /**
     * Series detail overload with the same rules as the other two getSubType methods; any change
     * to the flag order or names should be made in all three so that events stay comparable.
     */
    public static String getSubType(DetailSeriesBean.ResultsBean resultsBean) {
        String s = "";
        //有premium字段，并且为true，并且ticketProductId数量不为0时
        //有seasonPass参数，就传seasonPass
        List<String > list = new ArrayList<>();
        if (resultsBean.getPremium() != null && "true".equals(resultsBean.getPremium()) && resultsBean.getTicketProductId() != null && resultsBean.getTicketProductId().size() != 0) {
            list.add("premium");
        }
        if (resultsBean.isRestricted()) {
            list.add("restricted");
        }
        if (resultsBean.isFree()) {

            list.add("free");
        }
        if (resultsBean.isNewX()) {

            list.add("new");
        }
        if (resultsBean.isPromotion()) {

            list.add("promo_content");
        }
        if (resultsBean.isLive()) {
            list.add("Live");
        }
        if (resultsBean.getSeasonPassTill()!=null){
            list.add("seasonPass");
        }

        for (int i = 0; i < list.size(); i++) {
            if (i==0){
                s = list.get(i);
            }else {
                s = s+","+list.get(i);
            }
        }
        return s;
    }
    /**
     * Reads the stored profile on every call, so a login or logout is reflected in the next event;
     * with no profile the id is "".
     */
    private String getUserId() {
        ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
        if (profileBean == null) {
            userId = "";
        } else {
            userId = profileBean.getUser_id();
        }
        return userId;
    }
    /**
     * Returns the profile display name, or "" when no profile is stored; a stored profile with a
     * null name yields null, which Bundle.putString accepts.
     */
    private String getUserName(){
        ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
        if (profileBean == null) {
            userName = "";
        } else {
            userName = profileBean.getDisplayname();
        }
        return userName;
    }
    /**
     * Returns the profile email, or "" when no profile is stored, read fresh from preferences on
     * each call.
     */
    private String getUserEmail(){
        ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
        if (profileBean == null) {
            userEmail = "";
        } else {
            userEmail = profileBean.getEmail();
        }
        return userEmail;
    }
    /**
     * Returns the profile mobile number, or "" when no profile is stored; the value is read fresh
     * on each call.
     */
    private String getUserMoblieNumber(){
        ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
        if (profileBean == null) {
            userEmail = "";
        } else {
            userEmail = profileBean.getMobileNumber();
        }
        return userEmail;
    }
    /**
     * Reads the "country" preference only while the cached value is empty; once a non-empty
     * country is found it is kept for the life of this instance, so a later change in preferences
     * is not picked up by the same object.
     */
    private String getUserLocation() {
        if (userLocation.equals("")) {
            userLocation = (String) SPUtils.get("country", "");
        }
        return userLocation;
    }
    /**
     * Returns the profile birthday, or "" when no profile is stored, read fresh on each call.
     */
    private String getUserBirthday(){
        ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
        if (profileBean == null) {
            userBirthdy = "";
        } else {
            userBirthdy = profileBean.getBirthday();
        }
        return userBirthdy;
    }
    /**
     * Returns the profile gender, or "" when no profile is stored, read fresh on each call.
     */
    private String getUserGender(){
        ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
        if (profileBean == null) {
            userGender = "";
        } else {
            userGender = profileBean.getGender();
        }
        return userGender;
    }

    /**
     * Returns "" when there is no profile, no subscription object, or a subscription without an
     * id; otherwise it returns the stored status string.
     */
    public static String getSubscriptionStatus() {
        ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
        if (profileBean!=null&&profileBean.getSubscription()!=null){
            // A subscription object without an id counts as no subscription, even if its status
            // field is set.
            if (profileBean.getSubscription().getSubscriptionId()==null){
                return "";
            }else {
                return profileBean.getSubscription().getStatus();
            }
        }else {
            return "";
        }
    }

    /**
     * Returns true only when a stored profile has a subscription object whose start time is null;
     * a missing profile or subscription, or any non-null start time, gives false.
     */
    public static boolean getIsRealSubscription(){
        ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
        if (profileBean!=null&&profileBean.getSubscription()!=null){
            return profileBean.getSubscription().getStartTimeMillis()==null;
        }else {
            return false;
        }

    }

    /**
     * Formats the stored subscription start time with TimeUtils.parseDate10, and returns "" when
     * the profile, the subscription or the start time is missing.
     */
    public String getFirstSubscriptionTime() {
        ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
        if (profileBean != null&&profileBean.getSubscription()!=null) {
            if (profileBean.getSubscription().getStartTimeMillis()==null){
                return "";
            }
            return TimeUtils.parseDate10(profileBean.getSubscription().getStartTimeMillis());
        } else {
            return "";
        }
    }

    /**
     * Same as getFirstSubscriptionTime but uses the expiry time, again returning "" for any
     * missing link in the chain.
     */
    public String getEndSubscriptionTime() {
        ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
        if (profileBean != null&&profileBean.getSubscription()!=null) {
            if (profileBean.getSubscription().getExpiryTimeMillis()==null){
                return "";
            }
            return TimeUtils.parseDate10(profileBean.getSubscription().getExpiryTimeMillis());
        } else {
            return "";
        }
    }



    /**
     * Returns the network operator name reported by TelephonyManager; the caller must supply a
     * non-null Context, since it is used directly to look up the telephony service.
     */
    private String getSimOperator(Context context){
        return ((TelephonyManager) (context.getSystemService(Context.TELEPHONY_SERVICE))).getNetworkOperatorName();
    }

    /**
     * Joins names with a bare comma, so ["A","B","C"] gives "A,B,C", a single entry gives that
     * entry alone, and a null or empty list gives "".
     */
    public static String getDirectorOrCast(List<String> stringList){
        String s = "";
        if (stringList!=null){
            for (int i = 0; i < stringList.size(); i++) {
                if (i == 0) {
                    s = stringList.get(i);
                } else {
                    s = s + "," + stringList.get(i);
                }
            }
        }
        return s;
    }
    /**
     * Derives the package channel label: "MAX" by default and for a null bean or package list,
     * "MAX,PRIME" when both "Prime" and "Default" are present, and "PRIME" when only "Prime" is
     * present.
     */
    public static String getChannel(ContentBean bean){
        String channel="MAX";
        if (bean!=null&&bean.getPackageList()!=null){
            // The combined case is tested first; if the order were swapped, a list with both
            // entries would be reported as "PRIME" alone.
            if (bean.getPackageList().contains("Prime") && bean.getPackageList().contains("Default")){
                channel="MAX,PRIME";
            }else if (bean.getPackageList().contains("Prime")) {
                channel = "PRIME";
            }
        }
        return channel;
    }

    /**
     * Detail page overload with the same three outcomes as the ContentBean version, so that list
     * and detail screens report the same channel.
     */
    public static String getChannel(DetailBean.ResultsBean bean){
        String channel="MAX";
        if (bean!=null&&bean.getPackageList()!=null){
            if (bean.getPackageList().contains("Prime") && bean.getPackageList().contains("Default")){
                channel="MAX,PRIME";
            }else if (bean.getPackageList().contains("Prime")) {
                channel = "PRIME";
            }
        }
        return channel;
    }

    /**
     * Series detail overload with the same channel rules, including the "MAX" fallback for null
     * input.
     */
    public static String getChannel(DetailSeriesBean.ResultsBean bean){
        String channel="MAX";
        if (bean!=null&&bean.getPackageList()!=null){
            if (bean.getPackageList().contains("Prime") && bean.getPackageList().contains("Default")){
                channel="MAX,PRIME";
            }else if (bean.getPackageList().contains("Prime")) {
                channel = "PRIME";
            }
        }
        return channel;
    }


    /**
     * Sends search_categories with the chosen category and the current user's id, location and
     * login type; the category is passed through unchanged, so null is sent as null.
     */
    @SuppressLint("MissingPermission")
    public void reportGTMSearchCategories(String searchCategory) {
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "search_categories");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "search");
        bundle.putString(GtmC4, "engagement");
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        bundle.putString(GtmC40LoginType, getLoginType());
        bundle.putString(GtmC43SearchCategory,searchCategory);
        // The device serial value comes from DownloadRequestUtil.getUniqueId with the application context,
        // not a caller-supplied context.
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));

        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }

    /**
     * Sends search_content with the typed keyword under search_keyword; nothing is trimmed or
     * lower-cased, so the keyword arrives exactly as the caller passed it.
     */
    @SuppressLint("MissingPermission")
    public void reportGTMSearchText(String searchText) {
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "search_content");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "search");
        bundle.putString(GtmC4, "engagement");
        bundle.putString(GTMC25SearchKeyWord,searchText);
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        bundle.putString(GtmC40LoginType, getLoginType());
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));

        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }

    /**
     * One-shot gate for customer_first_click; it is static, so arming it through any instance
     * affects every instance.
     */
    public static boolean isFirstClick = false;
    /**
     * Sends customer_first_click only while isFirstClick is true, and clears the flag before
     * building the bundle, so repeated calls after one send do nothing until
     * setIsFirstLoginClick(true) is called again.
     */
    @SuppressLint("MissingPermission")
    public void reportGTMCustomFirstClick(String contentId, String contentType,
                                          String contentGenre, String contentTitle, String series_title,
                                          String series_episode_title, String contentRating, String sub_Type,
                                          String content_Director, String content_Artists,
                                          String utm_Source, String utm_Campaign) {

        if (isFirstClick){
            // Clearing the flag first means that if anything later in this block throws, the event
            // is still treated as consumed and will not be retried.
            isFirstClick = false;
            Bundle bundle = new Bundle();
            bundle.putString(GtmC1, "customer_first_click");
            bundle.putString(GtmC2, "");
            bundle.putString(GtmC3, "click");
            bundle.putString(GtmC4, "engagement");

            bundle.putString(GTMC5ContentId, contentId);
            // Null or empty content types are passed through unchanged, while any other value is
            // lower-cased with the default locale; this matches the content type handling in the
            // other content reports.
            String lowerCaseContentType = "";
            if (TextUtils.isEmpty(contentType)){
                lowerCaseContentType = contentType;
            }else {
                lowerCaseContentType = contentType.toLowerCase();
            }
            bundle.putString(GTMC7ContentType, lowerCaseContentType);
            bundle.putString(GTMC8ContentSubType,sub_Type);
            bundle.putString(GTMC9ContentGenre, contentGenre);
            bundle.putString(GTMC10ContentTitle, contentTitle);
            bundle.putString(GTMC26ContentSeriesTitle, series_title);
            bundle.putString(GTMC27ContentSeriesEpisodeTitle, series_episode_title);
            bundle.putString(GtmC30UserId, getUserId());
            bundle.putString(GtmC31UserLocation, getUserLocation());
            bundle.putString(GTMC33ContentRating, contentRating);
            bundle.putString(GtmC40LoginType, getLoginType());
            // Uses the static label set through setClickLabel or setData, unlike the watch
            // reports, which take the label as a parameter.
            bundle.putString(GTMC42ClickLabel, clickLabel);
            bundle.putString(GTMC48SubscriptionStatus, getSubscriptionStatus());
            bundle.putString(GTMC61ContentDirector, content_Director);
            bundle.putString(GTMC62ContentArtists, content_Artists);
            bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));
            // UTM values are only reported when the app was launched from a deeplink
            String utmSource = null;
            String utmCampaign = null;
            if (MyApplication.launchDeeplink){
                utmSource = utm_Source;
                utmCampaign = utm_Campaign;
            }
            // Null UTM values, and all values when the app was not launched from a deeplink,
            // become "" rather than null.
            bundle.putString(GtmC69UTMSOURCE,utmSource == null?"" :utmSource);
            bundle.putString(GtmC71UTMCAMPAIGN,utmCampaign == null?"" :utmCampaign);

            FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
        }
    }

    /**
     * Sends login_success with telecom provider, profile name, email and mobile number; it should
     * run after the profile is saved, or the user fields will all be "".
     */
    @SuppressLint("MissingPermission")
    public void reportGTMLogin(Context context,String utm_Source, String utm_Campaign) {
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "login_success");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "login");
        bundle.putString(GtmC4, "engagement");
        // Passes the caller's Context to getSimOperator, so a null context here fails before the
        // event is logged.
        bundle.putString(GTMC29TelecomProvider,getSimOperator(context));
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        bundle.putString(GtmC40LoginType, getLoginType());
        bundle.putString(GTMC48SubscriptionStatus, getSubscriptionStatus());
        bundle.putString(GTMC55UserName,getUserName());
        bundle.putString(GTMC56UserEmail,getUserEmail());
        bundle.putString(GTMC57UserMoblieNumber,getUserMoblieNumber());
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));
        // Null UTM arguments are replaced with "" so that the key is always present with a string
        // value.
        bundle.putString(GtmC69UTMSOURCE,utm_Source ==null? "" :utm_Source);
        bundle.putString(GtmC71UTMCAMPAIGN,utm_Campaign ==null? "" :utm_Campaign);
        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }

    /**
     * Sends signup_success in the acquisition category, with birthday and gender in addition to
     * the login profile fields; like login, it reads the saved profile, so the order of saving and
     * reporting matters.
     */
    @SuppressLint("MissingPermission")
    public void reportGTMSignUp(Context context,String utm_Source, String utm_Campaign) {
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "signup_success");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "signup");
        bundle.putString(GtmC4, "acquisition");
        bundle.putString(GTMC29TelecomProvider,getSimOperator(context));
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        // The login type value is reported under signup_type for this event, while all other
        // events use login_type.
        bundle.putString(GTMC39SignType, getLoginType());
        bundle.putString(GTMC55UserName,getUserName());
        bundle.putString(GTMC56UserEmail,getUserEmail());
        bundle.putString(GTMC57UserMoblieNumber,getUserMoblieNumber());
        bundle.putString(GTMC58UserBirthday,getUserBirthday());
        bundle.putString(GTMC59UserGender,getUserGender());
        // Nationality is always sent as an empty string.
        bundle.putString(GTMC60UserNationality,"");
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));

        bundle.putString(GtmC69UTMSOURCE,utm_Source == null?"" :utm_Source);
        bundle.putString(GtmC71UTMCAMPAIGN,utm_Campaign == null?"" :utm_Campaign);
        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }

    /**
     * Sends collect_search_result for a tapped result, with the content fields, user fields and
     * subscription status; no search keyword is attached here.
     */
    @SuppressLint("MissingPermission")
    public void reportGTMSearchResult(String contentId,
                                      String contentType,
                                      String contentGenre, String content_Title, String series_title, String series_episode_title,
                                      String sub_Type) {
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "collect_search_result");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "search");
        bundle.putString(GtmC4, "engagement");
        bundle.putString(GTMC5ContentId, contentId);
        // Non-empty types are lower-cased, for example "TVSeries" becomes "tvseries"; null or ""
        // is kept as given.
        String lowerCaseContentType = "";
        if (!TextUtils.isEmpty(contentType)){
            lowerCaseContentType = contentType.toLowerCase();
        }else {
            lowerCaseContentType = contentType;
        }

        bundle.putString(GTMC7ContentType,lowerCaseContentType);
        bundle.putString(GTMC8ContentSubType,sub_Type);
        bundle.putString(GTMC9ContentGenre, contentGenre);
        bundle.putString(GTMC10ContentTitle, content_Title);
        bundle.putString(GTMC26ContentSeriesTitle, series_title);
        bundle.putString(GTMC27ContentSeriesEpisodeTitle, series_episode_title);
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        bundle.putString(GtmC40LoginType, getLoginType());
        bundle.putString(GTMC48SubscriptionStatus, getSubscriptionStatus());
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));
        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }

    /**
     * Sends voucher_applied. The first-subscription dates come from the stored profile, while the
     * subscription start and end dates and the status come from the caller's arguments.
     */
    @SuppressLint("MissingPermission")
    public void reportGTMVoucherCode(Context context,String planId, String status, String startTimeMillis, String expiryTimeMillis) {
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "voucher_applied");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "redeem_voucher");
        bundle.putString(GtmC4, "conversion");

        // Currency and plan price are sent as empty strings, and payment_type is the fixed
        // "Voucher".
        bundle.putString(GtmC11Currency, "");
        // These two values reflect the profile as currently stored, which may predate the voucher
        // just applied.
        bundle.putString(GtmC12DateOfFirstSubscription,getFirstSubscriptionTime());
        bundle.putString(GtmC13EndDateOfFirstSubscription, getEndSubscriptionTime());
        bundle.putString(GtmC20PlanPrice, "");
        bundle.putString(GtmC21PlanId, planId);
        bundle.putString(GtmC22Paymenttype, "Voucher");
        bundle.putString(GTMC29TelecomProvider,getSimOperator(context));
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        bundle.putString(GtmC40LoginType, getLoginType());
        // The status argument is sent as given instead of calling getSubscriptionStatus.
        bundle.putString(GTMC48SubscriptionStatus, status);
        // Both time arguments must be decimal millisecond strings; Long.parseLong throws
        // NumberFormatException on null, empty or non-numeric input, and the event is not logged.
        bundle.putString(GtmC49SubscriptionStartDate,TimeUtils.millisecondToDate4(Long.parseLong(startTimeMillis)));
        bundle.putString(GtmC50SubscriptionEndDate,TimeUtils.millisecondToDate4(Long.parseLong(expiryTimeMillis)));
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));
        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }

    /**
     * Sends forgot_password in the core category with only user id, location and the device
     * serial.
     */
    @SuppressLint("MissingPermission")
    public void reportGTMForgetPsw() {
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "forgot_password");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "setting");
        bundle.putString(GtmC4, "core");
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));

        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }


    /**
     * Sends a share event with the share channel under share_by; utm_source is a fixed literal,
     * and the campaign argument is sent as given, including null.
     */
    @SuppressLint("MissingPermission")
    public void reportGtmShare(String contentId,
                               String contentType,
                               String contentGenre, String contentTitle, String series_title, String series_episode_title,
                               String contentRating,
                               String shareBy, String sub_Type, String utm_Campaign) {
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "share");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "share");
        bundle.putString(GtmC4, "engagement");
        bundle.putString(GTMC5ContentId, contentId);
        String lowerCaseContentType = "";
        if (!TextUtils.isEmpty(contentType)){
            lowerCaseContentType = contentType.toLowerCase();
        }else {
            lowerCaseContentType = contentType;
        }

        bundle.putString(GTMC7ContentType, lowerCaseContentType);
        bundle.putString(GTMC8ContentSubType,sub_Type);
        bundle.putString(GTMC9ContentGenre, contentGenre);
        bundle.putString(GTMC10ContentTitle, contentTitle);
        bundle.putString(GTMC26ContentSeriesTitle, series_title);
        bundle.putString(GTMC27ContentSeriesEpisodeTitle, series_episode_title);
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        bundle.putString(GTMC33ContentRating, contentRating);
        bundle.putString(GtmC40LoginType, getLoginType());
        bundle.putString(GtmC45ShareBy, shareBy);
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));
        // Unlike login and signup, no null-to-"" conversion is applied to the UTM values here.
        bundle.putString(GtmC69UTMSOURCE,"vmx");
        bundle.putString(GtmC71UTMCAMPAIGN,utm_Campaign);
        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }


    /**
     * Sends a download event with the content fields and user fields; subscription status is not
     * included.
     */
    @SuppressLint("MissingPermission")
    public void reportGtmDownload(String contentId,
                                  String contentType,
                                  String contentGenre, String contentTitle, String series_title, String series_episode_title,
                                  String contentRating, String sub_Type) {
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "download");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "download");
        bundle.putString(GtmC4, "engagement");
        bundle.putString(GTMC5ContentId, contentId);
        String lowerCaseContentType = "";
        if (!TextUtils.isEmpty(contentType)) {
            lowerCaseContentType = contentType.toLowerCase();
        } else {
            lowerCaseContentType = contentType;
        }

        bundle.putString(GTMC7ContentType, lowerCaseContentType);
        bundle.putString(GTMC8ContentSubType,sub_Type);
        bundle.putString(GTMC9ContentGenre, contentGenre);
        bundle.putString(GTMC10ContentTitle, contentTitle);
        bundle.putString(GTMC26ContentSeriesTitle, series_title);
        bundle.putString(GTMC27ContentSeriesEpisodeTitle, series_episode_title);
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        bundle.putString(GTMC33ContentRating, contentRating);
        bundle.putString(GtmC40LoginType, getLoginType());
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));

        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }

    /**
     * Sends add_to_watchlist with the same fields as the download event.
     */
    @SuppressLint("MissingPermission")
    public void reportGtmAddWatchList(String contentId,
                                      String contentType,
                                      String contentGenre, String contentTitle, String series_title, String series_episode_title,
                                      String contentRating, String sub_Type) {
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "add_to_watchlist");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "watchlist");
        bundle.putString(GtmC4, "engagement");
        bundle.putString(GTMC5ContentId, contentId);
        String lowerCaseContentType = "";
        if (!TextUtils.isEmpty(contentType)){
            lowerCaseContentType = contentType.toLowerCase();
        }else {
            lowerCaseContentType = contentType;
        }
        bundle.putString(GTMC7ContentType, lowerCaseContentType);
        bundle.putString(GTMC8ContentSubType,sub_Type);
        bundle.putString(GTMC9ContentGenre, contentGenre);
        bundle.putString(GTMC10ContentTitle, contentTitle);
        bundle.putString(GTMC26ContentSeriesTitle, series_title);
        bundle.putString(GTMC27ContentSeriesEpisodeTitle, series_episode_title);
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        bundle.putString(GTMC33ContentRating, contentRating);
        bundle.putString(GtmC40LoginType, getLoginType());
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));
        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }


    /**
     * Sends watch_movie. The clickLabel parameter shadows the static field, so this event reports
     * the caller's label, not the one stored by setClickLabel.
     */
    @SuppressLint("MissingPermission")
    public void reportWatchMovie(String contentId,
                                 String contentType,
                                 String contentGenre, String contentTitle, String series_title,
                                 String series_episode_title, String sub_Type, float content_Rating, String content_Director,
                                 String content_Artists, String content_Package,  String clickLabel,
                                 String utmSource, String utmMedium, String utmCampaign, String utmTerm, String utmContent) {
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "watch_movie");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "watch");
        bundle.putString(GtmC4, "engagement");
        bundle.putString(GTMC5ContentId, contentId);
        String lowerCaseContentType = "";
        if (!TextUtils.isEmpty(contentType)){
            lowerCaseContentType = contentType.toLowerCase();
        }else {
            lowerCaseContentType = contentType;
        }

        bundle.putString(GTMC7ContentType, lowerCaseContentType);
        bundle.putString(GTMC8ContentSubType,sub_Type);
        bundle.putString(GTMC9ContentGenre, contentGenre);
        bundle.putString(GTMC10ContentTitle, contentTitle);
        // rent_buy is always sent as "" for this event, while the trailer and episode variants
        // take it as an argument.
        bundle.putString(GtmC24RentOrBuy,"");
        bundle.putString(GTMC26ContentSeriesTitle, series_title);
        bundle.putString(GTMC27ContentSeriesEpisodeTitle, series_episode_title);
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        // The float rating is turned into text by concatenation, so 4.5f is sent as "4.5" and 0 or
        // 7 as "0.0" and "7.0".
        bundle.putString(GTMC33ContentRating, content_Rating+"");
        bundle.putString(GtmC40LoginType, getLoginType());
        // Comes from the parameter, which shadows the static clickLabel field within this method.
        bundle.putString(GTMC42ClickLabel,clickLabel);
        bundle.putString(GTMC48SubscriptionStatus, getSubscriptionStatus());
        bundle.putString(GTMC58UserBirthday,getUserBirthday());
        bundle.putString(GTMC59UserGender,getUserGender());
        bundle.putString(GTMC61ContentDirector, content_Director);
        bundle.putString(GTMC62ContentArtists, content_Artists);
        bundle.putString(GTMC63ContentPackage,content_Package);
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));

        // The five UTM values are sent as given, with no deeplink check and no null replacement.
        bundle.putString(GtmC69UTMSOURCE,utmSource);
        bundle.putString(GtmC70UTMMEDIUM, utmMedium);
        bundle.putString(GtmC71UTMCAMPAIGN,utmCampaign);
        bundle.putString(GtmC72UTMTERM,utmTerm);
        bundle.putString(GtmC73UTMCONTENT,utmContent);

        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }

    /**
     * Sends watch_series_trailer with the same fields as watch_movie, plus a rent_buy value
     * supplied by the caller.
     */
    @SuppressLint("MissingPermission")
    public void reportWatchSeriesTrailer(String contentId,
                                         String contentType,
                                         String contentGenre, String contentTitle, String series_title,
                                         String series_episode_title, String sub_Type, String rent_Buy, float content_Rating,
                                         String content_Director, String content_Artists, String content_Package,
                                         String clickLabel, String utmSource, String utmMedium, String utmCampaign,
                                         String utmTerm, String utmContent) {
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "watch_series_trailer");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "watch");
        bundle.putString(GtmC4, "engagement");
        bundle.putString(GTMC5ContentId, contentId);
        String lowerCaseContentType = "";
        if (!TextUtils.isEmpty(contentType)){
            lowerCaseContentType = contentType.toLowerCase();
        }else {
            lowerCaseContentType = contentType;
        }

        bundle.putString(GTMC7ContentType, lowerCaseContentType);
        bundle.putString(GTMC8ContentSubType,sub_Type);
        bundle.putString(GTMC9ContentGenre, contentGenre);
        bundle.putString(GTMC10ContentTitle, contentTitle);
        // rent_Buy is sent exactly as given, including null.
        bundle.putString(GtmC24RentOrBuy,rent_Buy);
        bundle.putString(GTMC26ContentSeriesTitle, series_title);
        bundle.putString(GTMC27ContentSeriesEpisodeTitle, series_episode_title);
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        bundle.putString(GTMC33ContentRating, content_Rating+"");
        bundle.putString(GtmC40LoginType, getLoginType());
        bundle.putString(GTMC42ClickLabel,clickLabel);
        bundle.putString(GTMC48SubscriptionStatus, getSubscriptionStatus());
        bundle.putString(GTMC58UserBirthday,getUserBirthday());
        bundle.putString(GTMC59UserGender,getUserGender());
        bundle.putString(GTMC61ContentDirector, content_Director);
        bundle.putString(GTMC62ContentArtists, content_Artists);
        bundle.putString(GTMC63ContentPackage,content_Package);
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));

        bundle.putString(GtmC69UTMSOURCE,utmSource);
        bundle.putString(GtmC70UTMMEDIUM, utmMedium);
        bundle.putString(GtmC71UTMCAMPAIGN,utmCampaign);
        bundle.putString(GtmC72UTMTERM,utmTerm);
        bundle.putString(GtmC73UTMCONTENT,utmContent);

        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }

    /**
     * Sends parental_control_status in the core category.
     */
    @SuppressLint("MissingPermission")
    public void reportEnableParentControl(boolean isEnable) {
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "parental_control_status");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "setting");
        bundle.putString(GtmC4, "core");
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        // The boolean is mapped to "Yes" or "No", never to "true" or "false".
        bundle.putString(GtmC35ParentControlStatus, isEnable ? "Yes" : "No");
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));
        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }

    /**
     * Sends watch_extra_content. The argument order differs from watch_movie (rating comes before
     * sub type, and genre after), so callers must match positions carefully, since most arguments
     * are plain strings and a swap still compiles.
     */
    @SuppressLint("MissingPermission")
    public void reportWatchExtra(String contentId,
                                 String contentType,
                                 String contentTitle,
                                 String series_title, String series_episode_title,float content_Rating,
                                 String sub_Type, String contentGenre, String rent_Buy, String content_Director,
                                 String content_Artists, String content_Package, String clickLabel,
                                 String utmSource, String utmMedium, String utmCampaign, String utmTerm, String utmContent) {
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "watch_extra_content");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "watch");
        bundle.putString(GtmC4, "engagement");

        bundle.putString(GTMC5ContentId, contentId);
        String lowerCaseContentType = "";
        if (!TextUtils.isEmpty(contentType)){
            lowerCaseContentType = contentType.toLowerCase();
        }else {
            lowerCaseContentType = contentType;
        }

        bundle.putString(GTMC7ContentType, lowerCaseContentType);
        bundle.putString(GTMC8ContentSubType,sub_Type);
        bundle.putString(GTMC9ContentGenre, contentGenre);
        bundle.putString(GTMC10ContentTitle, contentTitle);
        bundle.putString(GtmC24RentOrBuy,rent_Buy);
        bundle.putString(GTMC26ContentSeriesTitle, series_title);
        bundle.putString(GTMC27ContentSeriesEpisodeTitle, series_episode_title);
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        bundle.putString(GTMC33ContentRating, content_Rating+"");
        bundle.putString(GtmC40LoginType, getLoginType());
        bundle.putString(GTMC42ClickLabel,clickLabel);
        bundle.putString(GTMC48SubscriptionStatus, getSubscriptionStatus());
        bundle.putString(GTMC58UserBirthday,getUserBirthday());
        bundle.putString(GTMC59UserGender,getUserGender());
        bundle.putString(GTMC61ContentDirector, content_Director);
        bundle.putString(GTMC62ContentArtists, content_Artists);
        bundle.putString(GTMC63ContentPackage,content_Package);
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));

        bundle.putString(GtmC69UTMSOURCE,utmSource);
        bundle.putString(GtmC70UTMMEDIUM, utmMedium);
        bundle.putString(GtmC71UTMCAMPAIGN,utmCampaign);
        bundle.putString(GtmC72UTMTERM,utmTerm);
        bundle.putString(GtmC73UTMCONTENT,utmContent);

        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }

    /**
     * Sends watch_plus_series_episode. Here director and cast arrive as lists and are joined in
     * place, and the rating arrives as a string.
     */
    @SuppressLint("MissingPermission")
    public void reportWatchSeriesPlus(String contentId,
                                      String contentType,
                                      String contentGenre, String contentTitle,
                                      String series_title, String series_episode_title, String contentRating,
                                      String rent_Buy,
                                      List<String> contentDirector, List<String> contentArtists,
                                      String sub_Type, String clickLabel,
                                      String utmSource, String utmMedium, String utmCampaign, String utmTerm, String utmContent) {
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "watch_plus_series_episode");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "watch");
        bundle.putString(GtmC4, "engagement");
        bundle.putString(GTMC5ContentId, contentId);
        String lowerCaseContentType = "";
        if (!TextUtils.isEmpty(contentType)){
            lowerCaseContentType = contentType.toLowerCase();
        }else {
            lowerCaseContentType = contentType;
        }

        bundle.putString(GTMC7ContentType, lowerCaseContentType);
        bundle.putString(GTMC8ContentSubType,sub_Type);
        bundle.putString(GTMC9ContentGenre, contentGenre);
        bundle.putString(GTMC10ContentTitle, contentTitle);
        bundle.putString(GtmC24RentOrBuy,rent_Buy);
        bundle.putString(GTMC26ContentSeriesTitle, series_title);
        bundle.putString(GTMC27ContentSeriesEpisodeTitle, series_episode_title);
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        // The rating string is sent unchanged, unlike the float-rated watch events, which always
        // add a decimal part.
        bundle.putString(GTMC33ContentRating, contentRating);
        bundle.putString(GtmC40LoginType, getLoginType());
        bundle.putString(GTMC42ClickLabel,clickLabel);
        bundle.putString(GTMC48SubscriptionStatus, getSubscriptionStatus());
        bundle.putString(GTMC58UserBirthday,getUserBirthday());
        bundle.putString(GTMC59UserGender,getUserGender());
        // getDirectorOrCast turns ["A","B"] into "A,B" and a null list into "".
        bundle.putString(GTMC61ContentDirector, getDirectorOrCast(contentDirector));
        bundle.putString(GTMC62ContentArtists, getDirectorOrCast(contentArtists));
        // content_package is fixed to "PLUS" for every plus event, so no package argument is
        // taken.
        bundle.putString(GTMC63ContentPackage,"PLUS");
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));

        bundle.putString(GtmC69UTMSOURCE,utmSource);
        bundle.putString(GtmC70UTMMEDIUM, utmMedium);
        bundle.putString(GtmC71UTMCAMPAIGN,utmCampaign);
        bundle.putString(GtmC72UTMTERM,utmTerm);
        bundle.putString(GtmC73UTMCONTENT,utmContent);

        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }

    /**
     * Sends watch_movie_trailer; the field set matches watch_series_trailer, with the package
     * supplied by the caller.
     */
    @SuppressLint("MissingPermission")
    public void reportWatchMovieTrailer(String contentId, String contentType, String contentGenre,
                                        String contentTitle, String series_title, String series_episode_title,
                                        float content_Rating, String sub_Type, String rent_Buy, String content_Director,
                                        String content_Artists, String content_Package, String clickLabel,
                                        String utmSource, String utmMedium, String utmCampaign, String utmTerm, String utmContent
    ) {
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "watch_movie_trailer");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "watch");
        bundle.putString(GtmC4, "engagement");
        bundle.putString(GTMC5ContentId, contentId);

        String lowerCaseContentType = "";
        if (!TextUtils.isEmpty(contentType)){
            lowerCaseContentType = contentType.toLowerCase();
        }else {
            lowerCaseContentType = contentType;
        }

        bundle.putString(GTMC7ContentType, lowerCaseContentType);
        bundle.putString(GTMC8ContentSubType,sub_Type);
        bundle.putString(GTMC9ContentGenre, contentGenre);
        bundle.putString(GTMC10ContentTitle, contentTitle);
        bundle.putString(GtmC24RentOrBuy,rent_Buy);
        bundle.putString(GTMC26ContentSeriesTitle, series_title);
        bundle.putString(GTMC27ContentSeriesEpisodeTitle, series_episode_title);
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        bundle.putString(GTMC33ContentRating, content_Rating+"");
        bundle.putString(GtmC40LoginType, getLoginType());
        bundle.putString(GTMC42ClickLabel,clickLabel);
        bundle.putString(GTMC48SubscriptionStatus, getSubscriptionStatus());
        bundle.putString(GTMC58UserBirthday,getUserBirthday());
        bundle.putString(GTMC59UserGender,getUserGender());
        bundle.putString(GTMC61ContentDirector, content_Director);
        bundle.putString(GTMC62ContentArtists, content_Artists);
        bundle.putString(GTMC63ContentPackage,content_Package);
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));

        bundle.putString(GtmC69UTMSOURCE,utmSource);
        bundle.putString(GtmC70UTMMEDIUM, utmMedium);
        bundle.putString(GtmC71UTMCAMPAIGN,utmCampaign);
        bundle.putString(GtmC72UTMTERM,utmTerm);
        bundle.putString(GtmC73UTMCONTENT,utmContent);

        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }

    /**
     * Sends watch_plus_movie_trailer, with the same fields as the other trailer events but a fixed
     * "PLUS" package.
     */
    @SuppressLint("MissingPermission")
    public void reportWatchPlusMovieTrailer(String contentId, String contentType, String contentGenre,
                                            String contentTitle,
                                            String series_title, String series_episode_title, String sub_Type,
                                            String rent_Buy, float content_Rating, String content_Director,
                                            String content_Artists, String clickLabel,
                                            String utmSource, String utmMedium, String utmCampaign, String utmTerm, String utmContent) {
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "watch_plus_movie_trailer");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "watch");
        bundle.putString(GtmC4, "engagement");
        bundle.putString(GTMC5ContentId, contentId);
        String lowerCaseContentType = "";
        if (!TextUtils.isEmpty(contentType)){
            lowerCaseContentType = contentType.toLowerCase();
        }else {
            lowerCaseContentType = contentType;
        }
        bundle.putString(GTMC7ContentType, lowerCaseContentType);
        bundle.putString(GTMC8ContentSubType,sub_Type);
        bundle.putString(GTMC9ContentGenre, contentGenre);
        bundle.putString(GTMC10ContentTitle, contentTitle);
        bundle.putString(GtmC24RentOrBuy,rent_Buy);
        bundle.putString(GTMC26ContentSeriesTitle, series_title);
        bundle.putString(GTMC27ContentSeriesEpisodeTitle, series_episode_title);
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        bundle.putString(GTMC33ContentRating, content_Rating+"");
        bundle.putString(GtmC40LoginType, getLoginType());
        bundle.putString(GTMC42ClickLabel,clickLabel);
        bundle.putString(GTMC48SubscriptionStatus, getSubscriptionStatus());
        bundle.putString(GTMC58UserBirthday,getUserBirthday());
        bundle.putString(GTMC59UserGender,getUserGender());
        bundle.putString(GTMC61ContentDirector, content_Director);
        bundle.putString(GTMC62ContentArtists, content_Artists);
        // Fixed to "PLUS", regardless of the content's own package list.
        bundle.putString(GTMC63ContentPackage,"PLUS");
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));

        bundle.putString(GtmC69UTMSOURCE,utmSource);
        bundle.putString(GtmC70UTMMEDIUM, utmMedium);
        bundle.putString(GtmC71UTMCAMPAIGN,utmCampaign);
        bundle.putString(GtmC72UTMTERM,utmTerm);
        bundle.putString(GtmC73UTMCONTENT,utmContent);

        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }

    /**
     * Sends watch_series_episodes, with the same field set and float rating conversion as the
     * trailer events.
     */
    @SuppressLint("MissingPermission")
    public void reportWatchSeriesEpisode(String contentId, String contentType, String contentGenre,
                                         String contentTitle, String series_title, String series_episode_title,
                                         String sub_Type, String rent_Buy, float content_Rating, String content_Director,
                                         String content_Artists, String content_Package, String clickLabel,
                                         String utmSource, String utmMedium, String utmCampaign, String utmTerm, String utmContent)  {
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "watch_series_episodes");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "watch");
        bundle.putString(GtmC4, "engagement");

        bundle.putString(GTMC5ContentId, contentId);
        String lowerCaseContentType = "";
        if (!TextUtils.isEmpty(contentType)){
            lowerCaseContentType = contentType.toLowerCase();
        }else {
            lowerCaseContentType = contentType;
        }
        bundle.putString(GTMC7ContentType, lowerCaseContentType);
        bundle.putString(GTMC8ContentSubType,sub_Type);
        bundle.putString(GTMC9ContentGenre, contentGenre);
        bundle.putString(GTMC10ContentTitle, contentTitle);
        bundle.putString(GtmC24RentOrBuy,rent_Buy);
        bundle.putString(GTMC26ContentSeriesTitle, series_title);
        bundle.putString(GTMC27ContentSeriesEpisodeTitle, series_episode_title);
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        bundle.putString(GTMC33ContentRating, content_Rating+"");
        bundle.putString(GtmC40LoginType, getLoginType());
        bundle.putString(GTMC42ClickLabel,clickLabel);
        bundle.putString(GTMC48SubscriptionStatus, getSubscriptionStatus());
        bundle.putString(GTMC58UserBirthday,getUserBirthday());
        bundle.putString(GTMC59UserGender,getUserGender());
        bundle.putString(GTMC61ContentDirector, content_Director);
        bundle.putString(GTMC62ContentArtists, content_Artists);
        bundle.putString(GTMC63ContentPackage,content_Package);
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));

        bundle.putString(GtmC69UTMSOURCE,utmSource);
        bundle.putString(GtmC70UTMMEDIUM, utmMedium);
        bundle.putString(GtmC71UTMCAMPAIGN,utmCampaign);
        bundle.putString(GtmC72UTMTERM,utmTerm);
        bundle.putString(GtmC73UTMCONTENT,utmContent);

        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }

    /**
     * Sends watch_plus_movie with a caller-supplied rent_buy value and the package fixed to
     * "PLUS".
     */
    @SuppressLint("MissingPermission")
    public void reportWatchPlusMovie(String contentId, String contentType, String contentGenre,
                                     String contentTitle, String series_title, String series_episode_title,
                                     String sub_Type, String rent_Buy, float content_Rating, String content_Director,
                                      String content_Artists, String clickLabel,
                                     String utmSource, String utmMedium, String utmCampaign, String utmTerm, String utmContent) {

        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "watch_plus_movie");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "watch");
        bundle.putString(GtmC4, "engagement");
        bundle.putString(GTMC5ContentId, contentId);
        String lowerCaseContentType = "";
        if (!TextUtils.isEmpty(contentType)){
            lowerCaseContentType = contentType.toLowerCase();
        }else {
            lowerCaseContentType = contentType;
        }

        bundle.putString(GTMC7ContentType, lowerCaseContentType);
        bundle.putString(GTMC8ContentSubType,sub_Type);
        bundle.putString(GTMC9ContentGenre, contentGenre);
        bundle.putString(GTMC10ContentTitle, contentTitle);
        bundle.putString(GtmC24RentOrBuy,rent_Buy);
        bundle.putString(GTMC26ContentSeriesTitle, series_title);
        bundle.putString(GTMC27ContentSeriesEpisodeTitle, series_episode_title);
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        bundle.putString(GTMC33ContentRating, content_Rating+"");
        bundle.putString(GtmC40LoginType, getLoginType());
        bundle.putString(GTMC42ClickLabel,clickLabel);
        bundle.putString(GTMC48SubscriptionStatus, getSubscriptionStatus());
        bundle.putString(GTMC58UserBirthday,getUserBirthday());
        bundle.putString(GTMC59UserGender,getUserGender());
        bundle.putString(GTMC61ContentDirector, content_Director);
        bundle.putString(GTMC62ContentArtists, content_Artists);
        bundle.putString(GTMC63ContentPackage,"PLUS");
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));

        bundle.putString(GtmC69UTMSOURCE,utmSource);
        bundle.putString(GtmC70UTMMEDIUM, utmMedium);
        bundle.putString(GtmC71UTMCAMPAIGN,utmCampaign);
        bundle.putString(GtmC72UTMTERM,utmTerm);
        bundle.putString(GtmC73UTMCONTENT,utmContent);

        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }

    /**
     * Sends watch_plus_series_trailer, with the same field layout as reportWatchPlusMovieTrailer.
     */
    @SuppressLint("MissingPermission")
    public void reportWatchPlusSeriesTrailer(String contentId, String contentType, String contentGenre,
                                             String contentTitle, String series_title,
                                             String series_episode_title, String sub_Type, String rent_Buy,
                                             float content_Rating, String content_Director, String content_Artists,
                                             String clickLabel, String utmSource, String utmMedium, String utmCampaign,
                                             String utmTerm, String utmContent) {

        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "watch_plus_series_trailer");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "watch");
        bundle.putString(GtmC4, "engagement");
        bundle.putString(GTMC5ContentId, contentId);
        String lowerCaseContentType = "";
        if (!TextUtils.isEmpty(contentType)){
            lowerCaseContentType = contentType.toLowerCase();
        }else {
            lowerCaseContentType = contentType;
        }
        bundle.putString(GTMC7ContentType, lowerCaseContentType);
        bundle.putString(GTMC8ContentSubType,sub_Type);
        bundle.putString(GTMC9ContentGenre, contentGenre);
        bundle.putString(GTMC10ContentTitle, contentTitle);
        bundle.putString(GtmC24RentOrBuy,rent_Buy);
        bundle.putString(GTMC26ContentSeriesTitle, series_title);
        bundle.putString(GTMC27ContentSeriesEpisodeTitle, series_episode_title);
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        bundle.putString(GTMC33ContentRating, content_Rating+"");
        bundle.putString(GtmC40LoginType, getLoginType());
        bundle.putString(GTMC42ClickLabel,clickLabel);
        bundle.putString(GTMC48SubscriptionStatus, getSubscriptionStatus());
        bundle.putString(GTMC58UserBirthday,getUserBirthday());
        bundle.putString(GTMC59UserGender,getUserGender());
        bundle.putString(GTMC61ContentDirector, content_Director);
        bundle.putString(GTMC62ContentArtists, content_Artists);
        bundle.putString(GTMC63ContentPackage,"PLUS");
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));

        bundle.putString(GtmC69UTMSOURCE,utmSource);
        bundle.putString(GtmC70UTMMEDIUM, utmMedium);
        bundle.putString(GtmC71UTMCAMPAIGN,utmCampaign);
        bundle.putString(GtmC72UTMTERM,utmTerm);
        bundle.putString(GtmC73UTMCONTENT,utmContent);

        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }

    /**
     * Sends plus_rent in the conversion category. Currency comes from the "locale" preference,
     * payment_type is fixed to "google", and the telecom provider needs a non-null Context; no
     * rent_buy key is set for this event.
     */
    @SuppressLint("MissingPermission")
    public void reportPlusRent(String price, String planId, Context context, String contentId, String contentType, String contentGenre, String contentTitle, String series_title, String series_episode_title, String sub_Type, String contentDirector, String contentArtists, String clickLabel, String utmSource, String utmMedium, String utmCampaign, String utmTerm, String utmContent) {
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "plus_rent");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "rent");
        bundle.putString(GtmC4, "conversion");
        bundle.putString(GTMC5ContentId, contentId);
        String lowerCaseContentType = "";
        if (!TextUtils.isEmpty(contentType)) {
            lowerCaseContentType = contentType.toLowerCase();
        } else {
            lowerCaseContentType = contentType;
        }
        bundle.putString(GTMC7ContentType, lowerCaseContentType);
        bundle.putString(GTMC8ContentSubType,sub_Type);
        bundle.putString(GTMC9ContentGenre, contentGenre);
        bundle.putString(GTMC10ContentTitle, contentTitle);
        // The currency value is whatever string is stored under "locale", or "" when none is
        // stored.
        bundle.putString(GtmC11Currency, (String) SPUtils.get("locale","") );
        // integer and fractional parts are formatted separately
        if (price.contains(".")){
            // For "149.50" the split gives "149" and "50", each passed through
            // getPriceWithAnalytics and joined again with "."; any part after a second dot is
            // ignored.
            bundle.putString(GtmC20PlanPrice, SubscriptionUtils.getPriceWithAnalytics(price.split("\\.")[0])+"."+SubscriptionUtils.getPriceWithAnalytics(price.split("\\.")[1]) );
        }else {
            bundle.putString(GtmC20PlanPrice,SubscriptionUtils.getPriceWithAnalytics(price));
        }
        bundle.putString(GtmC21PlanId, planId);
        // payment_type is a fixed literal for both rent and buy, whatever the caller's purchase
        // flow was.
        bundle.putString(GtmC22Paymenttype, "google");
        bundle.putString(GTMC26ContentSeriesTitle, series_title);
        bundle.putString(GTMC27ContentSeriesEpisodeTitle, series_episode_title);
        bundle.putString(GTMC29TelecomProvider, getSimOperator(context));
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        bundle.putString(GtmC40LoginType, getLoginType());
        bundle.putString(GTMC42ClickLabel, clickLabel);
        bundle.putString(GTMC61ContentDirector, contentDirector);
        bundle.putString(GTMC62ContentArtists, contentArtists);
        bundle.putString(GTMC63ContentPackage, "PLUS");
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));

        bundle.putString(GtmC69UTMSOURCE,utmSource);
        bundle.putString(GtmC70UTMMEDIUM, utmMedium);
        bundle.putString(GtmC71UTMCAMPAIGN,utmCampaign);
        bundle.putString(GtmC72UTMTERM,utmTerm);
        bundle.putString(GtmC73UTMCONTENT,utmContent);

        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }

    /**
     * Sends plus_buy with the same fields and price handling as plus_rent, plus rent_buy fixed to
     * "buy".
     */
    @SuppressLint("MissingPermission")
    public void reportPlusBuy(String price, String planId, Context context, String contentId, String contentType,
                              String contentGenre, String content_Title, String series_title,
                              String series_episode_title, String sub_Type, String content_Director, String content_Artists,
                              String clickLabel, String utmSource, String utmMedium, String utmCampaign, String utmTerm, String utmContent) {
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "plus_buy");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "buy");
        bundle.putString(GtmC4, "conversion");


        bundle.putString(GTMC5ContentId, contentId);
        String lowerCaseContentType = "";
        if (!TextUtils.isEmpty(contentType)){
            lowerCaseContentType = contentType.toLowerCase();
        }else {
            lowerCaseContentType = contentType;
        }

        bundle.putString(GTMC7ContentType, lowerCaseContentType);
        bundle.putString(GTMC8ContentSubType,sub_Type);
        bundle.putString(GTMC9ContentGenre, contentGenre);
        bundle.putString(GTMC10ContentTitle, content_Title);
        bundle.putString(GtmC11Currency, (String) SPUtils.get("locale","") );
        // integer and fractional parts are formatted separately
        if (price.contains(".")){
            bundle.putString(GtmC20PlanPrice, SubscriptionUtils.getPriceWithAnalytics(price.split("\\.")[0])+"."+SubscriptionUtils.getPriceWithAnalytics(price.split("\\.")[1]) );
        }else {
            bundle.putString(GtmC20PlanPrice,SubscriptionUtils.getPriceWithAnalytics(price));
        }
        bundle.putString(GtmC21PlanId, planId);
        bundle.putString(GtmC22Paymenttype, "google");
        // Only the buy event sets rent_buy; the rent event leaves that key out entirely.
        bundle.putString(GtmC24RentOrBuy, "buy");
        bundle.putString(GTMC26ContentSeriesTitle, series_title);
        bundle.putString(GTMC27ContentSeriesEpisodeTitle, series_episode_title);
        bundle.putString(GTMC29TelecomProvider, getSimOperator(context));
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        bundle.putString(GtmC40LoginType, getLoginType());
        bundle.putString(GTMC42ClickLabel, clickLabel);
        bundle.putString(GTMC61ContentDirector, content_Director);
        bundle.putString(GTMC62ContentArtists, content_Artists);
        bundle.putString(GTMC63ContentPackage, "PLUS");
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));

        bundle.putString(GtmC69UTMSOURCE,utmSource);
        bundle.putString(GtmC70UTMMEDIUM, utmMedium);
        bundle.putString(GtmC71UTMCAMPAIGN,utmCampaign);
        bundle.putString(GtmC72UTMTERM,utmTerm);
        bundle.putString(GtmC73UTMCONTENT,utmContent);

                FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }

    /**
     * Sends ads_impression with the content and ad fields; the context argument is not read, and
     * the device serial comes from the application context.
     */
    @SuppressLint("MissingPermission")
    public void reportAdsImpression(Context context, String contentId,
                                    String contentType,
                                    String subType, String contentGenre,
                                    String contentTitle, String contentPackage, String advId,
                                    String advDisplay, String advLocation, String seriesTitle,
                                    String series_episode_title) {
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "ads_impression");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "ads");
        bundle.putString(GtmC4, "engagement");
        bundle.putString(GTMC5ContentId, contentId);
        String lowerCaseContentType = "";
        if (!TextUtils.isEmpty(contentType)) {
            lowerCaseContentType = contentType.toLowerCase();
        } else {
            lowerCaseContentType = contentType;
        }
        bundle.putString(GTMC7ContentType, lowerCaseContentType);
        bundle.putString(GTMC8ContentSubType, subType);
        bundle.putString(GTMC9ContentGenre, contentGenre);
        bundle.putString(GTMC10ContentTitle, contentTitle);
        bundle.putString(GTMC26ContentSeriesTitle, seriesTitle);
        bundle.putString(GTMC27ContentSeriesEpisodeTitle, series_episode_title);
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        bundle.putString(GTMC63ContentPackage, contentPackage);
        bundle.putString(GTMC64AdvId, advId);
        bundle.putString(GTMC65AdvDisplay, advDisplay);
        bundle.putString(GTMC66AdvLocation, advLocation);
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));

        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }

    /**
     * Sends ads_EXIT_clicks, with the same fields as ads_impression; only the event name differs.
     */
    @SuppressLint("MissingPermission")
    public void reportAdsClickExit(Context context, String contentId,
                                   String contentType,
                                   String subType, String contentGenre,
                                   String contentTitle, String contentPackage, String advId,
                                   String advDisplay, String advLocation, String seriesTitle,
                                   String series_episode_title) {
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "ads_EXIT_clicks");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "ads");
        bundle.putString(GtmC4, "engagement");
        bundle.putString(GTMC5ContentId, contentId);
        String lowerCaseContentType = "";
        if (!TextUtils.isEmpty(contentType)) {
            lowerCaseContentType = contentType.toLowerCase();
        } else {
            lowerCaseContentType = contentType;
        }
        bundle.putString(GTMC7ContentType, lowerCaseContentType);
        bundle.putString(GTMC8ContentSubType, subType);
        bundle.putString(GTMC9ContentGenre, contentGenre);
        bundle.putString(GTMC10ContentTitle, contentTitle);
        bundle.putString(GTMC26ContentSeriesTitle, seriesTitle);
        bundle.putString(GTMC27ContentSeriesEpisodeTitle, series_episode_title);
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        bundle.putString(GTMC63ContentPackage, contentPackage);
        bundle.putString(GTMC64AdvId, advId);
        bundle.putString(GTMC65AdvDisplay, advDisplay);
        bundle.putString(GTMC66AdvLocation, advLocation);
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));

        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }

    /**
     * Sends ads_EXIT_not_click, again with the ads_impression field set and a different event
     * name.
     */
    @SuppressLint("MissingPermission")
    public void reportAdsNotClickExit(Context context, String contentId,
                                      String contentType,
                                      String subType, String contentGenre,
                                      String contentTitle, String contentPackage, String advId,
                                      String advDisplay, String advLocation, String seriesTitle,
                                      String series_episode_title) {
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "ads_EXIT_not_click");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "ads");
        bundle.putString(GtmC4, "engagement");
        bundle.putString(GTMC5ContentId, contentId);
        String lowerCaseContentType = "";
        if (!TextUtils.isEmpty(contentType)) {
            lowerCaseContentType = contentType.toLowerCase();
        } else {
            lowerCaseContentType = contentType;
        }
        bundle.putString(GTMC7ContentType, lowerCaseContentType);
        bundle.putString(GTMC8ContentSubType, subType);
        bundle.putString(GTMC9ContentGenre, contentGenre);
        bundle.putString(GTMC10ContentTitle, contentTitle);
        bundle.putString(GTMC26ContentSeriesTitle, seriesTitle);
        bundle.putString(GTMC27ContentSeriesEpisodeTitle, series_episode_title);
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        bundle.putString(GTMC63ContentPackage, contentPackage);
        bundle.putString(GTMC64AdvId, advId);
        bundle.putString(GTMC65AdvDisplay, advDisplay);
        bundle.putString(GTMC66AdvLocation, advLocation);
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));

        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }

    /**
     * Sends subscribe_plan with the price, currency and plan id as given, and offer_id added last;
     * subscription_status is the fixed "ACTIVE" rather than the stored profile status.
     */
    @SuppressLint("MissingPermission")
    public void reportSubscribePlan(String currency, String plan_id,
                                    String price, String subscription_startDate,
                                    String subscription_endDate, String content_Package, String paymentType,
                                    String clickLabel, String utmSource, String utmMedium, String utmCampaign,
                                    String utmTerm, String utmContent, String offerId) {
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "subscribe_plan");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "subscribe");
        bundle.putString(GtmC4, "conversion");
        bundle.putString(GtmC11Currency, currency);
        bundle.putString(GtmC20PlanPrice, price);
        bundle.putString(GtmC21PlanId, plan_id);
        bundle.putString(GtmC22Paymenttype, paymentType);
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        bundle.putString(GtmC40LoginType, getLoginType());
        bundle.putString(GTMC42ClickLabel, clickLabel);
        // Fixed to "ACTIVE", regardless of what the stored profile says.
        bundle.putString(GTMC48SubscriptionStatus, "ACTIVE");
        // voucher dates arrive as milliseconds, other payment types as date strings
        bundle.putString(GtmC49SubscriptionStartDate,
                "voucher".equals(paymentType) ? TimeUtils.millisecondToDate4(Long.parseLong(subscription_startDate)) :
                        TimeUtils.parseDate11(subscription_startDate));
        // The comparison is case-sensitive: only "voucher" takes the millisecond path, where
        // non-numeric input makes Long.parseLong throw; "Voucher" or any other value goes through
        // parseDate11.
        bundle.putString(GtmC50SubscriptionEndDate,
                "voucher".equals(paymentType) ? TimeUtils.millisecondToDate4(Long.parseLong(subscription_endDate)) :
                        TimeUtils.parseDate11(subscription_endDate));
        bundle.putString(GTMC63ContentPackage, content_Package);
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));
        bundle.putString(GtmC69UTMSOURCE, utmSource);
        bundle.putString(GtmC70UTMMEDIUM, utmMedium);
        bundle.putString(GtmC71UTMCAMPAIGN, utmCampaign);
        bundle.putString(GtmC72UTMTERM, utmTerm);
        bundle.putString(GtmC73UTMCONTENT, utmContent);
        // Always present, and null when the caller has no offer.
        bundle.putString(GtmC21AOfferId,offerId);

        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }


    /**
     * Sends rate_a_content with the rating string as given under content_rating, and
     * content_family sent as "".
     */
    @SuppressLint("MissingPermission")
    public void reportRateContent(String contentId, String contentType, String contentSub_Type,
                                  String content_Genre, String content_title, String series_title,
                                  String series_episode_title, String rating) {
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "rate_a_content");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "rate");
        bundle.putString(GtmC4, "engagement");
        bundle.putString(GTMC5ContentId, contentId);
        // content_family is always sent empty.
        bundle.putString(GTMC6ContentFamily, "");
        String lowerCaseContentType = "";
        if (!TextUtils.isEmpty(contentType)){
            lowerCaseContentType = contentType.toLowerCase();
        }else {
            lowerCaseContentType = contentType;
        }

        bundle.putString(GTMC7ContentType, lowerCaseContentType);
        bundle.putString(GTMC8ContentSubType, contentSub_Type);
        bundle.putString(GTMC9ContentGenre, content_Genre);
        bundle.putString(GTMC10ContentTitle, content_title);
        bundle.putString(GTMC26ContentSeriesTitle, series_title);
        bundle.putString(GTMC27ContentSeriesEpisodeTitle, series_episode_title);
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        bundle.putString(GTMC33ContentRating, rating);
        bundle.putString(GtmC40LoginType, getLoginType());
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));

        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }

    //上报remove from watchlist（mylist ）
    @SuppressLint("MissingPermission")
    public void reportRemoveContentWatchList(String contentId, String contentType, String contentSub_Type,
                                             String content_Genre, String content_title, String series_title,
                                             String series_episode_title, String rating) {
        // Sends remove_from_watchlist with the same fields as the rating event, including a rating
        // value and an empty content_family.
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1,"remove_from_watchlist");
        bundle.putString(GtmC2,"");
        bundle.putString(GtmC3,"watchlist");
        bundle.putString(GtmC4,"engagement");
        bundle.putString(GTMC5ContentId,contentId);
        bundle.putString(GTMC6ContentFamily,"");
        String lowerCaseContentType = "";
        if (!TextUtils.isEmpty(contentType)){
            lowerCaseContentType = contentType.toLowerCase();
        }else {
            lowerCaseContentType = contentType;
        }

        bundle.putString(GTMC7ContentType, lowerCaseContentType);
        bundle.putString(GTMC8ContentSubType, contentSub_Type);
        bundle.putString(GTMC9ContentGenre, content_Genre);
        bundle.putString(GTMC10ContentTitle, content_title);
        bundle.putString(GTMC26ContentSeriesTitle, series_title);
        bundle.putString(GTMC27ContentSeriesEpisodeTitle, series_episode_title);
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        bundle.putString(GTMC33ContentRating, rating);
        bundle.putString(GtmC40LoginType, getLoginType());
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));

        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }

    //上报clickCTA
    @SuppressLint("MissingPermission")
    public void reportAdsCTAClick(String contentId, String contentType,
                                  String contentSub_Type, String content_Genre,
                                  String content_title, String content_Package, String adv_Id,
                                  String advLocation, String ctaUrl, String series_title,
                                  String series_episode_title) {
        // Builds ads_cta_clicks with the ad id, location and CTA url; the ad display key is not
        // set here, unlike in the impression and exit events.
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "ads_cta_clicks");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "ads");
        bundle.putString(GtmC4, "engagement");
        bundle.putString(GTMC5ContentId, contentId);
        bundle.putString(GTMC6ContentFamily, "");
        String lowerCaseContentType = "";
        if (!TextUtils.isEmpty(contentType)){
            lowerCaseContentType = contentType.toLowerCase();
        }else {
            lowerCaseContentType = contentType;
        }

        bundle.putString(GTMC7ContentType, lowerCaseContentType);
        bundle.putString(GTMC8ContentSubType, contentSub_Type);
        bundle.putString(GTMC9ContentGenre, content_Genre);
        bundle.putString(GTMC10ContentTitle, content_title);
        bundle.putString(GTMC26ContentSeriesTitle, series_title);
        bundle.putString(GTMC27ContentSeriesEpisodeTitle, series_episode_title);
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        bundle.putString(GTMC63ContentPackage, content_Package);
        bundle.putString(GTMC64AdvId, adv_Id);
        bundle.putString(GTMC66AdvLocation, advLocation);
        bundle.putString(GTMC67AdvUrl,ctaUrl);
        bundle.putString(GTMC68DeviceSno, DownloadRequestUtil.getUniqueId(MyApplication.sContext));
        // The event is logged only when ctaUrl is neither null nor ""; for an empty url the bundle
        // is built and then dropped, and nothing reaches Firebase.
        if (ctaUrl != null && !TextUtils.isEmpty(ctaUrl)) {

            FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
        }
    }

    //上报watch（mydownload 下载后的播放）
    @SuppressLint("MissingPermission")
    public void reportWatchDownload(String contentId, String contentType,
                                    String contentSub_Type, String content_Genre,
                                    String content_title, String series_title,
                                    String series_episode_title, String rating) {
        // Sends watch_downloaded_content in the download action group, with the rating string and
        // the user fields.
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "watch_downloaded_content");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "download");
        bundle.putString(GtmC4, "engagement");
        bundle.putString(GTMC5ContentId, contentId);
        bundle.putString(GTMC6ContentFamily, "");
        String lowerCaseContentType = "";
        if (!TextUtils.isEmpty(contentType)) {
            lowerCaseContentType = contentType.toLowerCase();
        } else {
            lowerCaseContentType = contentType;
        }

        bundle.putString(GTMC7ContentType, lowerCaseContentType);
        bundle.putString(GTMC8ContentSubType, contentSub_Type);
        bundle.putString(GTMC9ContentGenre, content_Genre);
        bundle.putString(GTMC10ContentTitle, content_title);
        bundle.putString(GTMC26ContentSeriesTitle, series_title);
        bundle.putString(GTMC27ContentSeriesEpisodeTitle, series_episode_title);
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        bundle.putString(GTMC33ContentRating, rating);
        bundle.putString(GtmC40LoginType, getLoginType());
        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }

    //上报delete（mydownload ）
    @SuppressLint("MissingPermission")
    public void reportDeleteDownload(String contentId, String contentType,
                                     String contentSub_Type, String content_Genre,
                                     String content_title, String series_title,
                                     String series_episode_title, String rating,
                                     String deleteAction) {
        // Sends delete_downloaded_content, with the same fields as the downloaded-content watch
        // event plus the caller's delete_action value.
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1, "delete_downloaded_content");
        bundle.putString(GtmC2, "");
        bundle.putString(GtmC3, "download");
        bundle.putString(GtmC4, "engagement");
        bundle.putString(GTMC5ContentId, contentId);
        bundle.putString(GTMC6ContentFamily, "");
        String lowerCaseContentType = "";
        if (!TextUtils.isEmpty(contentType)) {
            lowerCaseContentType = contentType.toLowerCase();
        } else {
            lowerCaseContentType = contentType;
        }

        bundle.putString(GTMC7ContentType, lowerCaseContentType);
        bundle.putString(GTMC8ContentSubType, contentSub_Type);
        bundle.putString(GTMC9ContentGenre, content_Genre);
        bundle.putString(GTMC10ContentTitle, content_title);
        bundle.putString(GTMC26ContentSeriesTitle, series_title);
        bundle.putString(GTMC27ContentSeriesEpisodeTitle, series_episode_title);
        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        bundle.putString(GTMC33ContentRating, rating);
        bundle.putString(GtmC40LoginType, getLoginType());
        // deleteAction is passed through unchanged, so the caller decides what values describe the
        // delete.
        bundle.putString(GTMC79DELETEACTION, deleteAction);
        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }


    /**
     * Sends enhanced_ads_impressions with the ad source, placement, format and unit code from the
     * bean, plus the caller's result string; resultsBean must be non-null, since its getters are
     * called directly.
     */
    @SuppressLint("MissingPermission")
    public void reportEnhancedAds(GamAdsBean.ResultsBean resultsBean, String result){
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1,"enhanced_ads_impressions");
        bundle.putString(GtmC2,"");
        bundle.putString(GtmC3,"ads");
        bundle.putString(GtmC4,"engagement");

        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        // Each bean getter maps to one key, with the ad unit code sent under enhancedad_tag.
        bundle.putString(GTMC80EnhancedSource,resultsBean.getSource());
        bundle.putString(GTMC81EnhancedPlacement,resultsBean.getAd_placement());
        bundle.putString(GTMC82EnhancedFormat,resultsBean.getAd_format());
        bundle.putString(GTMC83EnhancedTag,resultsBean.getAd_unit_code());
        bundle.putString(GTMC84EnhancedResult,result);

        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);


    }

    /**
     * Sends external_link_click with the user's email and mobile number and UTM fields built from
     * the content; contentBean must be non-null, since its url and id are read directly.
     */
    public void reportExternalClick(String contentId,ContentBean contentBean){
        Bundle bundle = new Bundle();
        bundle.putString(GtmC1,"external_link_click");
        bundle.putString(GtmC2,"");
        bundle.putString(GtmC3,"click");
        bundle.putString(GtmC4,"engagement");

        bundle.putString(GtmC30UserId, getUserId());
        bundle.putString(GtmC31UserLocation, getUserLocation());
        bundle.putString(GTMC56UserEmail,getUserEmail());
        bundle.putString(GTMC57UserMoblieNumber,getUserMoblieNumber());

        // The content url is sent as utm_source, and the campaign is a fixed literal.
        bundle.putString(GtmC69UTMSOURCE,contentBean.getUrl());
        bundle.putString(GtmC70UTMMEDIUM,"");
        bundle.putString(GtmC71UTMCAMPAIGN,"casinoplus");
        bundle.putString(GtmC72UTMTERM,"");
        // utm_content joins the two ids with an underscore, so contentId "12" and a bean id "34"
        // give "12_34"; null parts show up as "null".
        bundle.putString(GtmC73UTMCONTENT,contentId+"_"+contentBean.getContentId());
        FirebaseAnalyticsUtils.getFirebaseAnalytics().logEvent(GtmPushEvent, bundle);
    }
}
