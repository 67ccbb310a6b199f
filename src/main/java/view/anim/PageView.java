package view.anim;

import com.hannesdorfmann.mosby.mvp.d_2;

/**
 * View contract for a paged list screen: refresh, error, empty, data and load-more states.
 */
public interface PageView<M> extends d_2 {

    void setRefreshing(boolean active);

    void showError(Throwable e, boolean pullToRefresh);

    void showEmpty();

    void showData(M data);

    void setLoadingMore(boolean active);

}
