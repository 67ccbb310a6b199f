/*
 * Base binding for a cloud file list screen with a toolbar, search input, pull-to-refresh list and
 * an empty-state area. It keeps typed references to those views and two variables. One is a
 * CloudFileFragment that receives clicks. The other is a CloudFileViewModel whose hasNoFiles value
 * the shown implementation observes to switch between the list and the empty area. Implementations
 * set both through the abstract setters, which also mark dirty bits and request a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

import app.cloud.CloudFileViewModel;
import app.filelist.CloudFileFragment;

public abstract class ToolbarListBinding2 extends ViewDataBinding {
    // variables
    protected CloudFileFragment viewModel;
    protected CloudFileViewModel listViewModel;

    // views
    public final AppBarLayout appBar;
    public final AppCompatEditText searchInput;
    public final FrameLayout contentFrame;
    public final ImageView emptyIcon;
    /**
     * A LinearLayout, despite its name. The shown implementation shows it when there are no files
     * and hides it otherwise.
     */
    public final LinearLayout itemList;
    public final RecyclerView listRecycler;
    public final ConstraintLayout rootContainer;
    public final SwipeRefreshLayout refreshLayout;
    public final TextView emptyText;
    public final Toolbar toolbar;
    public final TextView titleText;
    public final TextView subtitleText;
    public final View dividerView;

    // methods
    public abstract void setViewModel(CloudFileFragment viewModel);

    /**
     * In the shown implementation, this swaps the observed hasNoFiles LiveData, so visibility
     * follows the new model.
     */
    public abstract void setListViewModel(CloudFileViewModel viewModel);

    /**
     * Views are stored by position. index goes to ViewDataBinding as the number of observed
     * fields; the shown subclass passes 1, for the hasNoFiles LiveData.
     */
    protected ToolbarListBinding2(Object _bindingComponent, View root, int index,
                                  AppBarLayout appBar,
                                  AppCompatEditText searchInput,
                                  FrameLayout contentFrame,
                                  ImageView emptyIcon,
                                  LinearLayout itemList,
                                  RecyclerView listRecycler,
                                  ConstraintLayout rootContainer,
                                  SwipeRefreshLayout refreshLayout,
                                  TextView emptyText,
                                  Toolbar toolbar,
                                  TextView titleText,
                                  TextView subtitleText,
                                  View dividerView) {
        super(_bindingComponent, root, index);
        this.appBar = appBar;
        this.searchInput = searchInput;
        this.contentFrame = contentFrame;
        this.emptyIcon = emptyIcon;
        this.itemList = itemList;
        this.listRecycler = listRecycler;
        this.rootContainer = rootContainer;
        this.refreshLayout = refreshLayout;
        this.emptyText = emptyText;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dividerView = dividerView;
    }
}
