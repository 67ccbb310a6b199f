/*
 * Activity base that shows a list of T in a RecyclerView through an inner BaseQuickAdapter, with
 * the item layout and item binding supplied by the subclass. initView runs after the layout is
 * bound. It builds the adapter on the shared items list, attaches it with a layout manager and an
 * empty view, and then calls onListReady.
 */
package com.elbetia.monitor.mvvm.base;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbetia.monitor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class BaseListActivity<T,K extends ViewDataBinding> extends BaseActivity<K> {

    /**
     * The adapter holds this same list object, so setItems refills it in place instead of
     * replacing it.
     */
    private List<T> items = new ArrayList<>();
    private ListAdapter adapter;

    public RecyclerView.LayoutManager createLayoutManager(){
        return  new LinearLayoutManager(context);
    }

    protected abstract void onListReady();
    protected abstract void convertItem(BaseViewHolder helper, T item);
    protected abstract int getItemLayoutId();
    protected abstract RecyclerView getRecyclerView();
    public void refreshAdapter(){
        adapter.notifyDataSetChanged();
    }

    /**
     * This does not notify the adapter. Call refreshAdapter afterwards, which works only once
     * initView has created the adapter.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public void initView() {
        adapter = new ListAdapter(items);
        RecyclerView recyclerView = getRecyclerView();
        Objects.requireNonNull(recyclerView,"bindRecyclerView 不能为Null");
        recyclerView.setLayoutManager(createLayoutManager());
        adapter.bindToRecyclerView(recyclerView);
        View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null, false);
        adapter.setEmptyView(emptyView);
        onListReady();
    }
    public ListAdapter getAdapter() {
        return adapter;
    }
    /**
     * An inner class, so it can reach the activity's getItemLayoutId and convertItem.
     */
    public class ListAdapter extends BaseQuickAdapter<T, BaseViewHolder> {

        public ListAdapter(List<T> data) {
            super(getItemLayoutId(), data);
        }

        @Override
        protected void convert(BaseViewHolder helper, T item) {
            convertItem(helper, item);
        }
    }
}
