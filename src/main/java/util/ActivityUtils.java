package util;

import android.app.Activity;

/**
 * Activity state helpers.
 */
public class ActivityUtils {

    /**
     * True when there is no activity, or it is finishing or destroyed.
     */
    public static boolean isDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
