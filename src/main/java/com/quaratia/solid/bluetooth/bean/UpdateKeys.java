/*
 * Builds the update-check and download paths from API once, when the class loads. Reassigning API
 * later leaves those paths unchanged.
 */
package com.quaratia.solid.bluetooth.bean;

public class UpdateKeys {
    public static String API = "/api-web/";
    public static String UPDATE_URL = API + "sys-apk/anonymous/checkVersion";

    public static String APP_ID = "YOUR_APP_ID";

    public static String API_APP_DOWNLOAD = API + "sys-apk/anonymous/downloadApp?path=";
}
