/*
 * Base for dialogs whose subclasses supply a layout resource and two view hooks. onCreate inflates
 * that layout, sizes the window from the display metrics, and then calls findViews followed by
 * setupViews. The width falls back to 90% of the screen width when the width ratio is 0, and the
 * height keeps the window's own value unless a height ratio is set. widthRatio, heightRatio and
 * backgroundResId are read but never assigned in this class, so as written each stays 0 and those
 * fallbacks apply.
 */
package app.uvc.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog基类
 */
public
abstract class BaseDialog extends Dialog {

    // 用于标识布局的View
    protected View contentView;
    // 上下文
    public Context context;
    // 事件监听
    public BaseDialogListener listener;
    // 背景资源ID
    private int backgroundResId;
    // 宽度比例
    private float widthRatio;
    // 高度比例
    private float heightRatio;

    public float getWidthRatio() {
        return widthRatio;
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    // 屏幕宽度
    public int screenWidth;

    // 屏幕高度
    public int screenHeight;

    /**
     * The context is kept in the context field, which onCreate uses to inflate the layout and read
     * the display metrics.
     */
    protected BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        // 去掉窗口默认标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 去掉状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // getLayoutResId must return a nonzero id. A return of 0 throws a NullPointerException
        // naming the subclass, before any window sizing.
        int layoutResId = getLayoutResId();
        if (layoutResId != 0) {
            contentView = inflater.inflate(layoutResId, null);
            // The content must be set here because findViews at the end of onCreate looks subclass
            // views up in this inflated tree.
            setContentView(contentView);
        } else {
            throw new NullPointerException(this.getClass().getSimpleName() + "没有设置资源文件");
        }

        // 获得dialog的window窗口
        Window window = getWindow();
        // 获得window窗口的属性
        WindowManager.LayoutParams attr = window.getAttributes();
        // 获取屏幕分辨率
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        // Example: on a 1080-pixel-wide screen with a width ratio of 0, the width becomes
        // (int)(1080 * 0.9) = 972.
        screenHeight = outMetrics.heightPixels;
        screenWidth = outMetrics.widthPixels;
        // 计算宽高
        attr.width = (getWidthRatio() != 0) ?((int) (screenWidth * widthRatio)) :((int) (screenWidth * 0.9));
        // A height ratio of 0 leaves attr.height as the window already had it.
        if (getHeightRatio() != 0) {
            attr.height = ((int) (screenHeight * heightRatio));
        }

        // 设置窗口背景
        if (backgroundResId != 0) {
            window.setBackgroundDrawableResource(backgroundResId);
        }

        // 将属性设置给窗口
        window.setAttributes(attr);

        // 查找控件
        findViews();
        // 设置 视图
        setupViews();
    }

    /**
     * Stores the listener in the public field. This class never calls it, and BaseDialogListener
     * declares no methods.
     */
    public void setListener(BaseDialogListener listener) {
        this.listener = listener;
    }

    /**
     * 查找控件
     */
    protected abstract void findViews();

    /**
     * 获得layout的资源id
     */
    protected abstract int getLayoutResId();

    /**
     * 给view设置属性
     */
    protected abstract void setupViews();

    /**
     * Declares no methods, so it only types the object that subclasses may keep in listener.
     */
    public interface BaseDialogListener {

    }
}
