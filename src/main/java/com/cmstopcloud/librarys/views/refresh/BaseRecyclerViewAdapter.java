/*
 * Holds a list of items for a RecyclerView and leaves each row's layout and binding to subclasses
 * through getItemLayoutId and bindItem. Each row view gets one click listener when its holder is
 * created. The holder remembers the position it was last bound to, and a tap reports that position
 * to the single listener set. setList, appendList and clear replace or extend the list, and each
 * notifies a full data change.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** The list adapter base: keeps the items, binds each to its view and reports taps on them. */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewAdapter.ItemViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Written in onBindViewHolder and read by the click listener, so a tap reports the row
         * last bound to this holder.
         */
        int position;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected final Context context;
    protected final List<T> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /** The layout of an item's view. */
    protected abstract int getItemLayoutId();

    protected abstract void bindItem(View itemView, T item, int position);

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ItemViewHolder holder = new ItemViewHolder(LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The listener is read at tap time, so one set after the rows exist still
                    // receives the taps.
                    onItemClickListener.onItemClick(holder.position, view);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.position = position;
        bindItem(holder.itemView, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setList(List<T> items) {
        list.clear();
        // appendList does the notifying, so setList issues a single change covering both the clear
        // and the add. A null list leaves the adapter empty.
        appendList(items);
    }

    public void appendList(List<T> items) {
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /** The item at position, or null outside the list. */
    public T getItem(int position) {
        // With three items, getItem(3) and getItem(-1) both return null instead of throwing.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    public List<T> getList() {
        // This is the live list; changes made through it show only after the caller notifies the
        // adapter.
        return list;
    }

    public int getDataSize() {
        return list.size();
    }
}
