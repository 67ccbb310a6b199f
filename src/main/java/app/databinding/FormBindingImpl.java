/*
 * Builds the form binding from an inflated view tree. A static table maps eight view ids to slots
 * 1 to 8 of the array that mapBindings fills, slot 0 holds the root LinearLayout, and the
 * constructor casts each slot into the matching FormBinding field. The layout has no variables or
 * observed fields, so dirtyFlags only records that a rebind was requested, and executeBindings
 * just clears it. invalidateAll, hasPendingBindings and executeBindings share dirtyFlags under the
 * object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elbetia.monitor.R;

public class FormBindingImpl extends FormBinding   {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers must match the indexes the private constructor reads; for example
        // R.id.spinner goes to slot 4, which is cast to Spinner and passed as the spinner
        // argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout, 1);
        sViewsWithIds.put(R.id.textView, 2);
        sViewsWithIds.put(R.id.imageView, 3);
        sViewsWithIds.put(R.id.spinner, 4);
        sViewsWithIds.put(R.id.switchButton, 5);
        sViewsWithIds.put(R.id.editText1, 6);
        sViewsWithIds.put(R.id.editText, 7);
        sViewsWithIds.put(R.id.button, 8);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Starts at -1 (all bits set), so the binding counts as pending until executeBindings first
     * clears it.
     */
    private long dirtyFlags = -1L;
    public FormBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        // The 9 is the array size: slot 0 for the root plus the 8 ids registered in the table.
        this(component, view, ViewDataBinding.mapBindings(component, view, 9, sIncludes, sViewsWithIds));
    }
    private FormBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0
            , (Button) bindings[8]
            , (EditText) bindings[7]
            , (EditText) bindings[6]
            , (ImageView) bindings[3]
            , (LinearLayout) bindings[1]
            , (Spinner) bindings[4]
            , (Switch) bindings[5]
            , (TextView) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Once the root's tag is cleared, setRootTag attaches this binding to the root view, so
        // the binding can later be found from that view.
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Sets the single dirty bit and schedules the first executeBindings pass.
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
            // Any nonzero value, including the initial -1, counts as pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // The base was given 0 local fields, so no observed change can ever call for a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
