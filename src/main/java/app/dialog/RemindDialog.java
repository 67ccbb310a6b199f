/*
 * Shows a centred dialog with one message and a single OK button. The constructor inflates the
 * layout, sets the message and sizes the window. create only calls the constructor, so the caller
 * must still call show. When a listener is set, OK hands the click to it and does not dismiss,
 * which leaves closing the dialog to the listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.luck.picture.lib.R;

public class RemindDialog extends Dialog implements View.OnClickListener {

    private final TextView contentView;
    private final TextView okButton;
    private OnOkClickListener listener;

    public RemindDialog(Context context, String hint) {
        super(context, R.style.Picture_Theme_Dialog);
        setContentView(R.layout.ps_remind_dialog);
        okButton = findViewById(R.id.btnOk);
        contentView = findViewById(R.id.tv_content);

        contentView.setText(hint);

        okButton.setOnClickListener(this);

        initWindow();
    }

    /**
     * Unlike CommonDialog.showDialog, this does not display the dialog.
     */
    public static RemindDialog create(Context context, String hint) {
        return new RemindDialog(context, hint);
    }

    private void initWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getWindow().setWindowAnimations(R.style.PictureThemeDialogWindowStyle);
        getWindow().setAttributes(params);
    }

    /**
     * 设置监听器
     */
    public void setOnDialogClickListener(OnOkClickListener listener) {
        this.listener = listener;
    }

    /**
     * 监听
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With a listener set, the dialog stays open unless the listener dismisses it; without
        // one, OK just dismisses.
        if (id == R.id.btnOk) {
            if (null != listener)
                listener.onClick(v);
            else
                dismiss();
        }
    }

    public interface OnOkClickListener {
        void onClick(View v);
    }
}
