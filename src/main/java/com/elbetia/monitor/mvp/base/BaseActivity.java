/*
 * Mosby MVP activity base. onCreate sets the layout from getLayoutId, binds ButterKnife, then
 * calls initViews and initListeners in that order, so injected views are ready before either hook
 * runs.
 */
package com.elbetia.monitor.mvp.base;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * 封装Activity
 */
public abstract class BaseActivity<V extends MvpView, P extends MvpPresenter<V>> extends MvpActivity<V, P> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initListeners();
    }

    /**
     * 布局文件
     *
     * @return 布局文件的ID
     */
    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initListeners();

    /**
     * Binding right after the layout is set means any later setContentView call rebinds the fields
     * to the new views.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }
}
