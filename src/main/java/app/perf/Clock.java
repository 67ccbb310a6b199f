/*
 * Supplies a process-wide nanosecond timestamp through now(), delegating to one shared instance
 * picked when the class loads: SystemClock.elapsedRealtimeNanos() when the flag allows and the SDK
 * supports it, otherwise System.nanoTime().
 */
package app.perf;

import android.annotation.SuppressLint;
import android.os.SystemClock;

/**
 * <p>Default clock implementation</p>
 */
public class Clock {

    public static boolean useElapsedRealtime = true;

    private static Clock instance;

    static {
        selectImpl();
    }

    private Clock() {
    }

    public static long now() {
        return instance.readNanos();
    }

    /**
     * Changing useElapsedRealtime has no effect until this runs again, because now() keeps using
     * the instance chosen here.
     */
    public static void selectImpl() {
        instance = (useElapsedRealtime && SdkLevel.supportsElapsedRealtimeNanos())
                ? new ElapsedRealtimeClock() : new Clock();
    }

    protected long readNanos() {
        return System.nanoTime();
    }

    @SuppressLint("NewApi")
    private static class ElapsedRealtimeClock extends Clock {

        private ElapsedRealtimeClock() {
            super();
        }

        @Override
        public long readNanos() {
            return SystemClock.elapsedRealtimeNanos();
        }
    }
}
