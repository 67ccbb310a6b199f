package util;

import android.os.Build;

/**
 * Android version checks.
 */
public class SdkVersionUtils {

    /**
     * All-files access (MANAGE_EXTERNAL_STORAGE) exists from Android 11 (API 30).
     */
    public static boolean supportsAllFilesAccess() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
