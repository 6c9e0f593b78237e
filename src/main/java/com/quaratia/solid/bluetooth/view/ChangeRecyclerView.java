/*
 * A RecyclerView that always lays out all of its rows instead of scrolling within a bounded
 * height. onMeasure swaps the parent's height spec for an AT_MOST spec of Integer.MAX_VALUE >> 2.
 * That is the largest size that still fits beside the two mode bits packed into a MeasureSpec.
 */
package com.quaratia.solid.bluetooth.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class ChangeRecyclerView extends RecyclerView {


    public ChangeRecyclerView(Context context) {
        super(context);
    }

    public ChangeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 重新测量高度，让RecyclerView展开显示全部内容
     */
    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // 设置RecyclerView的高度为ListView的高度（重要）
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }


    @Override
    public void setOverScrollMode(int mode) {
        super.setOverScrollMode(mode);
    }
}
