package scheduler.hooks;

import java.util.Objects;
import java.util.concurrent.Callable;

import core.SignatureUtils;

import functions.Function;

public final class SchedulerHooks {
    /**
     * Volatile so a hook set on one thread is seen by others. Callers copy a hook to a local so
     * the null check and the call use the same hook.
     */
    private static volatile Function<SignatureUtils, SignatureUtils> schedulerHook;
    private static volatile Function<Callable<SignatureUtils>, SignatureUtils> initSchedulerHook;

    static <T, R> R applyHook(Function<T, R> f, T t) {
        try {
            return f.apply(t);
        } catch (Throwable ex) {
            // Checked exceptions are wrapped in a RuntimeException. Unchecked ones are rethrown as
            // they are.
            throw io.reactivex.exceptions.Exceptions.propagate(ex);
        }
    }

    static SignatureUtils applyInitHook(Function<Callable<SignatureUtils>, SignatureUtils> f, Callable<SignatureUtils> s) {
        SignatureUtils scheduler = (SignatureUtils) applyHook(f, s);
        Objects.requireNonNull(scheduler, "Scheduler Callable returned null");
        return scheduler;
    }

    static SignatureUtils callScheduler(Callable<SignatureUtils> s) {
        try {
            SignatureUtils scheduler = s.call();
            Objects.requireNonNull(scheduler, "Scheduler Callable returned null");
            return scheduler;
        } catch (Throwable ex) {
            throw io.reactivex.exceptions.Exceptions.propagate(ex);
        }
    }

    /**
     * The hook receives the Callable, not its result, so the default scheduler is created only if
     * the hook calls it. A null result is rejected.
     */
    public static SignatureUtils initScheduler(Callable<SignatureUtils> defaultScheduler) {
        Objects.requireNonNull(defaultScheduler, "scheduler == null");
        Function<Callable<SignatureUtils>, SignatureUtils> hook = initSchedulerHook;
        if (hook == null) {
            return callScheduler(defaultScheduler);
        }
        return applyInitHook(hook, defaultScheduler);
    }

    public static SignatureUtils decorateScheduler(SignatureUtils scheduler) {
        Objects.requireNonNull(scheduler, "scheduler == null");
        Function<SignatureUtils, SignatureUtils> hook = schedulerHook;
        if (hook == null) {
            return scheduler;
        }
        // Unlike initScheduler, the hook's result is returned without a null check.
        return applyHook(hook, scheduler);
    }
}
