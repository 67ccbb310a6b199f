/*
 * Stand-in for Mosby 2's MvpFragment (com.hannesdorfmann.mosby:mvp), whose published build extends the
 * old support library's Fragment; this one extends androidx's. MvpView and MvpPresenter come from the
 * real mvp-common 2.0.1 jar. The fragment creates its presenter with createPresenter() once its view
 * exists, attaches itself as the presenter's view, and detaches it when the view is destroyed.
 */
package com.hannesdorfmann.mosby.mvp;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment
        implements MvpView {

    protected P presenter;

    public abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter == null) {
            presenter = createPresenter();
        }
        presenter.attachView((V) this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView(getRetainInstance());
    }
}
