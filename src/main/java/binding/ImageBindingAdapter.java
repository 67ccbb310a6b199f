package binding;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Static binding adapters of the image and shape attributes: an image loaded from its address, and a
 * solid background in a colour with rounded corners (radius in dp), an optional stroke colour, and an
 * oval in place of the rectangle.
 */
public class ImageBindingAdapter {

    public static void loadImage(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    public static void setRoundBackground(View view, int color, float radius, Integer strokeColor, Boolean oval) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        if (oval != null && oval) {
            drawable.setShape(GradientDrawable.OVAL);
        } else {
            drawable.setCornerRadius(radius * view.getResources().getDisplayMetrics().density);
        }
        if (strokeColor != null) {
            drawable.setStroke(Math.max(1, Math.round(view.getResources().getDisplayMetrics().density)), strokeColor);
        }
        view.setBackground(drawable);
    }
}
