/*
 * Builds a centred confirm dialog with a title, a message, and cancel and OK buttons, where only
 * OK reaches the listener. The constructor inflates the layout, fills in both texts, wires both
 * buttons and sizes the window, so the dialog is ready before it is shown. showDialog creates and
 * shows it in one call; a listener set afterwards still works, because onClick reads the field
 * only when a click happens.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.luck.picture.lib.R;

public class CommonDialog extends Dialog implements View.OnClickListener {

    private OnConfirmListener listener;

    public CommonDialog(Context context, String title, String hint) {
        super(context, R.style.Picture_Theme_Dialog);
        setContentView(R.layout.ps_common_dialog);
        Button btn_cancel = findViewById(R.id.btn_cancel);
        Button btn_ok = findViewById(R.id.btn_commit);
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tv_content = findViewById(R.id.tv_content);
        tvTitle.setText(title);
        tv_content.setText(hint);
        btn_cancel.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        initWindow();
    }

    /**
     * 初始化
     */
    private void initWindow() {
        // The window wraps its content and is centred; setAttributes writes the changed parameters
        // back so they take effect.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getWindow().setWindowAnimations(R.style.PictureThemeDialogWindowStyle);
        getWindow().setAttributes(params);
    }

    /**
     * 显示
     */
    public static CommonDialog showDialog(Context context, String title, String hint) {
        CommonDialog dialog = new CommonDialog(context, title, hint);
        dialog.show();
        return dialog;
    }

    /**
     * 设置监听器
     */
    public void setOnDialogEventListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * 监听
     *
     * @param v the view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Both buttons dismiss. OK dismisses first and then notifies, and with no listener set it
        // behaves exactly like cancel.
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_commit) {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    /**
     * Fired only by the OK button, never by cancel.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }
}
