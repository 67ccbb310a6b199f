package app.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/** Reads a drawable resource for the bindings, as AppCompatResources does. */
public final class DrawableResources {

    private DrawableResources() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
