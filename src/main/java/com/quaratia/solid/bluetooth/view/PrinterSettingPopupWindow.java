/*
 * A printer settings popup with two single-choice lists and two offset steppers. The lists hold
 * printer protocols and print sizes taken from the PrinterSettingBean, and the steppers start at
 * the bean's X and Y offsets. This class listens to both adapters, so a selection change in either
 * list sends both current tags to OnPositionChangeListener. The confirm button refuses to go on
 * until both lists have a choice. It then passes both tags and both offsets to
 * OnCommitClickListener, and the popup stays open. The cancel button only dismisses.
 */
package com.quaratia.solid.bluetooth.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.quaratia.solid.bluetooth.R;
import com.quaratia.solid.bluetooth.adapter.SinglePopupWindowAdapter;
import com.quaratia.solid.bluetooth.bean.PrinterSettingBean;

/**
 * 描述 : 打印弹窗
 */
public class PrinterSettingPopupWindow extends IosPopupWindow<PrinterSettingBean> implements SinglePopupWindowAdapter.OnPositionChange {

    /**
     * 选中回调
     */
    private OnPositionChangeListener onPositionChangeListener;

    /**
     * 打印机协议
     */
    private RecyclerView recyclerViewPrinter;

    /**
     * 打印规格
     */
    private RecyclerView recyclerViewPrintSize;

    /**
     * 取消
     */
    private TextView mCancel;

    /**
     * 标题
     */
    private TextView mTitle;

    /**
     * 确定
     */
    private TextView mDetermine;

    /**
     * X偏移量
     */
    private NumberChangeView tvOffsetX;

    /**
     * Y偏移量
     */
    private NumberChangeView tvOffsetY;


    /**
     * This callback runs only after both lists have a selection.
     */
    public interface OnCommitClickListener {
        /**
         * @param printerTag 打印机协议
         * @param printSize  打印规格
         * @param offsetX    X偏移量
         * @param offsetY    Y偏移量
         */
        void onCallBack(String printerTag, String printSize, int offsetX, int offsetY);
    }

    /**
     * 事件监听
     */
    private OnCommitClickListener onCommitClickListener;

    /**
     * Holds the printer protocol list. Its getTag supplies the printerTag passed to both
     * callbacks.
     */
    private SinglePopupWindowAdapter singlePopupWindowAdapter;

    /**
     * Holds the print size list. Its getTag supplies the printSize passed to both callbacks.
     */
    private SinglePopupWindowAdapter singlePrintSizeWindowAdapter;

    /**
     * The superclass constructor inflates the layout and calls initView. All view fields are
     * assigned before this constructor returns, so the setters below can be used straight away.
     */
    public PrinterSettingPopupWindow(Activity context, PrinterSettingBean printerSettingBean) {
        super(context, R.layout.printer_setting_popupwindow, printerSettingBean);
    }


    @Override
    public void initView(View popview) {
        super.initView(popview);
        //初始化控件
        mCancel = popview.findViewById(R.id.tv_cancel);
        mTitle = popview.findViewById(R.id.tv_title);
        recyclerViewPrinter = popview.findViewById(R.id.recyclerView_printer);
        recyclerViewPrintSize = popview.findViewById(R.id.recyclerView_printSize);
        mDetermine = popview.findViewById(R.id.tv_determines);
        recyclerViewPrinter.setLayoutManager(new LinearLayoutManager(mContext));
        // This popup is registered as the position listener on both adapters. positionChange
        // cannot tell which list fired, so it always reports both tags.
        singlePopupWindowAdapter = new SinglePopupWindowAdapter(mContext, mData.getPrinterProtocol());
        singlePopupWindowAdapter.setOnPositionChange(this);
        recyclerViewPrinter.setAdapter(singlePopupWindowAdapter);

        recyclerViewPrintSize.setLayoutManager(new LinearLayoutManager(mContext));
        singlePrintSizeWindowAdapter = new SinglePopupWindowAdapter(mContext, mData.getPrintSize());
        singlePrintSizeWindowAdapter.setOnPositionChange(this);
        recyclerViewPrintSize.setAdapter(singlePrintSizeWindowAdapter);

        tvOffsetX = popview.findViewById(R.id.tv_offsetX);
        tvOffsetY = popview.findViewById(R.id.tv_offsetY);

        // The steppers start from the bean's saved offsets. After that, their text fields are the
        // only source of truth.
        tvOffsetX.setValue(mData.getOffSetX());
        tvOffsetY.setValue(mData.getOffSetY());

        mCancel.setOnClickListener(view -> {
            dismiss();
        });

        // If no commit listener is set, tapping confirm does nothing at all, and the selection
        // checks are skipped.
        mDetermine.setOnClickListener(v -> {
            if (onCommitClickListener != null) {
                // A choice position of -1 means nothing is selected. The toast stops the commit so
                // that a missing tag is never passed on.
                if (singlePopupWindowAdapter.getChoicePosition() == -1) {
                    ToastUtils.showShort("请选择打印机协议");
                    return;
                }
                if (singlePrintSizeWindowAdapter.getChoicePosition() == -1) {
                    ToastUtils.showShort("请选择打印规格");
                    return;
                }
                int offsetX = tvOffsetX.getOffset();
                int offsetY = tvOffsetY.getOffset();
                // The lambda never calls dismiss, so the listener must close the popup if it
                // should close.
                onCommitClickListener.onCallBack(singlePopupWindowAdapter.getTag(), singlePrintSizeWindowAdapter.getTag(), offsetX, offsetY);
            }
        });
    }


    public void setTvOffsetX(int offsetX) {
        tvOffsetX.setValue(offsetX);
    }

    public void setTvOffsetY(int offsetY) {
        tvOffsetY.setValue(offsetY);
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

    public void setOnCommitClickListener(OnCommitClickListener onCommitClickListener) {
        this.onCommitClickListener = onCommitClickListener;
    }

    public void setOnPositionChangeListener(OnPositionChangeListener onPositionChangeListener) {
        this.onPositionChangeListener = onPositionChangeListener;
    }

    /**
     * 选中项变化的回调
     */
    public interface OnPositionChangeListener {
        /**
         * 返回选中的tag
         *
         * @param printerTag 打印机协议
         * @param printSize  打印规格
         */
        void onPositionChange(String printerTag, String printSize);
    }

    /**
     * 选中回调
     */
    @Override
    public void positionChange(int position) {
        // The position argument is ignored. Both adapters are asked for their current tag, so each
        // call reports the full pair.
        if (onPositionChangeListener != null) {
            onPositionChangeListener.onPositionChange(singlePopupWindowAdapter.getTag(), singlePrintSizeWindowAdapter.getTag());
        }
    }
}
