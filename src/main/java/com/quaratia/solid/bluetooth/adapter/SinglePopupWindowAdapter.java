/*
 * Single-choice list of InfoItemBean rows, where the row whose isEdit flag is true is the selected
 * one and gets the checklist drawable; every other row gets checklist_no. Tapping the rl_top area
 * of an unselected row makes it the only selected row, stores its index in choicePosition, tells
 * the optional OnPositionChange listener and redraws every row. getTag returns the tag of the
 * selected row.
 */
package com.quaratia.solid.bluetooth.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.solid.bluetooth.R;
import com.quaratia.solid.bluetooth.bean.InfoItemBean;
import com.quaratia.solid.bluetooth.holder.BaseViewHolder;

import java.util.List;

public class SinglePopupWindowAdapter extends BaseProcessRecyclerAdapter<InfoItemBean> {

    /**
     * -1 means no selection has been seen yet. Binding a row whose isEdit is true also sets this.
     */
    private int choicePosition = -1;
    private OnPositionChange onPositionChange;


    public SinglePopupWindowAdapter(Context context, List<InfoItemBean> data) {
        super(context, data);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.addhospital_adapter, parent, false);
        return new BaseViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder listHolder = (BaseViewHolder) holder;

        listHolder.setText(R.id.tv_title, mData.get(position).getTitle());
        if (mData.get(position).isEdit()) {
            choicePosition = position;
        }
        listHolder.setBackgroundRes(R.id.tv_choice, mData.get(position).isEdit() ? R.drawable.checklist : R.drawable.checklist_no);

        listHolder.setOnClickListener(R.id.rl_top, view -> {
            // Worked case: with four rows and row 2 tapped, the loop sets isEdit false for rows 0,
            // 1 and 3 and true for row 2, then notifies the listener once with 2.
            if (!mData.get(position).isEdit()) {
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).setEdit(position == i);
                    if (position == i) {
                        choicePosition = position;
                        if (onPositionChange != null) {
                            onPositionChange.positionChange(position);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });

    }

    public void setOnPositionChange(OnPositionChange onPositionChange) {
        this.onPositionChange = onPositionChange;
    }

    public int getChoicePosition() {
        return choicePosition;
    }

    public interface OnPositionChange {

        void positionChange(int position);
    }

    public String getTag() {
        // choicePosition must be a valid index here. That holds only after a selected row has been
        // bound or tapped.
        return mData.get(choicePosition).getTag();
    }
}
