/*
 * Mosby presenter base that gives subclasses the app's dependency component and a way to run
 * requests whose results are wrapped in Result. execute hands an observable and a callback to one
 * HttpClient, which is built from the component's RequestManager on first use and reused after
 * that.
 */
package com.elbetia.monitor.mvp.base;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.elbetia.monitor.App;
import com.elbetia.monitor.bean.Result;

import callback.HttpCallback;
import di.AppComponent;
import http.HttpClient;
import http.RequestManager;
import reactive.ResultObservable;
import schedulers.Scheduler;

public class BasePresenter<V extends BaseView> extends MvpBasePresenter<V> {

    /**
     * Each presenter gets its own public Scheduler instance.
     */
    public Scheduler scheduler = new Scheduler();
    private HttpClient executor;

    private App app;
    private AppComponent appComponent;

    public BasePresenter(App app) {
        this.app = app;
        // The component comes from the static App.getAppComponent(), not from the app argument.
        this.appComponent = App.getAppComponent();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }


    public RequestManager getRequestManager() {
        return getAppComponent().getRequestManager();
    }

    public <T> void execute(ResultObservable<Result<T>> resultObservable, HttpCallback<T> callback) {
        if (executor == null) executor = new HttpClient(getAppComponent().getRequestManager());
        executor.execute(resultObservable, callback);
    }
}
