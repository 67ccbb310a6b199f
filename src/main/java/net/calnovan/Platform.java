/*
 * Chooses a platform once, when the class loads, and that choice sets how execute runs tasks. When
 * android.os.Build loads and SDK_INT is nonzero, tasks are posted to the Android main thread.
 * Otherwise each task goes to a cached thread pool.
 */
package net.calnovan;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Platform {
    private static final Platform instance = findPlatform();

    public static Platform getInstance() {
        // Logs which platform was chosen each time the instance is fetched.
        DebugLog.log(instance.getClass().toString());
        return instance;
    }

    private static Platform findPlatform() {
        try {
            // The class lookup throws ClassNotFoundException off Android; the code catches it and
            // falls back to the base Platform.
            Class.forName("android.os.Build");
            if (Build.VERSION.SDK_INT != 0) {
                return new AndroidPlatform();
            }
        } catch (ClassNotFoundException e) {
        }
        return new Platform();
    }

    public Executor createExecutor() {
        return Executors.newCachedThreadPool();
    }

    public void execute(Runnable runnable) {
        // Calls createExecutor on every call, so the base platform builds a new cached thread pool
        // for each task.
        createExecutor().execute(runnable);
    }

    static class AndroidPlatform extends Platform {
        @Override
        public Executor createExecutor() {
            return new MainThreadExecutor();
        }

        static class MainThreadExecutor implements Executor {
            private final Handler handler = new Handler(Looper.getMainLooper());

            MainThreadExecutor() {
            }

            @Override
            public void execute(Runnable r) {
                // Queues r on the main looper; it runs later on the main thread, in posting order.
                this.handler.post(r);
            }
        }
    }
}
