/*
 * Lists the USB devices handed in at construction, one row each. A row shows the product name, or
 * the device path when that name is empty, and a line with the vendor id, product id and path. A
 * mark appears on the row equal to the selected device. setSelectedDevice moves that mark by
 * redrawing every row.
 */
package adapter;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elbetia.monitor.R;

import java.util.List;

import holder.RecyclerViewHolder;
import recycler.BaseRecyclerAdapter;

/**
 * Rows of the USB device list: product name, vendor and product id and device path; the open
 * device is marked.
 */
public class UsbDeviceAdapter extends BaseRecyclerAdapter<UsbDevice> {
    private UsbDevice selectedDevice;

    public UsbDeviceAdapter(Context context, List<UsbDevice> devices) {
        super(context);
        // A null list leaves the adapter empty rather than failing.
        if (devices != null) {
            data.addAll(devices);
        }
    }

    public void setSelectedDevice(UsbDevice device) {
        this.selectedDevice = device;
        notifyDataSetChanged();
    }

    @Override
    public void convert(RecyclerViewHolder vh, UsbDevice item, int position) {
        String name = item.getProductName();
        TextView nameView = vh.getView(R.id.tv_device_name);
        nameView.setText(TextUtils.isEmpty(name) ? item.getDeviceName() : name);
        TextView infoView = vh.getView(R.id.tv_device_info);
        infoView.setText(context.getString(R.string.usb_device_info, item.getVendorId(), item.getProductId(), item.getDeviceName()));
        // INVISIBLE rather than GONE keeps the mark's space in every row. A null selection equals
        // no device, so no row is marked.
        vh.getView(R.id.iv_device_selected).setVisibility(item.equals(selectedDevice) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getLayoutIdForType(int viewType) {
        return R.layout.item_usb_device;
    }
}
