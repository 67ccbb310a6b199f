/*
 * Binds a calendar card layout that has no data expressions and exposes its views through the base
 * class's fields. The public constructor asks mapBindings for a seven-slot array built from
 * sViewsWithIds. The private one casts the slots, clears the root's tag, attaches the binding to
 * the root with setRootTag and calls invalidateAll. Later passes only reset mDirtyFlags, which is
 * what hasPendingBindings reports.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.elbetia.monitor.R;
import com.elbetia.monitor.widget.ncalendar.calendar.MonthCalendar;

public class CalendarBinding extends CalendarBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 6 go to the six views with ids and slot 0 to the root; for example R.id.calendar
     * fills slot 4, which the private constructor casts to MonthCalendar.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_month, 1);
        sViewsWithIds.put(R.id.tv_today, 2);
        sViewsWithIds.put(R.id.tv_cal_month, 3);
        sViewsWithIds.put(R.id.calendar, 4);
        sViewsWithIds.put(R.id.card_view, 5);
        sViewsWithIds.put(R.id.image_view, 6);
    }


    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1;

    public CalendarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private CalendarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                            Object[] bindings) {
        // Argument order must match the base constructor: slot 3 becomes tvLabel1, slot 1 tvLabel2
        // and slot 2 tvLabel3, which is not slot order.
        super(bindingComponent, root, 0
                , (CardView) bindings[5]
                , (AppCompatImageView) bindings[6]
                , (MonthCalendar) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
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
