package com.quaratia.solid.bluetooth.holder;

import android.content.Context;
import android.view.View;

/**
 * 带上下文、可设置点击的 ViewHolder
 */
public class BaseViewHolder extends ViewHolder {

    protected final Context mContext;

    public BaseViewHolder(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        itemView.findViewById(viewId).setOnClickListener(listener);
        return this;
    }
}
