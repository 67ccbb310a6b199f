package dialog;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

/**
 * DialogX's CustomDialog under another name: a dialog showing a custom layout, whose binder gets
 * this dialog.
 */
public class CalendarDialog {
    private final CustomDialog dialog = CustomDialog.build();

    public static CalendarDialog build() {
        return new CalendarDialog();
    }

    public CalendarDialog setCustomView(OnBindView<CalendarDialog> onBindView) {
        dialog.setCustomView(new OnBindView<CustomDialog>(onBindView.getLayoutResId()) {
            @Override
            public void onBind(CustomDialog d, View v) {
                onBindView.onBind(CalendarDialog.this, v);
            }
        });
        return this;
    }

    public CalendarDialog setMaskColor(int color) {
        dialog.setMaskColor(color);
        return this;
    }

    public CalendarDialog show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
