/*
 * Bottom sheet that lists the USB devices reported by the camera helper, marks the helper's
 * current device, and switches the camera to a tapped device. The layout is inflated and set in
 * the constructor. onCreate then fetches the list, builds the adapter and wires the buttons. The
 * second button reloads the list and hides itself, and the first dismisses. Tapping an item closes
 * the current camera, dismisses the sheet, and requests permission for the chosen device one
 * second later.
 */
package app.uvc.ui;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elbetia.monitor.R;
import app.databinding.ButtonBarBindingBase;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jiangdg.usbcamera.UVCCameraHelper;

import adapter.UsbDeviceAdapter;
import recycler.BaseRecyclerAdapter;

import java.util.List;

/**
 * USB设备列表对话框
 */
public class UsbDeviceListDialog extends BottomSheetDialog {

    ButtonBarBindingBase binding;
    UVCCameraHelper cameraHelper;
    UsbDeviceAdapter adapter;
    List<UsbDevice> usbDevices;

    public UsbDeviceListDialog(@NonNull Context context, UVCCameraHelper helper) {
        super(context, R.style.BottomSheetDialogStyle);
        this.cameraHelper = helper;
        // Inflated in the constructor so that binding already exists when onCreate configures its
        // views.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_devicelist, null, false);
        setContentView(binding.getRoot());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        usbDevices = cameraHelper.getUsbDeviceList();

        adapter = new UsbDeviceAdapter(getContext(), usbDevices);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);

        // Called after setAdapter with the helper's current device, so the adapter can mark that
        // entry in the list.
        adapter.setSelectedDevice(cameraHelper.getUsbDevice());

        binding.btnSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usbDevices = cameraHelper.getUsbDeviceList();
                // Refills the adapter's own list in place instead of replacing it, then notifies
                // the adapter so the rows redraw.
                adapter.getData().clear();
                adapter.getData().addAll(usbDevices);
                adapter.notifyDataSetChanged();
                if (usbDevices.size() == 0) {
                    binding.tvTitle.setText(R.string.usb_devices_empty);
                } else {
                    binding.tvTitle.setText(R.string.usb_devices_have);
                }
                // Refresh works once: the button is hidden after its first use, and only reappears
                // if the dialog is built again.
                binding.btnSecond.setVisibility(View.GONE);
            }
        });
        binding.btnFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The one-second delay gives the close time to take effect before the permission
                // request. position is looked up in the adapter's list when the runnable runs, not
                // at tap time.
                cameraHelper.requestClose();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cameraHelper.requestPermission(adapter.getData().get(position));
                    }
                }, 1000);
                dismiss();
            }
        });

        // The title reflects the list as first loaded. The refresh button updates it the same way.
        if (usbDevices.size() == 0) {
            binding.tvTitle.setText(R.string.usb_devices_empty);
        } else {
            binding.tvTitle.setText(R.string.usb_devices_have);
        }
    }
}
