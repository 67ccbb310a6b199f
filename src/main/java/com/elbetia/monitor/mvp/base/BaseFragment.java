/*
 * Mosby MVP fragment base that wires layout, view binding and setup hooks into the fragment
 * lifecycle. onCreateView saves the host activity as context, inflates getLayoutId without
 * attaching it, binds ButterKnife and calls initViews. onActivityCreated later calls initData, and
 * onDestroy unbinds. Helpers build ContentActivity intents that carry a fragment type under
 * "key_fragment", wrap the default EventBus, and reach the host's App and support action bar.
 */
package com.elbetia.monitor.mvp.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.LogUtils;
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.elbetia.monitor.App;
import com.elbetia.monitor.mvp.activity.ContentActivity;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment<V extends BaseView, P extends BasePresenter<V>> extends MvpFragment<V, P> {

    protected Context context;
    private View rootView;
    private Unbinder unbinder;

    public static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 注册EventBus
     */
    public static void registerEventBus(Object object) {
        EventBus.getDefault().register(object);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {

    }

    public abstract void initData();

    protected void finishActivity() {
        getActivity().finish();
    }


    /**
     * Needs the fragment to be attached and the application to be an App; otherwise getActivity()
     * is null or the cast throws.
     */
    public App getApp() {
        return (App) getActivity().getApplication();
    }

    protected Intent createContentIntent() {
        return new Intent(context, ContentActivity.class);
    }

    /**
     * The type is stored as an int extra under "key_fragment"; openWebPage, for example, passes 3.
     */
    protected Intent createFragmentIntent(int type) {
        Intent i = createContentIntent();
        i.putExtra("key_fragment", type);
        return i;
    }

    protected Intent getHostIntent() {
        return getActivity().getIntent();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so initData can use the views that initViews has bound and set
        // up.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        LogUtils.i("onCreateView");
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check is needed because onCreateView may never have run, which leaves unbinder
        // null.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public abstract int getLayoutId();

    /**
     * Casts the host to AppCompatActivity, so any other host type throws ClassCastException.
     */
    public androidx.appcompat.app.ActionBar getSupportActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    public abstract void initViews();

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    public void setSupportToolbar(Toolbar toolbar) {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    }

    /**
     * 打开网页
     */
    protected void openWebPage(String title, String url) {
        Intent i = createFragmentIntent(3);
        i.putExtra("key_title", title);
        i.putExtra("key_url", url);
        startActivity(i);
    }
}
