/*
 * Applies the app language stored in preferences to a Context. attach reads the saved code, maps
 * it to a Locale, and pushes it into both the process default locale and the context's resource
 * configuration. On API 24 and later it also returns a new configuration context, so callers
 * should use the Context it returns. The integer codes below are what saveAppLanguage stores under
 * the "language" key, and getAppLanguageString maps the same stored code to a short language tag.
 */
package com.ixnoria.vivamax.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public class ChangeLanguageHelper {

    /**
     * Codes stored for each language. getAppLanguage treats 0 as unset, replaces it with English
     * and saves that, so 0 does not stay stored after a read.
     */
    public static final int CHANGE_LANGUAGE_ENGLISH = 1;
    public static final int CHANGE_LANGUAGE_TRADITIONAL_CHINESE = 2;
    public static final int CHANGE_LANGUAGE_SIMPLIFIED_CHINESE = 3;
    public static final int CHANGE_LANGUAGE_INDONESIA = 4;
    public static final int CHANGE_LANGUAGE_MALAY = 5;
    public static final int CHANGE_LANGUAGE_THAI = 6;

    public ChangeLanguageHelper() {
    }

    /**
     * Returns the context to use from here on. On older platforms this is the same instance, with
     * its resources updated in place.
     */
    public static Context attach(Context context) {
        int languageCode = getAppLanguage(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context, languageCode);
        } else {
            return updateResourcesLegacy(context, languageCode);
        }
    }


    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, int language) {
        Locale locale = getLocale(language);
        Locale.setDefault(locale);
        Configuration cfg = context.getResources().getConfiguration();
        cfg.setLocale(locale);
        // Also runs the legacy path, so the original context's Resources take the locale as well
        // as the returned configuration context.
        updateResourcesLegacy(context, language);
        return context.createConfigurationContext(cfg);
    }

    private static Context updateResourcesLegacy(Context context, int language) {
        Locale locale = getLocale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    /**
     * Unknown codes fall back to English. For example, 4 gives language "in" with country "ID",
     * and 9 gives Locale.ENGLISH.
     */
    private static Locale getLocale(int languageCode) {
        Locale locale = Locale.ENGLISH;
        switch (languageCode) {
            case CHANGE_LANGUAGE_ENGLISH:
                locale = Locale.ENGLISH;
                break;
            case CHANGE_LANGUAGE_TRADITIONAL_CHINESE:
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            case CHANGE_LANGUAGE_SIMPLIFIED_CHINESE:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case CHANGE_LANGUAGE_INDONESIA:
                locale = new Locale("in", "ID");
                break;
            case CHANGE_LANGUAGE_MALAY:
                locale = new Locale("ms", "MY");
                break;
            case CHANGE_LANGUAGE_THAI:
                locale = new Locale("th", "TH");
            default:
                break;
        }
        return locale;
    }

    public static void saveAppLanguage(Context context, int language) {
        SPUtils.put(context, "language", Integer.valueOf(language));
    }

    /**
     * A stored 0 means nothing was saved yet, so English is returned and also written back. Later
     * reads then return 1 directly.
     */
    public static int getAppLanguage(Context context) {
        int langCode = (int) SPUtils.get(context, "language", 0);
        if (langCode == 0) {
            langCode = CHANGE_LANGUAGE_ENGLISH;
            saveAppLanguage(context, CHANGE_LANGUAGE_ENGLISH);
        }
        return langCode;
    }

    /**
     * Reads the stored code without a Context. Any code outside the listed cases, including 0,
     * yields "en".
     */
    public static String getAppLanguageString() {
        int langCode = (int) SPUtils.get("language", 0);
        String lang = "en";
        switch (langCode){
            case CHANGE_LANGUAGE_ENGLISH:
                lang = "en";
                break;
            case CHANGE_LANGUAGE_SIMPLIFIED_CHINESE:
                lang = "zh-Hans";
                break;
            case CHANGE_LANGUAGE_TRADITIONAL_CHINESE:
                lang = "zh-Hant";
                break;
            case CHANGE_LANGUAGE_INDONESIA:
                lang = "idn";
                break;
            case CHANGE_LANGUAGE_MALAY:
                lang = "mys";
                break;
        }
        return lang;
    }
}
