/*
 * Counts frames through countFrame() and turns them into rates on each update(): recentFps covers
 * the time since the previous update, and averageFps covers the time since the last reset(). Every
 * method synchronizes on the counter.
 */
package app.perf;

/**
 * <p>FPS counter</p>
 */
public class FpsCounter {

    private int frameCount;

    private long startNanos;

    private int lastFrameCount;

    private long lastNanos;

    private float recentFps;

    private float averageFps;

    public FpsCounter() {
        reset();
    }

    public synchronized void countFrame() {
        frameCount++;
    }

    public synchronized float getRecentFps() {
        return recentFps;
    }

    public synchronized float getAverageFps() {
        return averageFps;
    }

    public synchronized FpsCounter reset() {
        frameCount = lastFrameCount = 0;
        // Backdating by one nanosecond keeps both divisors in update() nonzero even when it reads
        // the same clock value.
        startNanos = lastNanos = Clock.now() - 1;
        return this;
    }

    public synchronized FpsCounter update() {
        final long nowNanos = Clock.now();
        final int frameCount = this.frameCount;
        // Example: 30 new frames over 500,000,000 ns since the last update gives 1e9 * 30 / 5e8 =
        // 60 fps.
        recentFps = 1000_000_000f * (frameCount - lastFrameCount) / (nowNanos - lastNanos);
        lastFrameCount = frameCount;
        lastNanos = nowNanos;
        averageFps = 1000_000_000f * frameCount / (nowNanos - startNanos);
        return this;
    }
}
