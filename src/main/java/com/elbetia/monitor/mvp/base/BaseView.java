/*
 * Mosby view contract extended with a single error callback that takes a Throwable.
 */
package com.elbetia.monitor.mvp.base;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface BaseView extends MvpView {
    void onError(Throwable e);
}
