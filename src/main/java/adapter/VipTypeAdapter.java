package adapter;

import android.content.Context;
import android.graphics.Color;

import com.elbetia.monitor.R;
import com.elbetia.monitor.bean.VipType;
import com.elbetia.monitor.mvvm.base.BaseRecyclerAdapter;

import java.util.ArrayList;

import holder.RecyclerViewHolder;

/**
 * The VIP packages in a row of cards: name, price and the two tips; the checked package is
 * highlighted, and a tap checks the tapped one before the caller's listener hears of it.
 */
public class VipTypeAdapter extends BaseRecyclerAdapter<VipType> {
    /** type: the caller's style key; "0" is the one style there is. */
    public VipTypeAdapter(Context context, String type) {
        super(context);
    }

    @Override
    public void convert(RecyclerViewHolder vh, VipType item, int position) {
        vh.<android.widget.TextView>getView(R.id.tv_vip_name).setText(item.getName());
        vh.<android.widget.TextView>getView(R.id.tv_vip_price).setText("￥" + item.getPrice());
        vh.<android.widget.TextView>getView(R.id.tv_vip_tip).setText(item.getTip());
        vh.<android.widget.TextView>getView(R.id.tv_vip_tip2).setText(item.getTip2());
        vh.itemView.setSelected(item.isCheck());
        vh.itemView.setBackgroundColor(item.isCheck() ? Color.parseColor("#FFE0B2") : Color.WHITE);
    }

    @Override
    public int getLayoutIdForType(int viewType) {
        return R.layout.item_vip_type;
    }

    /**
     * The list handed in replaces the packages shown, so a repeated load does not list them twice.
     */
    @Override
    public void addItems(ArrayList<VipType> data) {
        if (data == null) return;
        this.data.clear();
        super.addItems(data);
    }

    @Override
    public void setOnItemClick(OnItemClickListener listener) {
        super.setOnItemClick((view, position) -> {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setCheck(i == position);
            }
            notifyDataSetChanged();
            if (listener != null) listener.onItemClick(view, position);
        });
    }
}
