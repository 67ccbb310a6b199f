package adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbetia.monitor.R;
import com.elbetia.monitor.bean.IconBean;
import com.elbetia.monitor.mvvm.base.BaseRecyclerAdapter;

import holder.RecyclerViewHolder;

/**
 * The membership benefits: an icon over its name and a one-line description.
 */
public class IconAdapter extends BaseRecyclerAdapter<IconBean> {
    /** type: the caller's style key; "0" is the one style there is. */
    public IconAdapter(Context context, String type) {
        super(context);
    }

    @Override
    public void convert(RecyclerViewHolder vh, IconBean item, int position) {
        vh.<ImageView>getView(R.id.iv_icon).setImageResource(item.getIcon());
        vh.<TextView>getView(R.id.tv_icon_name).setText(item.getName());
        vh.<TextView>getView(R.id.tv_icon_desc).setText(item.getDesc());
    }

    @Override
    public int getLayoutIdForType(int viewType) {
        return R.layout.item_member_icon;
    }
}
