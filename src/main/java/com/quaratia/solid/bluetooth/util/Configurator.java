/*
 * Collects app-wide settings in one static map keyed by ConfigKeys. The map is filled through
 * chained with… setters on a lazily created singleton and read back with getConfiguration.
 * CONFIG_READY holds false from construction until configure() sets it true. Interceptors build up
 * in a shared list, which is stored under INTERCEPTOR.
 */
package com.quaratia.solid.bluetooth.util;

import com.quaratia.solid.bluetooth.bean.ConfigKeys;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Interceptor;

/**
 * <p>
 * Description: 配置信息的存放与设置
 *
 * </p>
 */

public final class Configurator {

    private static final HashMap<Object, Object> LATTE_CONFIGS = new HashMap<>();
    private static final ArrayList<Interceptor> INTERCEPTORS = new ArrayList<>();

    private Configurator() {
        // Runs once, when Holder is first loaded by getInstance, so CONFIG_READY reads false until
        // configure() is called.
        LATTE_CONFIGS.put(ConfigKeys.CONFIG_READY, false);
    }

    public static Configurator getInstance() {
        return Holder.INSTANCE;
    }

    public HashMap<Object, Object> getLatteConfigs() {
        return LATTE_CONFIGS;
    }

    /**
     * 配置完成
     */
    public void configure() {
        LATTE_CONFIGS.put(ConfigKeys.CONFIG_READY, true);
    }

    public Configurator withApiHost(String host) {
        LATTE_CONFIGS.put(ConfigKeys.API_HOST, host);
        return this;
    }

    public Configurator withLoaderDelayed(long delayed) {
        LATTE_CONFIGS.put(ConfigKeys.LOADER_DELAYED, delayed);
        return this;
    }

    public Configurator withAdaptation(float adaptation) {
        LATTE_CONFIGS.put(ConfigKeys.ADAPTATION, adaptation);
        return this;
    }

    public Configurator withSignExpiration(int code) {
        LATTE_CONFIGS.put(ConfigKeys.SIGN_EXPIRATION, code);
        return this;
    }

    public Configurator withInterceptor(Interceptor interceptor) {
        INTERCEPTORS.add(interceptor);
        // The same list is put again on each call, so the entry holds every interceptor added so
        // far, in the order they were added.
        LATTE_CONFIGS.put(ConfigKeys.INTERCEPTOR, INTERCEPTORS);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T getConfiguration(Object key) {
        // Unchecked cast: the caller's expected type must match what was stored, e.g. a boxed Long
        // for LOADER_DELAYED, or a ClassCastException surfaces where the caller assigns the
        // result.
        return (T) LATTE_CONFIGS.get(key);
    }

    private static class Holder {
        private static final Configurator INSTANCE = new Configurator();
    }
}
