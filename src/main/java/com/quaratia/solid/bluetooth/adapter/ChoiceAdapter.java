/*
 * Shows a list of strings with one item_choice row per entry, placing each string in that row's
 * tv_title view.
 */
package com.quaratia.solid.bluetooth.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.solid.bluetooth.R;
import com.quaratia.solid.bluetooth.holder.BaseViewHolder;

import java.util.List;

public class ChoiceAdapter extends BaseProcessRecyclerAdapter<String> {

    public ChoiceAdapter(Context context, List<String> data) {
        super(context, data);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_choice, parent, false);
        BaseViewHolder listHolder = new BaseViewHolder(view, mContext);
        // Tagging the item view with its holder and making this adapter its click listener lets
        // the inherited onClick find the row's position and pass it to the item click listener.
        listHolder.itemView.setTag(listHolder);
        listHolder.itemView.setOnClickListener(this);
        return listHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder listHolder = (BaseViewHolder) holder;
        listHolder.setText(R.id.tv_title, mData.get(position));
    }


}
