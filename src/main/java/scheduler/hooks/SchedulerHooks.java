/*
 * Resolves schedulers through two optional hooks: initScheduler builds a scheduler from a
 * Callable, and decorateScheduler can replace an existing one. Each volatile hook field is read
 * once into a local, so the null check and the call use the same hook even if it is swapped
 * concurrently. A throwable from a hook or Callable is rethrown through Exceptions.propagate, and
 * initScheduler rejects a null result.
 */
package scheduler.hooks;

import java.util.Objects;
import java.util.concurrent.Callable;

import io.reactivex.Scheduler;

import io.reactivex.functions.Function;

public final class SchedulerHooks {
    private static volatile Function<Scheduler, Scheduler> schedulerHook;
    private static volatile Function<Callable<Scheduler>, Scheduler> initSchedulerHook;

    /**
     * Checked throwables come back wrapped in a RuntimeException; runtime exceptions and errors
     * are rethrown as they are.
     */
    static <T, R> R applyHook(Function<T, R> f, T t) {
        try {
            return f.apply(t);
        } catch (Throwable ex) {
            throw io.reactivex.exceptions.Exceptions.propagate(ex);
        }
    }

    /**
     * The hook receives the Callable itself, not its result, so the hook decides whether the
     * default scheduler is ever built.
     */
    static Scheduler applyInitHook(Function<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> s) {
        Scheduler scheduler = applyHook(f, s);
        Objects.requireNonNull(scheduler, "Scheduler Callable returned null");
        return scheduler;
    }

    static Scheduler callScheduler(Callable<Scheduler> s) {
        try {
            Scheduler scheduler = s.call();
            Objects.requireNonNull(scheduler, "Scheduler Callable returned null");
            return scheduler;
        } catch (Throwable ex) {
            throw io.reactivex.exceptions.Exceptions.propagate(ex);
        }
    }

    public static Scheduler initScheduler(Callable<Scheduler> defaultScheduler) {
        Objects.requireNonNull(defaultScheduler, "scheduler == null");
        Function<Callable<Scheduler>, Scheduler> hook = initSchedulerHook;
        if (hook == null) {
            return callScheduler(defaultScheduler);
        }
        return applyInitHook(hook, defaultScheduler);
    }

    /**
     * With no hook set, the scheduler passes through unchanged.
     */
    public static Scheduler decorateScheduler(Scheduler scheduler) {
        Objects.requireNonNull(scheduler, "scheduler == null");
        Function<Scheduler, Scheduler> hook = schedulerHook;
        if (hook == null) {
            return scheduler;
        }
        return applyHook(hook, scheduler);
    }
}
