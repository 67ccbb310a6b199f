/*
 * Declares the five views of a region selection layout, namely three text views, a
 * RegionSelectView and a container, as final public fields. The subclass sets them once through
 * the protected constructor, and the class declares no variable fields or setters.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elbetia.monitor.widget.RegionSelectView;

public abstract class RegionSelectBinding extends ViewDataBinding {

    protected RegionSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleText, TextView subtitleText, RegionSelectView regionSelectView, TextView valueText,
            LinearLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.regionSelectView = regionSelectView;
        this.valueText = valueText;
        this.container = container;
    }

    public final TextView titleText;

    public final TextView subtitleText;

    public final RegionSelectView regionSelectView;

    public final TextView valueText;

    public final LinearLayout container;
}
