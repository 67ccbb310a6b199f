/*
 * Holds the four views of the check-box item layout as final public fields. The constructor hands
 * the binding component, root and local field count to ViewDataBinding, then stores the views
 * exactly as the subclass passes them.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemCheckBindingBase extends ViewDataBinding {

    public final CheckBox checkBox;
    public final ImageView imageView;
    public final LinearLayout layout;
    public final TextView textView;

    protected ItemCheckBindingBase(Object bindingComponent, View root, int localFieldCount
        , CheckBox checkBox
        , ImageView imageView
        , LinearLayout layout
        , TextView textView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.checkBox = checkBox;
        this.imageView = imageView;
        this.layout = layout;
        this.textView = textView;
    }


}
