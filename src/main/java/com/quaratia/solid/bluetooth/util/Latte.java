/*
 * Static facade over the Configurator singleton. init stores the application context under
 * APPLICATION_CONTEXT and returns the configurator so further settings can be chained onto it.
 * Each getter reads one ConfigKeys entry through getConfiguration and casts it to the type it
 * expects, so init must run before getApplicationContext can return that context.
 */
package com.quaratia.solid.bluetooth.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.quaratia.solid.bluetooth.bean.ConfigKeys;

/**
 * <p>
 * Description: 管理用户自己的配置信息
 *
 * </p>
 */

public final class Latte {

    /**
     * 配置初始化
     */
    public static Configurator init(Context context) {
        // The application context is stored rather than the argument itself; getApplicationContext
        // below casts this stored value to Application.
        getConfigurator().getLatteConfigs().put(ConfigKeys.APPLICATION_CONTEXT, context.getApplicationContext());
        return getConfigurator();
    }

    public static Configurator getConfigurator() {
        return Configurator.getInstance();
    }

    /**
     * The generic return lets callers assign the result without a cast, so a value of the wrong
     * type only fails with ClassCastException where the caller uses it.
     */
    public static <T> T getConfiguration(Object key) {
        return getConfigurator().getConfiguration(key);
    }

    public static Application getApplicationContext() {
        return (Application) getConfiguration(ConfigKeys.APPLICATION_CONTEXT);
    }

    public static Activity getActivity() {
        return (Activity) getConfiguration(ConfigKeys.ACTIVITY);
    }

    /**
     * Unboxing a null stored value throws NullPointerException; the Integer-based getters below
     * behave the same way.
     */
    public static float getAdaptation() {
        return (Float) getConfiguration(ConfigKeys.ADAPTATION);
    }

    public static String getServer() {
        return (String) getConfiguration(ConfigKeys.API_HOST);
    }

    public static String getPicture() {
        return (String) getConfiguration(ConfigKeys.PICTURE_VIEW);
    }

    public static String getWebServer() {
        return (String) getConfiguration(ConfigKeys.WEB_HOST);
    }

    public static String getFtpHost() {
        return (String) getConfiguration(ConfigKeys.FTP_HOST);
    }

    public static int getSignExpiration() {
        return (Integer) getConfiguration(ConfigKeys.SIGN_EXPIRATION);
    }

    public static Handler getHandler() {
        return (Handler) getConfiguration(ConfigKeys.HANDLER);
    }

    public static int getLocalVersion() {
        return (Integer) getConfiguration(ConfigKeys.LOCAL_VERSION);
    }
}
