package com.quaratia.solid.bluetooth1;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.zz.yt.zs.solid.dggf";
    public static final String BUILD_TYPE = "release";
    public static final String API_API = "https://service.example:9007";
    public static final String WEB_API = "https://service.example:9008";
    public static final int VERSION_CODE = 57;
    public static final String VERSION_NAME = "1.6.5";
}
