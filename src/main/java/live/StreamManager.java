/*
 * Lazily creates one shared instance whose executor runs the submitted push tasks one at a time,
 * in submission order, on a single thread named StreamManager.
 */
package live;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the live push work on one background thread.
 */
public class StreamManager {
    private static StreamManager instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "StreamManager");
        // As a daemon thread, a task still running or queued here does not keep the JVM alive.
        thread.setDaemon(true);
        return thread;
    });

    public static synchronized StreamManager getInstance() {
        if (instance == null) {
            instance = new StreamManager();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
