/*
 * Null-tolerant string helpers. append runs each part through change so null parts add nothing,
 * and unitChange runs the value through changeToZero so a missing value prints as 0 before the
 * unit.
 */
package com.quaratia.solid.bluetooth.util;

/**
 * <P>字符串工具类 </P>
 */
public class StringUtil {


    private StringUtil() {
    }



    /**
     * 将多个字符串相加，null按空字符串处理
     */
    public static String append(String... params) {
        StringBuilder builder = new StringBuilder();
        // Example: append("a", null, "b") yields "ab"; a null params array itself throws
        // NullPointerException in this loop.
        for (String param : params) {
            builder.append(change(param));
        }
        return builder.toString();
    }


    /**
     * 添加单位
     */
    public static String unitChange(String value, String unit) {
        // Example: unitChange("", "mA") yields "0mA"; the unit is appended exactly as given.
        return changeToZero(value) + unit;
    }


    /**
     * 为null或空时返回"0"
     */
    public static String changeToZero(String value) {
        if (value == null || value.isEmpty()) {
            return "0";
        }
        return value;
    }


    /**
     * 为null时返回空字符串
     */
    public static String change(String value) {
        if (value == null) {
            return "";
        }
        return value;
    }


}
