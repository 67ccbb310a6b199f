/*
 * Returns a drawable resource recoloured with a fill colour. mutate() gives the drawable its own
 * state, so setColor on a GradientDrawable leaves other users of that resource unchanged. Other
 * drawable types come back uncoloured.
 */
package com.elbetia.monitor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {
    public static Drawable tintDrawable(Context context, int drawableRes, int fillColor) {
        Drawable drawable = context.getDrawable(drawableRes).mutate();
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(fillColor);
        }
        return drawable;
    }
}
