/*
 * Shows a non-cancelable alert over the top activity when a permission has been refused for good.
 * The positive button opens the app's system details settings, and the negative button runs the
 * optional cancel callback.
 */
package com.quaratia.solid.bluetooth.util;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;

/**
 * 弹窗
 */
public class DialogHelper {

    private DialogHelper() {
    }

    /**
     * 权限被永久拒绝时，提示去设置页手动开启
     *
     * @param msg           提示信息
     * @param settingCancel 取消时的回调，可为空
     */
    public static void showOpenAppSettingDialog(String msg, ISettingCancel settingCancel) {
        new AlertDialog.Builder(ActivityUtils.getTopActivity())
                .setTitle("提示")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("去设置", (dialog, which) -> PermissionUtils.launchAppDetailsSettings())
                .setNegativeButton("取消", (dialog, which) -> {
                    // With a null callback, cancelling only dismisses the dialog.
                    if (settingCancel != null) {
                        settingCancel.cancel();
                    }
                })
                .show();
    }
}
