/*
 * Concrete binding for the radio-tab list layout. It finds fourteen views through mapBindings,
 * styles the title once, and routes clicks on the back icon and action button to the fragment's
 * onViewClicked. Bit 0x1 marks a new view model and bit 0x2 a full invalidation. executeBindings
 * rebuilds the click listener for either bit, while the title background depends on no variable
 * and is drawn only on invalidation. The listener captures the fragment, so setViewModel must
 * request a rebind for clicks to reach a new one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

import app.binding.ImageBindingAdapter;
import app.filelist.FileListFragment;
import com.elbetia.monitor.R;

public class RadioTabBindingImpl extends RadioTabBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    // views
    private final LinearLayout rootLayout;

    // click listener
    private RadioTabClickListener clickListener;

    // dirty flag
    private long dirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.tabRadioGroup, 6);
        sViewsWithIds.put(R.id.tabAll, 7);
        sViewsWithIds.put(R.id.tabLocal, 8);
        sViewsWithIds.put(R.id.tabCloud, 9);
        sViewsWithIds.put(R.id.refreshLayout, 10);
        sViewsWithIds.put(R.id.itemList, 11);
        sViewsWithIds.put(R.id.tabGroupLayout, 12);
        sViewsWithIds.put(R.id.emptyText, 13);
    }

    public RadioTabBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private RadioTabBindingImpl(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        // Slot 9 (tabCloud) fills the second radio field and slot 8 (tabLocal) the third, so the
        // field names follow parameter position, not the id order in sViewsWithIds.
        super(bindingComponent, root, 0, (AppBarLayout) bindings[4], (TextView) bindings[2],
            (Button) bindings[3], (AppCompatImageView) bindings[1], (LinearLayout) bindings[12], (RadioGroup) bindings[6],
            (RadioButton) bindings[7], (RadioButton) bindings[9], (RadioButton) bindings[8],
            (RecyclerView) bindings[11], (SwipeRefreshLayout) bindings[10], (TextView) bindings[13],
            (Toolbar) bindings[5]
        );
        titleText.setTag(null);
        actionButton.setTag(null);
        backIcon.setTag(null);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 so the first pass styles the title. Because 0x3 includes 0x2, that
        // pass also runs the listener block, which leaves both listeners null while no view model
        // is set.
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
        FileListFragment viewModel = this.viewModel;
        // variables
        RadioTabClickListener viewModelClickListener = null;

        // The listener object is created once and reused. withViewModel points it at the current
        // fragment and yields null for a null fragment.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                RadioTabClickListener listener = this.clickListener;
                if (listener == null) {
                    listener = new RadioTabClickListener();
                    this.clickListener = listener;
                }
                viewModelClickListener = listener.withViewModel(viewModel);
            }
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The color is resolved from the title view's own resources at bind time. The
            // remaining numeric and null arguments pass to the adapter unchanged.
            ImageBindingAdapter.setRoundBackground(this.titleText, getColorFromResource(this.titleText, R.color.delete_bar_bg), 6.0F, null, null);
        }

        // binding views
        if ((dirtyFlags & 0x3L) != 0) {
            this.actionButton.setOnClickListener(viewModelClickListener);
            this.backIcon.setOnClickListener(viewModelClickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int status) {
        return false;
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
    public void setViewModel(FileListFragment viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the viewModel id is accepted; a value that is not a FileListFragment fails the cast
        // with ClassCastException.
        if (com.elbetia.monitor.BR.viewModel == variableId) {
            setViewModel((app.filelist.FileListFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Holds the fragment shared by both click targets. onClick calls the fragment without a null
     * check; this holds because a null fragment makes withViewModel return null, so no listener is
     * attached.
     */
    public static class RadioTabClickListener implements View.OnClickListener {
        private FileListFragment viewModel;

        @Override
        public void onClick(View v) {
            viewModel.onViewClicked(v);
        }

        public RadioTabClickListener withViewModel(FileListFragment viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }
    }
}
