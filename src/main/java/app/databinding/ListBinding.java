/*
 * Binds a layout with two RecyclerViews, header and empty-state text, and no data expressions. The
 * public constructor obtains a six-slot array from mapBindings. The private one casts the slots
 * into the base class's fields, clears the root's tag, ties the binding to the root and calls
 * invalidateAll. Each binding pass only clears mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elbetia.monitor.R;

public class ListBinding extends ListBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers do not follow layout order: R.id.list_top fills slot 5 and R.id.list_bottom
     * slot 3, and the private constructor reads them back by those numbers.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_empty, 1);
        sViewsWithIds.put(R.id.tv_header2, 2);
        sViewsWithIds.put(R.id.list_bottom, 3);
        sViewsWithIds.put(R.id.tv_header, 4);
        sViewsWithIds.put(R.id.list_top, 5);
    }


    private final ConstraintLayout rootLayout;

    /**
     * Holds -1 until the constructor's invalidateAll sets 0x1.
     */
    private long mDirtyFlags = -1;

    public ListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                        Object[] bindings) {
        // Slot 2, from R.id.tv_header2, is stored as tvFooter, and slot 4, from R.id.tv_header, as
        // tvHeader.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (RecyclerView) bindings[5]
                , (RecyclerView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables: there is nothing to set.
        return true;
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
