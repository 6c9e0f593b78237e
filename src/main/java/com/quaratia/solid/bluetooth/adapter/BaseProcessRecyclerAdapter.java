/*
 * Holds a generic item list for a RecyclerView whose subclasses create and bind their own holders,
 * and reports item clicks by position to an optional listener. Any subclass that wants click
 * callbacks must tag each item view with its holder and make this adapter the view's click
 * listener, because onClick reads the holder back from that tag. The mutators change mData and
 * then send the matching change notification, except removeData, which leaves notifying to the
 * caller.
 */
package com.quaratia.solid.bluetooth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseProcessRecyclerAdapter<T> extends RecyclerView.Adapter implements View.OnClickListener {
    protected List<T> mData;

    protected Context mContext;
    protected LayoutInflater mInflater;
    public OnItemClickListener onItemClickListener;


    public BaseProcessRecyclerAdapter(Context context, List<T> data) {
        this.mData = data;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public void onClick(View v) {
        // The tag must be the row's ViewHolder. getAdapterPosition can be RecyclerView.NO_POSITION
        // while the row is being removed.
        RecyclerView.ViewHolder listHolder = (RecyclerView.ViewHolder) v.getTag();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(listHolder.getAdapterPosition(), listHolder.getItemId());
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


    public interface OnItemClickListener {

        void onItemClick(int position, long id);

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A non-empty list is taken by reference, so later edits to it show up here. A null or empty
     * argument clears the current list in place instead.
     */
    public void setDate(List<T> newData) {
        if (newData != null && newData.size() > 0) {
            mData = newData;
        } else {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    public void addDate(T newData, int i) {
        if (newData != null) {
            // This replaces the element at i rather than inserting one, so i must already be
            // inside the list.
            mData.set(i, newData);
            notifyItemChanged(i);
        }
    }

    public void add(int i, T newData) {
        if (newData != null) {
            mData.add(i, newData);
            notifyItemInserted(i);
        }
    }

    public void addNotify(int i, T newData) {
        if (newData != null) {
            mData.add(i, newData);
            notifyDataSetChanged();
        }
    }

    public void remove(int i) {
        if (mData != null && mData.size() > i) {
            mData.remove(i);
            notifyDataSetChanged();
        }
    }

    public void removeData(int i) {
        if (mData != null && mData.size() > i) {
            mData.remove(i);
        }
    }

    public List<T> getDate() {
        return mData;
    }

}
