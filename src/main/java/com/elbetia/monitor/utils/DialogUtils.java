/*
 * Shows and hides one app-wide loading dialog kept in a static field, and shows a two-button
 * confirm dialog. showLoading does nothing while a loading dialog is already visible, so repeated
 * calls never stack dialogs. dismissLoading always clears the field, so the next showLoading
 * builds a new dialog with the new context and message.
 */
package com.elbetia.monitor.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.TextView;

import com.elbetia.monitor.R;

public class DialogUtils {
    /**
     * Holds at most one loading dialog. It is null when none has been shown or after
     * dismissLoading.
     */
    private static Dialog loadingDialog;

    public static void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The field is cleared even if dismiss throws, so a failed dismiss never blocks the
            // next show.
            loadingDialog = null;
        }
    }

    public static boolean isLoadingShowing() {
        return loadingDialog!=null&&loadingDialog.isShowing();
    }

    /**
     * 显示加载的对话框
     */
    private static void showLoadingInternal(Context context, String message, boolean isCancelable) {
        // While a dialog is showing, the new message and cancelable flag are ignored.
        if(isLoadingShowing()){
            return;
        }
        loadingDialog = new Dialog(context, R.style.loading_dialog_style);
        loadingDialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_loading, null));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(isCancelable);

        TextView messageTv = loadingDialog.findViewById(R.id.tv_message);
        // A null or empty message keeps the layout's default text.
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }

        WindowManager.LayoutParams params = loadingDialog.getWindow().getAttributes();
        // The window is 80 dp wide and high. The transparent window background lets
        // only the layout's own background show.
        params.width = com.blankj.utilcode.util.ConvertUtils.dp2px(80.0F);
        params.height = com.blankj.utilcode.util.ConvertUtils.dp2px(80.0F);
        loadingDialog.getWindow().setAttributes(params);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        loadingDialog.show();
    }

    public static void showLoading(Context context, String message) {
        // The dialog can be cancelled with the back key, but never by touching outside it.
        showLoadingInternal(context, message, true);
    }

    public static void showConfirmDialog(Context context, String content, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        // Either listener may be null. The buttons read 取消 (cancel) and 确定 (confirm), and the
        // dialog closes after either is pressed.
        builder.setNegativeButton("取消", negative).setPositiveButton("确定", positive).setMessage(content).show();
    }

}
