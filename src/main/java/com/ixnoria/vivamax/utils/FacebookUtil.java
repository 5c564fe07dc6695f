/*
 * Logs fixed-name app events to the Facebook SDK through one shared AppEventsLogger. initLogger
 * must be called first. Until then each report method finds a null logger and silently logs
 * nothing. Every event is sent by name alone, with no parameters.
 */
package com.ixnoria.vivamax.utils;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.ixnoria.vivamax.bean.SubscriptionBean;

public class FacebookUtil {

    /**
     * Static and shared by all report methods.
     */
    private static AppEventsLogger eventsLogger;

    /**
     * Only three event names are held as fields; the other report methods pass their names as
     * literals.
     */
    private static String EVENT_NAME_APP_LAUNCH="fb_mobile_app_launch";

    private static String EVENT_NAME_VIEWED_LEAD="fb_mobile_viewed_lead";

    private static String EVENT_NAME_SIGN_UP="fb_mobile_sign_up";

    public static void initLogger(Context mContext){
        // Each call replaces the shared logger with a new one built from the given context.
        eventsLogger = AppEventsLogger.newLogger(mContext);
    }

    public static void reportAppLaunch(){
        if (eventsLogger != null){
            eventsLogger.logEvent(EVENT_NAME_APP_LAUNCH);
        }
    }

    public static void reportViewContent(){
        if (eventsLogger != null){
            eventsLogger.logEvent("fb_mobile_content_view");
        }
    }

    public static void reportLead(){
        if (eventsLogger != null){
            eventsLogger.logEvent(EVENT_NAME_VIEWED_LEAD);
        }
    }

    public static void reportCompleteRegister(){
        if (eventsLogger != null){
            eventsLogger.logEvent("fb_mobile_complete_registration");
        }
    }

    public static void reportInitCheckOut(SubscriptionBean.ResultsBean resultsBean){
        if (eventsLogger != null){
            eventsLogger.logEvent("fb_mobile_initiated_checkout");
        }
    }

    public static void reportSubscribe(){
        if (eventsLogger != null){
            eventsLogger.logEvent("Subscribe");
        }
    }

    public static void reportAddToWatch(){
        if (eventsLogger != null){
            eventsLogger.logEvent("fb_mobile_add_to_wishlist");
        }
    }

    public static void reportClickSignUp(){
        if (eventsLogger != null){
            eventsLogger.logEvent(EVENT_NAME_SIGN_UP);
        }
    }
}
