/*
 * Exposes the list layout's two RecyclerViews and three text views as final public fields,
 * assigned once in the constructor after ViewDataBinding receives the binding component, root view
 * and local field count. Each field holds the view the subclass passes in that position.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListBindingBase extends ViewDataBinding {

    public final TextView tvEmpty;
    public final RecyclerView listTop;
    public final RecyclerView listBottom;
    public final TextView tvHeader;
    public final TextView tvFooter;

    protected ListBindingBase(Object bindingComponent, View root, int localFieldCount
        , TextView tvEmpty
        , RecyclerView listTop
        , RecyclerView listBottom
        , TextView tvHeader
        , TextView tvFooter
    ) {
        super(bindingComponent, root, localFieldCount);
        this.tvEmpty = tvEmpty;
        this.listTop = listTop;
        this.listBottom = listBottom;
        this.tvHeader = tvHeader;
        this.tvFooter = tvFooter;
    }


}
