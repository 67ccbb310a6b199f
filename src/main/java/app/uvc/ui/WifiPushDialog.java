/*
 * Shows a bottom sheet that edits the wireless push settings held in a WifiPushConfig and starts
 * or stops RemoteCameraService. The settings load once in onCreate and are saved on every spinner
 * or switch change and on each button press. The service counts as running whenever
 * RemoteCameraService.getInstance() is non-null, and the button text, inputs and status text are
 * set to match. The access address reaches the sheet through an EventBus message, so the dialog
 * stays registered from onCreate or show until onStop.
 */
package app.uvc.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.databinding.FormBinding;
import app.log.ToastUtil;

import com.elbetia.monitor.R;
import com.elbetia.monitor.bean.MessageEvent;
import com.elbetia.monitor.bean.WifiPushConfig;
import com.elbetia.monitor.service.RemoteCameraService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiPushDialog extends BottomSheetDialog {
    FormBinding binding;
    WifiPushConfig config;

    public WifiPushDialog(Context context) {
        super(context, R.style.BottomSheetDialogTheme);
        // Inflated against a throwaway LinearLayout without attaching to it, so the layout's
        // parameters resolve; the content view is set here, before onCreate runs.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_wifipush, new LinearLayout(getContext()), false);
        setContentView(binding.getRoot());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        config = new WifiPushConfig().get();

        binding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String port = binding.editText1.getText().toString();
                // A blank port keeps the stored port and shows an error toast. The password is
                // stored even when empty.
                if (!TextUtils.isEmpty(port))
                    config.setPort(port);
                else
                    ToastUtil.showError("端口不能为空");

                String password = binding.editText.getText().toString();
                config.setPassword(password);
                config.save();

                Intent intent = new Intent(getContext(), RemoteCameraService.class);
                // A live instance means the service is running, so this press stops it and unlocks
                // the inputs; otherwise it starts the service and locks them. The address text is
                // not set on start: it arrives later through the event handled in
                // onEventMainThread.
                if (RemoteCameraService.getInstance() != null) {

                    getContext().stopService(intent);

                    binding.textView.setText("服务未开启");
                    binding.button.setText("开启服务");
                    binding.editText.setEnabled(true);
                    binding.editText1.setEnabled(true);
                    binding.spinner.setEnabled(true);

                } else {
                    getContext().startService(intent);

                    binding.button.setText("关闭服务");
                    binding.editText.setEnabled(false);
                    binding.editText1.setEnabled(false);
                    binding.spinner.setEnabled(false);
                }

            }
        });

        // Reopening while the service runs shows its current address and locks the same controls
        // as the start branch.
        if (RemoteCameraService.getInstance() != null) {
            binding.textView.setText(RemoteCameraService.getInstance().getUrl());

            binding.button.setText("关闭服务");
            binding.editText.setEnabled(false);
            binding.editText1.setEnabled(false);
            binding.spinner.setEnabled(false);

        }

        //设置事件处理
        binding.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the shown text, then tries to open it with any app that handles a VIEW
                // intent.
                com.blankj.utilcode.util.ClipboardUtils.copyText(binding.textView.getText().toString());
                ToastUtil.showSuccess("已复制到剪贴板");

                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(binding.textView.getText().toString()));
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // The text is not an address any app can open
                }
            }
        });

        binding.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the shown address as plain text with an app that handles ACTION_SEND.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "无线图传访问地址：");
                intent.putExtra(Intent.EXTRA_TEXT, binding.textView.getText().toString());
                getContext().startActivity(intent);
            }
        });
        // The stored value is a spinner position, set before the listener is attached. Each later
        // selection saves the position unchanged.
        binding.spinner.setSelection(config.getQxd());
        binding.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                config.setQxd(position);
                config.save();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Set before the listener is attached, so restoring the saved state does not trigger a
        // save.
        binding.switchButton.setChecked(config.isAudio());
        binding.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                config.setAudio(isChecked);
                config.save();
            }
        });

        binding.editText.setText(config.getPassword());
        binding.editText1.setText(config.getPort());

    }

    /**
     * Delivered on the main thread, so it can update views. Only the start message is handled, and
     * its payload's toString becomes the shown address that the copy and share actions use.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        switch (event.getMessage()) {
            case "event_onwifipushstart":
                binding.textView.setText(event.getObj().toString());
                break;
        }
    }

    /**
     * Paired with the registration in onCreate and show, so the dialog receives no events while
     * stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void show() {
        super.show();
        // Shown again after a dismiss: onCreate does not run again, so register here.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }
}
