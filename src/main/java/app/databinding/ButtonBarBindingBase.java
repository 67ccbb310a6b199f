/*
 * Holds the four views of the button-bar layout as final public fields, set once in the
 * constructor after ViewDataBinding receives the binding component, root view and local field
 * count; the subclass supplies the views.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ButtonBarBindingBase extends ViewDataBinding {

    public final Button btnFirst;
    public final Button btnSecond;
    public final RecyclerView recyclerView;
    public final TextView tvTitle;

    protected ButtonBarBindingBase(Object bindingComponent, View root, int localFieldCount
        , Button btnFirst
        , Button btnSecond
        , RecyclerView recyclerView
        , TextView tvTitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnFirst = btnFirst;
        this.btnSecond = btnSecond;
        this.recyclerView = recyclerView;
        this.tvTitle = tvTitle;
    }


}
