/*
 * Base binding for a list screen with an app bar, a three-button radio tab group, a
 * pull-to-refresh list and an empty-state text. It holds typed references to those views, filled
 * once through the constructor. It also holds a FileListFragment variable that implementations
 * receive through setViewModel. The shown implementation uses that fragment as the target of
 * clicks on the back icon and the action button.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

import app.filelist.FileListFragment;

public abstract class RadioTabBinding extends ViewDataBinding {
    // variables
    protected FileListFragment viewModel;

    // views
    public final AppBarLayout appBar;
    public final TextView titleText;
    public final Button actionButton;
    public final AppCompatImageView backIcon;
    public final LinearLayout tabGroupLayout;
    public final RadioGroup tabRadioGroup;
    public final RadioButton firstRadioButton;
    public final RadioButton secondRadioButton;
    public final RadioButton thirdRadioButton;
    public final RecyclerView itemList;
    public final SwipeRefreshLayout refreshLayout;
    public final TextView emptyText;
    public final Toolbar toolbar;

    // methods
    public abstract void setViewModel(FileListFragment viewModel);

    /**
     * Stores each view argument in the field of the same position; v goes to ViewDataBinding as
     * its count of observed fields. The shown subclass passes the radio buttons so that
     * secondRadioButton holds the tabCloud view and thirdRadioButton holds the tabLocal view.
     */
    protected RadioTabBinding(Object _bindingComponent, View root, int v,
                              AppBarLayout appBar,
                              TextView titleText,
                              Button actionButton,
                              AppCompatImageView backIcon,
                              LinearLayout tabGroupLayout,
                              RadioGroup tabRadioGroup,
                              RadioButton firstRadioButton,
                              RadioButton secondRadioButton,
                              RadioButton thirdRadioButton,
                              RecyclerView itemList,
                              SwipeRefreshLayout refreshLayout,
                              TextView emptyText,
                              Toolbar toolbar) {
        super(_bindingComponent, root, v);
        this.appBar = appBar;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.backIcon = backIcon;
        this.tabGroupLayout = tabGroupLayout;
        this.tabRadioGroup = tabRadioGroup;
        this.firstRadioButton = firstRadioButton;
        this.secondRadioButton = secondRadioButton;
        this.thirdRadioButton = thirdRadioButton;
        this.itemList = itemList;
        this.refreshLayout = refreshLayout;
        this.emptyText = emptyText;
        this.toolbar = toolbar;
    }
}
