/*
 * Stand-in for Mosby 2's MvpActivity (com.hannesdorfmann.mosby:mvp), whose published build extends the
 * old support library's AppCompatActivity; this one extends androidx's. MvpView and MvpPresenter come
 * from the real mvp-common 2.0.1 jar. The activity creates its presenter with createPresenter(),
 * attaches itself as the presenter's view in onCreate and detaches it in onDestroy.
 */
package com.hannesdorfmann.mosby.mvp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends AppCompatActivity
        implements MvpView {

    protected P presenter;

    public abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(false);
    }
}
