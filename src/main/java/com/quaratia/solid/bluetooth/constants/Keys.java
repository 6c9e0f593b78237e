/*
 * Holds string key constants for printer type and size, user name, print config and template, IDs,
 * URLs, weight, the QR code and the handling type. The private constructor prevents any instance
 * from being made.
 */
package com.quaratia.solid.bluetooth.constants;

public class Keys {
    private Keys() {
    }


    /**
     * 打印机种类：0 CPCL，1 ESC
     */
    public static final String PRINTER_TYPE = "printerType";
    public static final String PRINT_SIZE = "printSize";

    public static final String USER_NAME = "userName";

    public static final String FRAGMENT_STRING = "fragmentString";

    /**
     * 设置
     */
    public static final String PRINT_CONFIG = "printConfig";

    public static final String PRINT_TEMPLATE = "printTemplate";
    public static final String TYPE = "type";

    public static final String ID = "id";

    public static final String URL = "url";
    public static final String SETTING_FIRST = "settingFirst";

    public static final String ENTRY = "entry";
    /**
     * The value "QrCode" starts with a capital letter, unlike the other values. Lookups must match
     * that exact spelling.
     */
    public static final String QR_CODE = "QrCode";
    public static final String WEIGHT = "weight";
    public static final String WEIGHT_UNIT = "weightUnit";
    public static final String ENTER_MEETING = "enterMeeting";
    public static final String CODE = "code";
    public static final String HANDLE_TYPE = "handleType";
}
