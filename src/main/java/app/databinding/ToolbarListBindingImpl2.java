/*
 * Drives the cloud file list layout from two variables. It toggles between the list and the empty
 * area from the list view model's hasNoFiles LiveData, and sends clicks on the back icon and title
 * to the fragment. Four flag bits feed executeBindings: 0x1 means the LiveData value changed, 0x2
 * a new fragment, 0x4 a new list view model, and 0x8 a full invalidation. The LiveData sits in
 * observed field slot 0, so its changes arrive through onFieldChange, set 0x1 and lead to a
 * rebind. Clicks go through ClickCallback into handleClick, which reads the fragment at click
 * time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

import app.callback.ClickCallback;
import app.cloud.CloudFileViewModel;
import app.filelist.CloudFileFragment;
import com.elbetia.monitor.R;

public class ToolbarListBindingImpl2 extends ToolbarListBinding2 implements ClickCallback.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    // views
    private final ConstraintLayout rootLayout;
    private final ImageView backIcon;

    // click listener
    private final View.OnClickListener titleClickListener;
    private final View.OnClickListener backClickListener;

    // dirty flag
    private long dirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 5);
        sViewsWithIds.put(R.id.contentFrame, 6);
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.subtitleText, 8);
        sViewsWithIds.put(R.id.dividerView, 9);
        sViewsWithIds.put(R.id.rootContainer, 10);
        sViewsWithIds.put(R.id.emptyIcon, 11);
        sViewsWithIds.put(R.id.searchInput, 12);
        sViewsWithIds.put(R.id.refreshLayout, 13);
        sViewsWithIds.put(R.id.emptyText, 14);
    }

    public ToolbarListBindingImpl2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private ToolbarListBindingImpl2(DataBindingComponent bindingComponent, View root,
                                    Object[] bindings) {
        // Passing 1 reserves one observed field, slot 0, which executeBindings fills with
        // hasNoFiles.
        super(bindingComponent, root, 1, (AppBarLayout) bindings[5], (AppCompatEditText) bindings[12],
            (FrameLayout) bindings[6], (ImageView) bindings[11], (LinearLayout) bindings[4],
            (RecyclerView) bindings[3], (ConstraintLayout) bindings[10], (SwipeRefreshLayout) bindings[13],
            (TextView) bindings[14], (Toolbar) bindings[7], (TextView) bindings[2], (TextView) bindings[8],
            (View) bindings[9]
        );
        itemList.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        backIcon = (ImageView) bindings[1];
        backIcon.setTag(null);
        listRecycler.setTag(null);
        titleText.setTag(null);
        setRootTag(root);
        // In handleClick, index 2 ties titleText to loadFiles and index 1 ties backIcon to
        // showFilterDialog.
        titleClickListener = new ClickCallback(this, 2);
        backClickListener = new ClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // variables
        CloudFileViewModel cloudFileViewModel = this.listViewModel;
        boolean noFiles;
        int itemListVisibility = View.VISIBLE;
        int listRecyclerVisibility = View.VISIBLE;

        // Mask 0xD covers the LiveData, list view model and invalidation bits but not 0x2, since a
        // new fragment changes nothing shown.
        if ((dirtyFlags & 0xDL) != 0) {
            LiveData<Boolean> hasNoFiles = (cloudFileViewModel != null) ? cloudFileViewModel.hasNoFiles : null;
            // Re-registers slot 0 on the current LiveData, so the binding follows a replaced or
            // cleared view model. LiveData updates arrive only once a lifecycle owner is set on
            // the binding.
            updateLiveDataRegistration(0, hasNoFiles);
            Boolean hasNoFilesValue = (hasNoFiles != null) ? hasNoFiles.getValue() : null;

            // safeUnbox turns null into false, so a missing view model or an unset value counts as
            // having files: itemList is hidden and listRecycler is shown.
            noFiles = ViewDataBinding.safeUnbox(hasNoFilesValue);
            if ((dirtyFlags & 0xDL) != 0) {
                if (noFiles) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
            }
            // With no files, itemList shows and listRecycler is gone. Otherwise the reverse.
            if (noFiles) {
                listRecyclerVisibility = View.GONE;
            } else {
                itemListVisibility = View.GONE;
            }
        }
        if ((dirtyFlags & 0xDL) != 0) {
            this.itemList.setVisibility(itemListVisibility);
            this.listRecycler.setVisibility(listRecyclerVisibility);
        }
        // handle click listener
        if ((dirtyFlags & 0x8L) != 0) {
            this.backIcon.setOnClickListener(backClickListener);
            this.titleText.setOnClickListener(titleClickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int status) {
        switch (localFieldId) {
            case 0: {
                return onHasNoFilesChanged((LiveData<Boolean>) object, status);
            }
        }
        return false;
    }

    /**
     * Field in: CloudFileViewModel::hasNoFiles
     */
    private boolean onHasNoFilesChanged(LiveData<Boolean> liveData, int fieldId) {
        // fieldId carries the change's property id. Only 0, the whole-object change LiveData
        // reports, marks the binding dirty, and returning true lets ViewDataBinding schedule the
        // rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    public final void handleClick(int index, View view) {
        // Each case does nothing when the fragment is null, so clicks before setViewModel are
        // ignored.
        switch (index) {
            case 1:  // on click back icon
                // variables
                CloudFileFragment fragment = this.viewModel;
                if (fragment != null) {
                    fragment.showFilterDialog();
                }
                break;
            case 2: // on click title text
                // variables
                CloudFileFragment fragment2 = this.viewModel;
                if (fragment2 != null) {
                    fragment2.loadFiles();
                }
                break;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            else return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Accepts the viewModel and listViewModel ids and returns false for any other; a value of
        // the wrong type fails the cast with ClassCastException.
        if (com.elbetia.monitor.BR.viewModel == variableId) {
            setViewModel((app.filelist.CloudFileFragment) variable);
        } else if (com.elbetia.monitor.BR.listViewModel == variableId) {
            setListViewModel((app.cloud.CloudFileViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing drops pending bits, but 0x8 alone satisfies every mask
            // in executeBindings, so nothing is skipped.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(CloudFileFragment viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setListViewModel(CloudFileViewModel viewModel) {
        this.listViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        // Bit 0x4 makes the next pass re-register the new model's LiveData and recompute
        // visibility.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

}
