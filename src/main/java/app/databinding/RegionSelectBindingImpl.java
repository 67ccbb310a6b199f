/*
 * Supplies the region selection views to the base class and runs a binding pass that sets nothing
 * on any view. The constructor maps six slots, with slot 0 the FrameLayout root found by tag and
 * slots 1 to 5 found by id. It then schedules a pass that only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.elbetia.monitor.R;

public class RegionSelectBindingImpl extends RegionSelectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.regionSelectView, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.selectTitleText, 3);
        sViewsWithIds.put(R.id.selectValueText, 4);
        sViewsWithIds.put(R.id.selectSubtitleText, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    // runtime flags
    private long mDirtyFlags = -1L;

    public RegionSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RegionSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order differs from slot order: titleText is slot 3, subtitleText slot 5,
        // regionSelectView slot 1, valueText slot 4 and container slot 2, matching the id table
        // above.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (com.elbetia.monitor.widget.RegionSelectView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
        default:
            return false;
        }
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables: there is nothing to set.
        return true;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 0 (0x1) is the only flag; hasPendingBindings reports true from here until
            // executeBindings clears it.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }



    @Override
    protected void executeBindings() {
        // Nothing is bound, so the pass only clears the flags under the lock; afterwards
        // hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
