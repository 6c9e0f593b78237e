/*
 * A popup that shows a list of InfoItemBean items in one RecyclerView through
 * SinglePopupWindowAdapter. The title, cancel and confirm labels can be changed after
 * construction, because initView runs inside the superclass constructor. Cancel dismisses the
 * popup. Confirm hands the clicked view to PopupWindowOnclick and does not dismiss. The caller
 * reads the selection through getSinglePopupWindowAdapter.
 */
package com.quaratia.solid.bluetooth.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.solid.bluetooth.R;
import com.quaratia.solid.bluetooth.adapter.SinglePopupWindowAdapter;
import com.quaratia.solid.bluetooth.bean.InfoItemBean;

import java.util.List;

/**
 * 描述 : 单个选择弹窗
 */

public class SinglePopupWindow extends IosPopupWindow<List<InfoItemBean>> {



    private PopupWindowOnclick popupWindowOnclick;


    private RecyclerView recyclerView;

    private TextView mCancel;

    private TextView mTitle;


    private SinglePopupWindowAdapter singlePopupWindowAdapter;

    /**
     * Returns the adapter created in initView, which is already assigned when construction
     * finishes. Callers use it to find out which item was chosen.
     */
    public SinglePopupWindowAdapter getSinglePopupWindowAdapter() {
        return singlePopupWindowAdapter;
    }

    /**
     * 确定
     */
    private TextView mDetermine;


    public SinglePopupWindow(Activity context, List<InfoItemBean> data) {
        // The list is passed to the superclass as mData and reaches initView through that field.
        super(context, R.layout.addhospital_popupwindow, data);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * 设置取消
     */
    public void setCancel(String cancel) {
        mCancel.setText(cancel);
    }

    /**
     * 设置确定
     */
    public void setDetermine(String determine) {
        mDetermine.setText(determine);
    }


    @Override
    public void initView(View popview) {
        super.initView(popview);
        //初始化控件
        mCancel = popview.findViewById(R.id.tv_cancel);
        mTitle = popview.findViewById(R.id.tv_title);
        recyclerView = popview.findViewById(R.id.recyclerView);
        mDetermine = popview.findViewById(R.id.tv_determines);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Unlike the printer settings popup, no position-change listener is registered here.
        // Selection changes are not reported until confirm is tapped.
        singlePopupWindowAdapter = new SinglePopupWindowAdapter(mContext, mData);
        recyclerView.setAdapter(singlePopupWindowAdapter);



        mCancel.setOnClickListener(view -> {
            dismiss();

        });

        mDetermine.setOnClickListener(v ->
        {
            // The callback is called directly, so setPopupWindowOnclick must be called before the
            // user can tap confirm.
            popupWindowOnclick.popupOnclick(v);
        });

    }

    public void setPopupWindowOnclick(PopupWindowOnclick popupWindowOnclick) {
        this.popupWindowOnclick = popupWindowOnclick;
    }




}
