/*
 * Base fragment that inflates getLayoutId(), binds it with data binding and then runs initView,
 * initData and setListeners in that order on each onCreateView. The host activity is kept as
 * context from that point on, and the intent helpers rely on it. Fragments reported by
 * ActivityRoute.Check join the default EventBus when their view is created and leave it in
 * onDestroy. View models come from the fragment's own scope, or from the host activity's on
 * request.
 */
package com.elbetia.monitor.mvvm.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.elbetia.monitor.mvp.activity.ContentActivity;

import annotation.ActivityRoute;
import org.greenrobot.eventbus.EventBus;
import viewmodel.BaseViewModel;

public abstract class BaseFragment<T extends ViewDataBinding> extends Fragment {

    private View rootView;
    protected Context context;
    public T binding;

    public View getRootView() {
        return rootView;
    }

    public abstract int getLayoutId();


    protected Intent newIntent() {
        return new Intent(context, ContentActivity.class);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The root is not attached here, because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
         binding = DataBindingUtil.bind(rootView);
        initView();
        initData();
        setListeners();

        // onCreateView runs again whenever the view is rebuilt, and this guard keeps a second
        // registration from throwing.
        if(ActivityRoute.Check.isRouted(getClass()) && !EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(ActivityRoute.Check.isRouted(getClass())){
            EventBus.getDefault().unregister(this);
        }
    }

    public abstract void setListeners();

    public abstract void initData();

    public  abstract void initView();

    @Override 
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    public <ViewModel extends BaseViewModel> ViewModel getViewModel(Class<ViewModel> clazz) {
        return getViewModelFrom(clazz, false);
    }

    public <ViewModel extends BaseViewModel> ViewModel getViewModelFrom(Class<ViewModel> clazz, boolean byActivity) {
        ViewModelStoreOwner from = this;
        // Passing true shares one instance with the other fragments of the same activity. While
        // the fragment is detached, it falls back to its own scope.
        if (byActivity && getActivity() != null) {
            from = getActivity();
        }
        return new ViewModelProvider(from).get(clazz);
    }

    protected void startActivity(Class<?> clz) {
        Intent i = new Intent(this.context, clz);
        startActivity(i);
    }

}
