/*
 * Names configuration entries such as login expiry, API host, context and interceptors as enum
 * constants. It holds only the keys, never their values.
 */
package com.quaratia.solid.bluetooth.bean;

public enum ConfigKeys {
    /**
     * 登录过期时间
     */
    SIGN_EXPIRATION,
    /**
     * 应用ID
     */
    APPLICATION_ID,

    /**
     * 请求域名
     */
    API_HOST,
    /**
     * context
     */
    APPLICATION_CONTEXT,
    /**
     * 配置是否完整
     */
    CONFIG_READY,
    /**
     * Adapter适配器
     */
    ADAPTATION,
    /**
     * 图标
     */
    ICON,
    /**
     * 加载器延迟
     */
    LOADER_DELAYED,
    /**
     * 拦截器
     */
    INTERCEPTOR,
    /**
     * Declaration order sets each ordinal, so inserting a key here shifts every later ordinal.
     */
    WE_CHAT_APP_ID,
    WE_CHAT_APP_SECRET,
    ACTIVITY,
    HANDLER, JAVASCRIPT_INTERFACE,
    FTP_HOST,
    WEB_HOST,
    UMENG,
    LOCAL_VERSION,
    PICTURE_VIEW,

}
