package app.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.databinding.adapters.ImageViewBindingAdapter;

/** The binding adapter that sets an image view's drawable (the library's ImageViewBindingAdapter.setImageDrawable). */
public class ImageDrawableAdapter extends ImageViewBindingAdapter {

    public static void setDrawable(ImageView view, Drawable drawable) {
        setImageDrawable(view, drawable);
    }
}
