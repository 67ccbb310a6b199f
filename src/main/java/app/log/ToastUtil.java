package app.log;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.elbetia.monitor.R;

/**
 * Static helper for icon toasts. init must run once on the instance before any show call, because
 * every path uses the stored context.
 */
public class ToastUtil {
    private static Context context;
    private static Toast toast;
    private static ToastUtil instance;

    /**
     * Adds 0.5 before the int cast to round to nearest. For example, 10dp at density 2.75 gives
     * 27.5 + 0.5 = 28px.
     */
    private static int dpToPx(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f); // 四舍五入
    }

    public static ToastUtil getInstance() {
        if (instance == null) {
            instance = new ToastUtil();
        }
        return instance;
    }

    public static void showError(String message) {
        show(message, R.mipmap.toast_error, ContextCompat.getColor(context, R.color.toastDefaultTextColor), 0, true, R.drawable.toast_error_shape);
    }

    public static void showInfo(String message) {
        show(message, R.mipmap.toast_info, ContextCompat.getColor(context, R.color.toastDefaultTextColor), 0, true, R.drawable.toast_info_shape);
    }

    public static void showWarning(String message) {
        show(message, R.mipmap.toast_warning, ContextCompat.getColor(context, R.color.toastDefaultTextColor), 0, true, R.drawable.toast_warning_shape);
    }

    public static void showSuccess(String message) {
        show(message, R.mipmap.toast_success, ContextCompat.getColor(context, R.color.toastDefaultTextColor), 0, true, R.drawable.toast_success_shape);
    }

    /**
     * Reuses one shared Toast but inflates a fresh view on each call. The icon shows only when
     * showIcon is true and iconRes is nonzero. A textColor of 0 falls back to the default color,
     * so a fully transparent color cannot be passed. A backgroundRes of 0 keeps the layout's own
     * background. A duration of 0 is Toast.LENGTH_SHORT.
     */
    private static void show(String message, int iconRes, int textColor, int duration, boolean showIcon, int backgroundRes) {
        if (toast == null) {
            toast = new Toast(context);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        // 获取布局控件
        RelativeLayout toastContainer = view.findViewById(R.id.toast_container);
        ImageView toastIcon = view.findViewById(R.id.toast_icon);
        TextView toastMessage = view.findViewById(R.id.toast_message);

        // 判断是否显示 ICON
        if (showIcon && iconRes != 0) {
            toastIcon.setVisibility(View.VISIBLE);
            toastIcon.setImageDrawable(ContextCompat.getDrawable(context, iconRes)); // 设置图标
            toastMessage.setPadding(dpToPx(10), 0, 0, 0); // 设置文字的左边距
        } else {
            toastIcon.setVisibility(View.GONE);
            toastMessage.setPadding(0, 0, 0, 0); // 设置文字左边距为0
        }

        // 设置文字内容
        toastMessage.setText(message);

        // 设置文字颜色，未指定时使用默认颜色
        if (textColor != 0) {
            toastMessage.setTextColor(textColor);
        } else {
            toastMessage.setTextColor(ContextCompat.getColor(context, R.color.toastDefaultTextColor));
        }

        // 设置背景样式
        if (backgroundRes != 0) {
            // 使用系统适配的背景设置方法
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                toastContainer.setBackground(ContextCompat.getDrawable(context, backgroundRes)); // 使用 setBackground
            } else {
                toastContainer.setBackgroundDrawable(ContextCompat.getDrawable(context, backgroundRes)); // 兼容老版本的 setBackgroundDrawable
            }
        }

        // 设置文字样式
        toastMessage.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL)); // 设置文字样式

        // 设置自定义布局到 Toast 上
        toast.setView(view);

        // 设置显示时长
        toast.setDuration(duration);

        // 显示 Toast
        toast.show();
    }

    public void init(Context context) {
        // The first context passed is kept and later calls never replace it. The fields are
        // static, so all instances share them.
        if (this.context == null) {
            this.context = context;
        }
        if (toast == null) {
            toast = new Toast(this.context);
        }
    }
}
