/*
 * Gathers string keys, values and web addresses, plus two int constants, that other classes share
 * by name instead of repeating literals. Every field is static, and all except COUNTRY_LIMIT are
 * final.
 */
package com.ixnoria.vivamax.common;

public class Constants {
    public static final String URL = "url";
    public static final String IMAGE = "image";
    public static final String TITLE = "title";
    /**
     * FROM, TITLE and BundleId hold the same text as the literal keys
     * BaseFragment.jumpToActivity(ContentBean, String) writes, so detail screens can read those
     * extras through these constants; that method's content id key is the literal contentId, which
     * differs from CONTENT_ID.
     */
    public static final String FROM = "from";
    public static final String IS_DOWNLOAD = "isDownload";
    public static final String DIRECTOR = "director";
    public static final String CAST = "cast";
    public static final String GENRE = "genre";
    public static final String LANGUAGE = "language";
    public static final String RATING = "rating";
    /**
     * As an ARGB color int, -1 has every bit set, which is the same value as opaque white, so a
     * white color compares equal to this marker.
     */
    public static final int NULL_COLOR = -1;

    /**
     * Content type names are case-sensitive strings; TV_SERIES has no space, while the two early
     * labels below contain spaces.
     */
    public static final String TV_SERIES = "TVSeries";
    public static final String MOVIE = "Movie";
    public static final String EPISODE = "Episode";
    public static final String EARLY_ACCESS="EARLY ACCESS";
    public static final String EARLY_RELEASE="EARLY RELEASE SERIES";
    public static final String BEAN="bean";
    public static final String PARENT="parent";
    public static final String RATINGS="ratings";
    /**
     * Prefix ending in a slash, so an image name can be appended directly.
     */
    public static final String IMAGEPATH="https://public.streamapp.example/images/";
    public static final String IMAGEURL="imageUrl";
    public static final String IDTOKEN="idtoken";
    public static final String CHROMECAST="chromecast";
    public static final String ISFIRSTHOMEADS="is_first_ads";
    public static final String CVID="cv_id";
    public static final String COUNTRY="country";
    public static final String ISPLUS="isplus";
    public static final String ISPRIME="is_prime";
    public static final String UTMSOURCE="utm_source";
    public static final String ISCHANNEL="is_channel";
    public static final String ISRENTBUY="isRentBuy";
    public static final String UID="uid";
    public static final String PLANINFO="planInfo";
    public static final String ISFIRST="isfirst";
    public static final String DEEPLINK_URL="deeplink";
    public static final String PRUCHASE="Pruchase";
    public static final String CASINOPLUS="casino_plus";
    public static final String NOT_PH="not_ph";
    public static final String LOGIN="login";
    public static final String HOMEFLOWADS="home_ads";
    public static final String HOMEFLOWADSURL="home_ads_url";
    public static final String GAMDATA="gam_ads";
    public static final String RENTORBUY="rentOrBuy";
    public static final String PLAYBACKDETAILBEAN="PlayBackDetailBean";
    public static final String SUBS_ID = "subs_id";
    public static final String CONTENT = "content";
    public static final String CONTENT_ID = "content_id";
    public static final String EPISODEID="episode_id";
    public static final String EPISODETITLE="episode_title";
    public static final String SEASONNUMBER="season_number";
    /**
     * Named like android.os.Bundle; classes that import that type can still reach this field as
     * Constants.Bundle.
     */
    public static final String Bundle="Bundle";
    public static final String HOMEFLOWADSID="home_ads_id";
    public static final String TICKET="ticket";
    public static final String WINBACKIMAGE="winback_image";
    public static final String WINBACKACTION="winback_deeplink";
    public static final String ACQUISITIONIMAGE="acquisition_image";
    public static final String ACQUISITION="isAcquisition";
    public static final String PROMATIONTIME="promation_time";
    public static final String BundleId="BundleId";
    public static final String DEVICELIMIT="device_limit";
    public static final String DEEPLINKMAXDEVICE="max_device";
    public static final String UTMMEDIUM="utm_medium";
    public static final String UTMCONTENT="utm_content";
    public static final String UTMCAMPAIGN="utm_campaign";
    public static final String UTMTERM="utm_term";
    public static final String CONTENT_TYPE="content_type";
    public static final String CONTENT_SUB_TYPE="content_sub_type";
    public static final String ADDEEPLINK="de_deeplink";
    public static final String POSITION = "position";
    /**
     * These four keys contain spaces, unlike most keys here, so they must be copied exactly.
     */
    public static final String AUTO_PLAY_TRAILER = "auto play trailer";
    public static final String AUTO_CONTINUE_PLAY = "auto continue play";
    public static final String DOWNLOAD_WIFI_ONLY = "download wifi only";
    public static final String CELLULAR_WARNING = "cellular warning";
    public static final String LOCALE = "locale";
    public static final String OPEN_VPN = "open_vpn";
    public static final String NO_NETWORK = "no_network";
    public static final String FREE = "free";
    public static final String PLAYER_SUBTITLE = "subtitles";
    public static final String PLAYER_AUDIO = "audios";
    public static final String IS_TRAILER = "is_trailer";
    /**
     * These three page addresses include the https scheme, while WEB_URL below is a host only,
     * without a scheme.
     */
    public static final String TERMS_AND_CONDITIONS_URL = "https://web.streamapp.example/terms_and_conditions";
    public static final String HELP_URL = "https://web.streamapp.example/help";
    public static final String WEB_URL = "www.streamapp.example";
    public static final String PRIVACY_URL = "https://web.streamapp.example/privacy";
    /**
     * The trailing id= expects an application id to be appended before the market URI is opened.
     */
    public static final String MARKET_URL = "market://details?id=";
    public static final String CHANNEL_ID = "media_channel_viva";
    public static final int NOTIFICATION_ID = 100;
    public static final String THUMBNAIL_PATH = "thumbnail path";
    public static final String SMARTNETWORKMCCMNC="51503";
    public static final String PROFILE="profile";
    public static final String PROFILE_LOCALE="profile_locale";
    public static final String USERPROFILERESP="userprofileresp";
    public static final String HOME_PLUS_RAIL_SPONSOR="Sponsor Logo";
    public static final String IS_SHARED_WITH_OTHER = "share_other";
    //event specific key
    public  static final String PLAYER_PREROLL_VIDEO = "Preroll Video";
    public  static final String PLAYER_MIDROLL_VIDEO = "Midroll Video";
    public  static final String HOME_BANNER_ADS = "Smartphone Banner";
    public  static final String INTO_HOME_ADS = "Interstitial Portrait";
    public static final String CONTINUE_TIME = "continue_time";
    public static final String LIVE = "live";
    public static final String LIVE_END_TIME = "live_end_time";
    public static final String SESSION_TOKEN = "session_token";
    public static final String DOWNLOAD_DATA = "downloaded_data";
    public static final String WIFI_ONLY = "wifi only";
    /**
     * The only non-final field, so any class can change its value at runtime; it starts as true.
     */
    public static boolean COUNTRY_LIMIT = true;
    public static final String PIN = "pin";
    public static final String ACTION_IAP = "IAP";
    /**
     * Purchase states are upper-case strings, so String.equals matches them only with the same
     * case.
     */
    public static final String PURCHASE_STATUS_ACTIVE = "ACTIVE";
    public static final String PURCHASE_STATUS_CANCELLED = "CANCELLED";
    public static final String PURCHASE_STATUS_EXPIRED = "EXPIRED";
    public static final String PURCHASE_STATUS_PENDING = "PENDING";
    /**
     * A purchase whose content has been started.
     */
    public static final String COMSURED = "CONSUMED";
}
