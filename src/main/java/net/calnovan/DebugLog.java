/*
 * Logs at error level under tag OkHttp only when enabled, which starts false.
 */
package net.calnovan;

import android.util.Log;

public class DebugLog {

    private static boolean enabled = false;

    public static void log(String msg) {

        if (enabled) {
            Log.e("OkHttp", msg);
        }
    }
}
