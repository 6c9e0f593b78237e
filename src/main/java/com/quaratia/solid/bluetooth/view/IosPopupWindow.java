/*
 * A PopupWindow base class. It inflates a given layout and makes it the screen width less a 12 dp
 * margin on each side, with its height wrapped to the content. While it is shown, the host
 * activity is dimmed. The constructor assigns mContext and mData and then calls initView with the
 * inflated view. That call happens before any subclass constructor body runs, so an override must
 * rely only on those two fields. Each show method dims the activity window and registers a dismiss
 * listener that restores full brightness.
 */
package com.quaratia.solid.bluetooth.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.quaratia.solid.bluetooth.R;

public class IosPopupWindow<T> extends PopupWindow implements View.OnClickListener {

    protected Context mContext;

    protected T mData;


    public interface PopupWindowOnclick {

        /**
         * 弹窗按钮点击事件
         */
        void popupOnclick(View view);

    }

    /**
     * 初始化配置
     * <p/>
     * 初始化PopupWindow弹窗的布局
     * 设置弹窗的宽度
     * 设置弹窗的高度
     * 设置弹窗外部透明背景
     * 设置弹窗的出现和消失动画
     */
    public IosPopupWindow(Activity context, final int resource, T data) {
        super(context);
        // Both fields are set before initView is called below, because subclass overrides read
        // them.
        this.mContext = context;
        this.mData = data;
        // 初始化PopupWindow弹窗的布局
        //赋于View
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so its root layout params are not applied. The
        // width and height are set explicitly afterwards.
        View view = inflater.inflate(resource, null);
        //Tell the PopupWindow contentView
        setContentView(view);
        // 设置弹窗的宽度
        setWindowWidth(context.getWindowManager().getDefaultDisplay().getWidth());
        // 设置弹窗的高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹窗外部透明背景
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置弹窗的出现和消失动画
        setAnimationStyle(R.style.IosDialog);
        setFocusable(true);
        setOutsideTouchable(false);

        //初始化视图
        initView(view);
    }

    /**
     * 设置PopupWindow弹窗的宽度
     *
     * @param windowWidth 当前容器总宽度
     */
    public void setWindowWidth(int windowWidth) {
        // 设置弹窗的宽度
        setWidth(windowWidth - dp2px(mContext, 12) * 2);
    }


    /**
     * 在PopupWindow弹窗设置位置居中显示
     */
    public void showAtScreenBottom(View view) {
        // 在PopupWindow弹窗设置位置居中显示
        showAtLocation(view, Gravity.CENTER, 0, 0);
        //设置窗口透明，给窗口添加阴影层
        popOutShadow();
    }

    /**
     * The -135 and 20 offsets are raw pixels, not dp, so the on-screen shift differs from one
     * screen density to another.
     */
    public void showAtDropDown(View view) {
        // 在锚点视图下方显示
        showAsDropDown(view, -135, 20, Gravity.BOTTOM);
        //设置窗口透明，给窗口添加阴影层
        popOutShadow();
    }

    /**
     * 设置窗口透明，给窗口添加阴影层
     */
    private void popOutShadow() {
        // 设置背景颜色变暗
        final Window window = ((Activity) mContext).getWindow();
        // The alpha applies to the whole activity window, not just its background, so everything
        // behind the popup fades to half opacity.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.5f;
        window.setAttributes(lp);
        //监听消失事件，回复页面明亮
        setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = window.getAttributes();
            lp1.alpha = 1f;
            window.setAttributes(lp1);
        });
    }


    /**
     * This is an empty hook that the constructor calls with the inflated layout. Subclasses find
     * their views and wire their listeners here.
     */
    public void initView(View popview) {

    }


    @Override
    public void onClick(View v) {

    }

    /**
     * The density is divided by the 160 dpi baseline, and adding 0.5 rounds the result to the
     * nearest pixel. For example, 12 dp at 480 dpi gives 12 × 3 + 0.5 = 36.5, which becomes 36 px.
     */
    public static int dp2px(Context context, float dpValue) {
        int dens = context.getResources().getDisplayMetrics().densityDpi;
        return (int) (dpValue * ((float) dens / DisplayMetrics.DENSITY_DEFAULT) + 0.5f);
    }

}
