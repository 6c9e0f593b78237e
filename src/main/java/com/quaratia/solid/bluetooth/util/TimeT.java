/*
 * Formats the current local time as a fourteen-digit string, from the year down to the seconds,
 * with hours on a 24-hour clock.
 */
package com.quaratia.solid.bluetooth.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeT {

    private TimeT() {
    }

    /**
     * 当前时间，数字连写：yyyyMMddHHmmss
     */
    public static String getTimeConnect() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }
}
