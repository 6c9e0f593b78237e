/*
 * Reads and writes flags and strings in the app's private "app_profile" preferences file, which is
 * fetched from the given context on each call. Writes use apply(), so they reach memory at once
 * and disk asynchronously. A flag that was never set reads as false.
 */
package com.quaratia.solid.bluetooth.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的设置
 */
public class PreferenceUtil {

    private static final String PROFILE = "app_profile";

    private PreferenceUtil() {
    }

    private static SharedPreferences profile(Context context) {
        return context.getSharedPreferences(PROFILE, Context.MODE_PRIVATE);
    }

    public static boolean getAppFlag(Context context, String key) {
        return profile(context).getBoolean(key, false);
    }

    public static void setAppFlag(Context context, String key, boolean flag) {
        profile(context).edit().putBoolean(key, flag).apply();
    }

    public static void addCustomAppProfile(Context context, String key, String value) {
        profile(context).edit().putString(key, value).apply();
    }

    public static String getCustomAppProfile(Context context, String key, String defaultValue) {
        return profile(context).getString(key, defaultValue);
    }
}
