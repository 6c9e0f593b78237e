/*
 * Typed RecyclerView adapter base that owns the item list and hands holder creation and binding to
 * subclasses. onCreateViewHolder gets a holder from the subclass, tags its item view with that
 * holder and makes this adapter its click listener. That lets onClick recover the holder and pass
 * its adapter position and id to the optional listener. onBindViewHolder looks up the element for
 * a position and passes it to the three-argument bind method. The list helpers edit mData and send
 * the narrowest matching notification.
 */
package com.quaratia.solid.bluetooth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, Q extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<Q> implements View.OnClickListener {
    protected List<T> mData;
    protected LayoutInflater mInflater;
    protected Context context;
    protected OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.mData = data;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public Q onCreateViewHolder(ViewGroup parent, int viewType) {
        Q listHolder = onCreateDefaultViewHolder(parent, viewType);
        // onClick casts this tag back to a holder, so the click lookup depends on it.
        listHolder.itemView.setTag(listHolder);
        listHolder.itemView.setOnClickListener(this);
        return listHolder;
    }

    @Override
    public void onBindViewHolder(Q listHolder, int position) {
        T t = mData.get(position);
        onBindViewHolder(listHolder, t, position);
    }

    protected abstract Q onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindViewHolder(Q holder, T data, int position);

    @Override
    public void onClick(View v) {
        RecyclerView.ViewHolder listHolder = (RecyclerView.ViewHolder) v.getTag();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(listHolder.getAdapterPosition(), listHolder.getItemId());
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items.
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void addAll(@NonNull List<T> newData) {
        if (newData != null && newData.size() > 0) {
            // Example: with 3 existing items and 2 new ones, positionStart is 3 and the range is
            // 2, which covers positions 3 and 4.
            int positionStart = mData.size();
            mData.addAll(newData);
            notifyItemRangeInserted(positionStart, newData.size());
        }
    }

    public void updateList(@NonNull List<T> newDataList) {
        // The caller's list is adopted by reference, so that list and this adapter share any later
        // edits.
        this.mData = newDataList;
        notifyDataSetChanged();
    }

    public final void addItem(T data) {
        if (data != null) {
            mData.add(data);
            notifyItemInserted(mData.size() - 1);
        }
    }

    public List<T> getData() {
        return mData;
    }

    public final T getItem(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    public final void removeItem(T data) {
        if (mData.contains(data)) {
            // The index is taken before removal. remove(Object) drops the same first equal element
            // that indexOf finds, and the notification needs that element's old slot.
            int position = mData.indexOf(data);
            mData.remove(data);
            notifyItemRemoved(position);
        }
    }

    public final void removeItem(int position) {
        // Only positions below the item count are removed; larger positions are ignored.
        if (getItemCount() > position) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    public final void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void setDate(List<T> newData) {
        if (newData != null && newData.size() > 0) {
            mData = newData;
        } else {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {

        void onItemClick(int position, long id);

    }

}
