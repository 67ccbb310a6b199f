/*
 * Supplies a base fragment whose presenter is always a plain BasePresenter built from getApp(), so
 * subclasses need not create one.
 */
package app.filelist;

import com.elbetia.monitor.mvp.base.BaseFragment;
import com.elbetia.monitor.mvp.base.BasePresenter;
import com.elbetia.monitor.mvp.base.BaseView;

public abstract class BaseMvpFragment extends BaseFragment<BaseView, BasePresenter<BaseView>> {
    @Override
    public BasePresenter<BaseView> createPresenter() {
        return new BasePresenter<>(getApp());
    }
}
