/*
 * Exposes the six views of the calendar layout as final public fields, so callers reach them
 * without lookups. The constructor passes the binding component, root view and local field count
 * to ViewDataBinding, then stores each view as given, with no null checks.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.elbetia.monitor.widget.ncalendar.calendar.MonthCalendar;

public abstract class CalendarBindingBase extends ViewDataBinding {

    public final CardView cardView;
    public final AppCompatImageView imageView;
    /**
     * Typed as the app's MonthCalendar widget, so callers can use its own methods without a cast.
     */
    public final MonthCalendar calendar;
    public final TextView tvLabel1;
    public final TextView tvLabel2;
    public final TextView tvLabel3;

    protected CalendarBindingBase(Object bindingComponent, View root, int localFieldCount
        , CardView cardView
        , AppCompatImageView imageView
        , MonthCalendar calendar
        , TextView tvLabel1
        , TextView tvLabel2
        , TextView tvLabel3
    ) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.imageView = imageView;
        this.calendar = calendar;
        this.tvLabel1 = tvLabel1;
        this.tvLabel2 = tvLabel2;
        this.tvLabel3 = tvLabel3;
    }


}
