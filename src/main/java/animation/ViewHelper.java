package animation;

import android.view.View;

/**
 * Puts a row that AnimationAdapter does not animate again back at rest: fully opaque, unscaled,
 * unmoved and unrotated, with no animation left running on it.
 */
public class ViewHelper {

    public static void clear(View v) {
        v.animate().cancel();
        v.setAlpha(1);
        v.setScaleX(1);
        v.setScaleY(1);
        v.setTranslationX(0);
        v.setTranslationY(0);
        v.setRotation(0);
        v.setRotationX(0);
        v.setRotationY(0);
    }
}
