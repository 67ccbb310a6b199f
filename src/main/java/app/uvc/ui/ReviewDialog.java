/*
 * Review prompt built on BaseDialog. It supplies the dialog_review layout, looks up its title,
 * rate, later and close views, and routes their clicks to an optional OnDialogClickListener.
 * Because BaseDialog.onCreate calls findViews and then setupViews, isRatingMode must be set before
 * the dialog is first shown to change the title and rate label. Back presses and outside taps do
 * not cancel it. Rate and close dismiss before notifying the listener, while later only notifies.
 */
package app.uvc.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbetia.monitor.R;

/**
 * 评论对话框控制器
 */
public class ReviewDialog extends BaseDialog {


    public interface OnDialogClickListener {
        void onRateClicked(View view);
        void onLaterClicked(View view);
        void onCloseClicked(View view);
    }

    /**
     * Read only in setupViews, so changing it after onCreate leaves the texts as they were.
     */
    boolean isRatingMode;
    OnDialogClickListener clickListener;
    TextView rateButton; // 去好评按钮
    TextView laterButton; // 稍后再说按钮
    ImageView closeButton; // 关闭按钮

    TextView titleView; // 标题文本框

    public ReviewDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_review;
    }

    @Override
    protected void findViews() {
        rateButton = findViewById(R.id.rate_button);
        laterButton = findViewById(R.id.later_button);
        closeButton = findViewById(R.id.close_button);
        titleView = findViewById(R.id.dialog_title);
    }

    @Override
    protected void setupViews() {
        if (isRatingMode) {
            titleView.setText(R.string.rating_dialog_title);
            rateButton.setText("给好评");
        }
        rateButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onRateClicked(v);
                }
            }
        });
        laterButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two buttons, this one does not dismiss. The dialog stays open
                // unless the listener closes it.
                if (clickListener != null) {
                    clickListener.onLaterClicked(v);
                }
            }
        });
        closeButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onCloseClicked(v);
                }
            }
        });

        this.setCancelable(false);

    }

    /**
     * Can be set before or after show, since each click reads the field when it happens. With
     * null, clicks only perform their dismiss.
     */
    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.clickListener = listener;
    }
}
