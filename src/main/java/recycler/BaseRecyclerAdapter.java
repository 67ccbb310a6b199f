package recycler;

import android.content.Context;

import java.util.List;

/**
 * {@link com.elbetia.monitor.mvvm.base.BaseRecyclerAdapter} under another name, with the
 * listener setter and data getter its callers use.
 */
public abstract class BaseRecyclerAdapter<T> extends com.elbetia.monitor.mvvm.base.BaseRecyclerAdapter<T> {

    public BaseRecyclerAdapter(Context context) {
        super(context);
    }

    public BaseRecyclerAdapter(Context context, boolean hasHeader) {
        super(context, hasHeader);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        setOnItemClick(listener);
    }

    public List<T> getData() {
        return data;
    }
}
