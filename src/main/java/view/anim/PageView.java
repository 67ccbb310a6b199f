/*
 * MVP view contract for a paged screen: refresh and load-more indicators, errors, an empty state
 * and data.
 */
package view.anim;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface PageView<M> extends MvpView {

    void setRefreshing(boolean active);

    void showError(Throwable e, boolean pullToRefresh);

    void showEmpty();

    void showData(M data);

    void setLoadingMore(boolean active);

}
