package app.perf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * <p>Handler associated with a HandlerThread</p>
 */
public class ThreadHandler extends Handler {

    private ThreadHandler(final Looper looper) {
        super(looper);
    }

    /**
     * Create a new instance of {@link ThreadHandler} which is backed by a new thread.
     *
     * @param name The name of the internal HandlerThread.
     *
     * @return The new ThreadHandler instance.
     */
    public static final ThreadHandler createWithThread(final String name) {
        HandlerThread thread = new HandlerThread(name);
        // The thread must be started before getLooper, which waits until its looper exists; the
        // thread keeps running until that looper is quit.
        thread.start();
        return new ThreadHandler(thread.getLooper());
    }

}
