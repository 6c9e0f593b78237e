/*
 * Base activity that paints the status bar white with dark icons on creation; subclasses can
 * recolor it and use the shared dialog field.
 */
package com.quaratia.solid.bluetooth.base;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ColorUtils;
import com.zz.yt.zs.solid.dggf.R;

import qiu.niorgai.StatusBarCompat;

public abstract class BaseSetSystemUiVisibility extends AppCompatActivity {

    protected AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(ColorUtils.getColor(R.color.white));
    }

    /**
     * The light mode is reapplied on each call, so icons stay dark whatever color is passed.
     */
    protected void setStatusBarColor(int color) {
        // 设置状态栏颜色
        StatusBarCompat.setStatusBarColor(this, color);
        // 设置亮色状态栏（状态栏字体颜色为深色）
        StatusBarCompat.changeToLightStatusBar(this);

    }
}
