/*
 * Keeps one shared Toast and reuses it, so a new message replaces the current text instead of
 * queueing a second toast. Every overload ends in the String-and-duration version.
 */
package com.quaratia.solid.bluetooth.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Description： 控制Toast 不重复显示
 */
public class ShowToastUtil {

    private static Toast mToast;

    private ShowToastUtil() {
    }

    public static void makeText(Context context, String msg) {
        makeText(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * 覆盖获取toast
     */
    public static void makeText(Context context, String msg, int duration) {
        // The Toast is built from the first caller's context, then kept in the static field for
        // every later call.
        if (mToast == null) {
            mToast = Toast.makeText(context, msg, duration);
        } else {
            mToast.setText(msg);
            mToast.setDuration(duration);
        }
        mToast.show();
    }

    /**
     * 非重复Toast 覆盖前一个Toast内容
     */
    public static void makeText(Context context, int resId, int duration) {
        // The resource id is resolved to text first, so it follows the same reuse path as a plain
        // string.
        makeText(context, context.getResources().getString(resId), duration);
    }

}
