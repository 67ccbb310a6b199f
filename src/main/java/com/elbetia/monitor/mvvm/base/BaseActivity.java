/*
 * Base screen that builds a data-bound layout and hands off to subclass hooks. onCreate fixes the
 * orientation, stores the context and saved state, calls onPreCreate, inflates getLayoutId() into
 * binding and then calls initView. Subclasses can therefore use binding in initView but not in
 * onPreCreate. Classes reported by ActivityRoute.Check join the default EventBus on create and
 * leave it on destroy. Helpers cover status bar styling, activity-scoped view models and plain
 * launches.
 */
package com.elbetia.monitor.mvvm.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import annotation.ActivityRoute;
import org.greenrobot.eventbus.EventBus;
import viewmodel.BaseViewModel;

public abstract class BaseActivity<T extends ViewDataBinding> extends AppCompatActivity {
    protected Context context;
    public Bundle savedState;

    public abstract int getLayoutId();
    public T binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setRequestedOrientation(isPortrait() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.context = this;
        this.savedState = savedInstanceState;
        onPreCreate();

        binding = DataBindingUtil.setContentView(this, getLayoutId());
        initView();
        // The isRegistered guard keeps the same activity from being registered twice, which
        // EventBus rejects with an exception.
        if(ActivityRoute.Check.isRouted(getClass()) && !EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(ActivityRoute.Check.isRouted(getClass())){
            EventBus.getDefault().unregister(this);
        }
    }

    // Called before the content view is set
    public void onPreCreate() {
    }

    public abstract void initView();

    /**
     * Subclasses return false here to get a fixed landscape orientation instead.
     */
    public boolean isPortrait() {
        return true;
    }



    /**
     *
     * 设置状态栏透明
     */
    public void setTransparentStatusBar() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This call replaces the whole system UI visibility value with the light status bar
            // flag, so on API 23 and above the status bar icons are drawn dark.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 设置状态栏颜色
     */

    public void setStatusBarColor(int statusBar) {

        // Opaque white counts as no request and leaves the current status bar color unchanged.
        if (statusBar == 0xffffffff)
            return;
        getWindow().setStatusBarColor(statusBar);
    }

    /**
     * The provider is scoped to this activity, so repeated calls with the same class return one
     * instance, and that instance survives configuration changes.
     */
    public <T extends BaseViewModel> T getViewModel(Class<T> modelClass) {
        return new ViewModelProvider(this).get(modelClass);
    }




    public void launchActivity(Class<?> clz) {
        Intent i = new Intent(context, clz);
        startActivity(i);
    }

    public void back(View v) {
        finish();
    }
}
