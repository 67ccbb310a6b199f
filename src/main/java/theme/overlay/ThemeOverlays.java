/*
 * Wraps a Context with the materialThemeOverlay that a view's attributes or default style resolve
 * to. It then reapplies the view's own android:theme or app:theme on top, so that theme takes
 * precedence over the overlay. If no overlay is set, or the context is already a
 * ContextThemeWrapper with that same theme resource, the original context comes back unchanged.
 */
package theme.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.R;

import androidx.appcompat.view.ContextThemeWrapper;

public class ThemeOverlays {
    private static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    private static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

    private static int readThemeResId(Context context, AttributeSet attrs) {
        int themeResId;
        TypedArray themedAttributes = context.obtainStyledAttributes(attrs, themeAttrs);
        // Indices follow themeAttrs: 0 is android:theme, 1 is app:theme. A result of 0 means the
        // attribute is unset.
        int androidTheme = themedAttributes.getResourceId(0, 0);
        int appTheme = themedAttributes.getResourceId(1, 0);
        themedAttributes.recycle();
        // android:theme wins when both are set; 0 is returned when neither is.
        if (androidTheme != 0) {
            themeResId = androidTheme;
        } else {
            themeResId = appTheme;
        }
        return themeResId;
    }

    private static int readOverlayResId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Passing defStyleAttr and defStyleRes lets a default style supply the overlay when the
        // view's attributes do not.
        TypedArray overlayAttributes = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int materialOverlayResId = overlayAttributes.getResourceId(0, 0);
        overlayAttributes.recycle();
        return materialOverlayResId;
    }

    public static Context wrapWithOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int overlayResId = readOverlayResId(context, attrs, defStyleAttr, defStyleRes);
        // skip wrapping when the context already carries this overlay
        boolean shouldOverlay = !(context instanceof ContextThemeWrapper) || ((ContextThemeWrapper) context).getThemeResId() != overlayResId;
        if (overlayResId != 0 && shouldOverlay) {
            ContextThemeWrapper wrappedContext = new ContextThemeWrapper(context, overlayResId);
            int themeResId = readThemeResId(context, attrs);
            if (themeResId != 0) {
                // force true lets the view's theme overwrite values the overlay already set.
                wrappedContext.getTheme().applyStyle(themeResId, true);
            }
            return wrappedContext;
        }
        return context;
    }
}
