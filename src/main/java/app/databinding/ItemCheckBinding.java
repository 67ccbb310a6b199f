/*
 * Binds a list-item layout with a check box and no data expressions. The public constructor has
 * mapBindings fill a five-slot array from sViewsWithIds. The private one casts slots 1 to 4 into
 * the base class's fields, clears the root's tag, registers the binding on the root and schedules
 * a pass. hasPendingBindings is true only between invalidateAll and the next executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elbetia.monitor.R;

public class ItemCheckBinding extends ItemCheckBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.layout1, 1);
        sViewsWithIds.put(R.id.text_view, 2);
        sViewsWithIds.put(R.id.label_new, 3);
        sViewsWithIds.put(R.id.check_box, 4);
    }


    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1;

    public ItemCheckBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemCheckBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                             Object[] bindings) {
        // Slot 3, mapped from R.id.label_new, becomes the ImageView field, and slot 1, from
        // R.id.layout1, becomes the inner LinearLayout.
        super(bindingComponent, root, 0
                , (CheckBox) bindings[4]
                , (ImageView) bindings[3]
                , (LinearLayout) bindings[1]
                , (TextView) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Nothing in the layout is bound to data, so a pass only clears the flag set by invalidateAll.
     */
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

    /**
     * Overwrites the flags rather than ORing into them, then asks ViewDataBinding to schedule
     * executeBindings; the constructor calls it last, after every field is assigned.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
