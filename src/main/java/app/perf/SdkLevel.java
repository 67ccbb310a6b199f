/*
 * Answers API-level questions by comparing Build.VERSION.SDK_INT against platform version codes.
 * Every check is an at-least test, isJellyBean included, and Clock consults
 * supportsElapsedRealtimeNanos to choose its time source.
 */
package app.perf;

import android.os.Build;

/**
 * <p>Utility class for checking device SDK version</p>
 */
public final class SdkLevel {

    private static final boolean isSdkAtLeast(int targetSdkVersion) {
        return (Build.VERSION.SDK_INT >= targetSdkVersion);
    }

    public static boolean isJellyBean() {
        return isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN);
    }

    public static boolean isAtLeastJellyBeanMr1() {
        return isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1);
    }

    public static boolean isAtLeastJellyBeanMr2() {
        return isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2);
    }

    public static boolean isLollipopOrLater() {
        return isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * Uses the same threshold as isAtLeastJellyBeanMr1, API 17, the level that introduced
     * SystemClock.elapsedRealtimeNanos().
     */
    public static boolean supportsElapsedRealtimeNanos() {
        return isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1);
    }

    /**
     * Gives the same answer as isLollipopOrLater, but compares inline instead of going through
     * isSdkAtLeast.
     */
    public static boolean isLollipopOrLaterUnchecked() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    public static boolean isAtLeastMarshmallow() {
        return isSdkAtLeast(Build.VERSION_CODES.M);
    }
}
