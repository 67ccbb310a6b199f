/*
 * Maps the three text views of the dialog_fileinfo layout into ThreeTextBinding. mapBindings fills
 * a 4-slot array with the root LinearLayout in slot 0 and the first, second and third text views
 * in slots 1 to 3, as the static table registers them. The layout has no variables or observed
 * fields, so dirtyFlags only tracks whether a rebind was requested. executeBindings simply clears
 * it under the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elbetia.monitor.R;

public class ThreeTextBindingImpl extends ThreeTextBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.first_text, 1);
        sViewsWithIds.put(R.id.second_text, 2);
        sViewsWithIds.put(R.id.third_text, 3);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * -1 marks the binding pending until the constructor's invalidateAll sets 0x1; after
     * executeBindings resets it to 0, hasPendingBindings returns false.
     */
    private long dirtyFlags = -1L;
    public ThreeTextBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, sIncludes, sViewsWithIds));
    }
    private ThreeTextBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        // Slot 0 is the root; its tag is cleared, and setRootTag then attaches this binding so it
        // can be found from the root view.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables: there is nothing to set.
        return true;
    }

    /**
     * Marks all bindings dirty and requests a rebind.
     */
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // No fields are observed, so no change can trigger a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
