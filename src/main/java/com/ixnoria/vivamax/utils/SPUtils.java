package com.ixnoria.vivamax.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.ProfileSubscriptionBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * One SharedPreferences file for every stored value. The value type is picked from the value
 * given to put, or from the default given to get. Objects are stored Java-serialized as Base64
 * text, so every stored bean must be Serializable.
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    private SPUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object object) {
        put(MyApplication.sContext, key, object);
    }

    /**
     * A null value is stored as a null String. A value of any type other than String, Integer,
     * Boolean, Float or Long is stored as an object, the same way putObject does.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object == null || object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            putObject(key, object);
            return;
        }
        editor.apply();
    }

    public static Object get(String key, Object defaultObject) {
        return get(MyApplication.sContext, key, defaultObject);
    }

    /**
     * A null default reads a String, so get("session_token", null) gives the token or null.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        if (defaultObject == null || defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    public static void remove(String key) {
        getSp(MyApplication.sContext).edit().remove(key).apply();
    }

    public static void putObject(String key, Object object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.close();
            getSp(MyApplication.sContext).edit()
                    .putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when nothing is stored under key, or when the stored text cannot be read back (for
     * example after the bean class changed).
     */
    public static Object getObject(String key) {
        String data = getSp(MyApplication.sContext).getString(key, null);
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * adPlan is a comma-separated list of plan names. A user without any active subscription
     * matches "no_plan"; otherwise the package of an active subscription must be listed. Names
     * are trimmed and compared ignoring case; a null or empty list never matches.
     */
    public static boolean hasAds(String adPlan) {
        if (TextUtils.isEmpty(adPlan)) {
            return false;
        }
        ProfileBean profileBean = (ProfileBean) getObject("profile");
        boolean hasSubscription = false;
        String[] plans = adPlan.split(",");
        if (profileBean != null && profileBean.getActiveSubscriptions() != null) {
            for (ProfileSubscriptionBean bean : profileBean.getActiveSubscriptions()) {
                if (bean.getPlanInfo() == null || bean.getPlanInfo().getPackageX() == null) {
                    continue;
                }
                hasSubscription = true;
                for (String plan : plans) {
                    if (plan.trim().equalsIgnoreCase(bean.getPlanInfo().getPackageX())) {
                        return true;
                    }
                }
            }
        }
        if (!hasSubscription) {
            for (String plan : plans) {
                if ("no_plan".equalsIgnoreCase(plan.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the stored profile has an ACTIVE subscription whose plan is ad-free: any
     * advertisement value other than "Advs" (ignoring case), the rule the subscription screen
     * uses for "Ad-free".
     */
    public static boolean noAds() {
        ProfileBean profileBean = (ProfileBean) getObject("profile");
        if (profileBean == null || profileBean.getActiveSubscriptions() == null) {
            return false;
        }
        for (ProfileSubscriptionBean bean : profileBean.getActiveSubscriptions()) {
            if ("ACTIVE".equals(bean.getStatus()) && bean.getPlanInfo() != null
                    && !"Advs".equalsIgnoreCase(bean.getPlanInfo().getAdvertisement())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the stored profile has an ACTIVE VivaOne ("OneMax" package) subscription whose
     * price display contains 99.
     */
    public static boolean haseVivaOne99Plan() {
        ProfileBean profileBean = (ProfileBean) getObject("profile");
        if (profileBean == null || profileBean.getActiveSubscriptions() == null) {
            return false;
        }
        for (ProfileSubscriptionBean bean : profileBean.getActiveSubscriptions()) {
            ProfileSubscriptionBean.PlanInfoBean planInfo = bean.getPlanInfo();
            if ("ACTIVE".equals(bean.getStatus()) && planInfo != null
                    && "OneMax".equalsIgnoreCase(planInfo.getPackageX()) && planInfo.getPrice_display() != null) {
                for (String price : planInfo.getPrice_display()) {
                    if (price != null && price.contains("99")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
