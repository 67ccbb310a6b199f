/*
 * Generic RecyclerView adapter that keeps its items in an ArrayList and leaves layout choice and
 * binding to subclasses. With hasHeader set, position 0 is an extra header row and every later
 * position maps to the item one index lower. Each new holder stores itself as its item view's tag.
 * That lets the shared click and long-click handlers report the holder's layout position to
 * whichever listeners are set later.
 */
package com.elbetia.monitor.mvvm.base;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import holder.RecyclerViewHolder;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }
    public interface OnItemLongClickListener {

        void onItemLongClick(View view, int position);
    }

    protected Context context;
    protected ArrayList<T> data;
    /**
     * Shifts positions by one: with three items and a header, getItemCount is 4 and position 2
     * binds data.get(1).
     */
    protected boolean hasHeader;
    protected SparseBooleanArray selectedPositions;
    protected OnItemClickListener itemClickListener;
    protected OnItemLongClickListener itemLongClickListener;
    public BaseRecyclerAdapter(Context context) {
        this(context, false);
    }

    public BaseRecyclerAdapter(Context context, boolean hasHeader) {
        this.context = context;
        data = new ArrayList<>();
        selectedPositions = new SparseBooleanArray();
        this.hasHeader = hasHeader;
    }

    public abstract void convert(RecyclerViewHolder vh, T item, int position);

    public abstract int getLayoutIdForType(int viewType);

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        if (holder == null)
            return;

        if (position >= getItemCount())
            return;

        // With a header but no items the count is 1, yet this return leaves that row unbound.
        if (data.size() <= 0)
            return;

        // convert always receives the adapter position, not the data index. For the header row at
        // position 0, the else branch passes data.get(0).
        if (hasHeader && position > 0) {
            convert(holder, data.get(position - 1), position);
        } else {
            convert(holder, data.get(position), position);
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder vh = RecyclerViewHolder.create(parent, getLayoutIdForType(viewType));
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener == null) return;
                // The tag set below is this holder, so the click maps back to its current layout
                // position.
                RecyclerView.ViewHolder vh = (RecyclerViewHolder) view.getTag();
                itemClickListener.onItemClick(view, vh.getLayoutPosition());
            }
        });
        vh.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The long click is always consumed, even without a listener, so no normal click
                // follows it.
                if (itemLongClickListener == null) return true;
                RecyclerView.ViewHolder vh = (RecyclerViewHolder) view.getTag();
                itemLongClickListener.onItemLongClick(view, vh.getLayoutPosition());
                return true;
            }
        });
        vh.itemView.setTag(vh);
        return vh;
    }

    public void addItems(ArrayList<T> data) {
        if (data == null)
            return;

        this.data.addAll(data);
        // Signals a full refresh rather than a range insertion.
        notifyDataSetChanged();
    }

    public T getItem(int pos) {

        if (hasHeader) {

            // With a header, valid positions run from 1 to data.size(). Anything else, including
            // the header row, yields null.
            if (pos < 1 || pos > data.size())
                return null;
        } else {
            if (pos < 0 || pos >= data.size())
                return null;
        }

        return data == null || data.isEmpty() ? null : (hasHeader ? data.get(pos - 1) : data
                .get(pos));
    }

    @Override
    public int getItemCount() {
        // The data items, plus one row for the header when there is one.
        return data == null ? 0 : data.size() + (hasHeader ? 1 : 0);
    }

    public void setOnItemClick(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    public void setOnItemLongClick(OnItemLongClickListener listener){
        this.itemLongClickListener = listener;
    }
}
