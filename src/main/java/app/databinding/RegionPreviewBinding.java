/*
 * Declares the five views of a region preview layout, namely three text views, a container and a
 * RegionPreviewView, as final public fields. The subclass fills them once through the protected
 * constructor. It declares no variable fields or setters.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elbetia.monitor.widget.RegionPreviewView;

public abstract class RegionPreviewBinding extends ViewDataBinding {

    protected RegionPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleText, TextView subtitleText, TextView valueText, LinearLayout regionContainer,
            RegionPreviewView previewView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.regionContainer = regionContainer;
        this.previewView = previewView;
    }

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView valueText;

    public final LinearLayout regionContainer;

    public final RegionPreviewView previewView;
}
