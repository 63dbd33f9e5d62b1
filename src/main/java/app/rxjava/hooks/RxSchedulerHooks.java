/*
 * Creates schedulers through optional, globally settable hook functions. initScheduler builds a
 * scheduler from a Callable, handing the Callable to applyHook when one is set. wrapScheduler
 * passes an existing scheduler through callableHook when one is set. Both reject null input.
 */
package app.rxjava.hooks;

import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Scheduler;

import io.reactivex.rxjava3.functions.Function;

public abstract class RxSchedulerHooks {

    /**
     * Volatile so a hook set on one thread is visible to others. Readers copy it to a local once,
     * so the null check and the call use the same value.
     */
    public static volatile Function applyHook;

    public static volatile Function callableHook;

    /**
     * Any Throwable thrown by f is passed through Exceptions.propagate and rethrown.
     */
    public static Object apply(Function f, Object param) {
        try {
            return f.apply(param);
        } catch (Throwable ex) {
            // RuntimeExceptions and Errors pass through unchanged; checked exceptions are wrapped
            // in a RuntimeException.
            throw io.reactivex.rxjava3.exceptions.Exceptions.propagate(ex);
        }
    }

    public static Scheduler applyHookToCallable(Function func, Callable s) {
        // The hook receives the Callable itself and must return a Scheduler. A null result becomes
        // an NPE, and another type fails the cast.
        Scheduler scheduler = (Scheduler) apply(func, s);
        if (scheduler == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return scheduler;
    }

    public static Scheduler callScheduler(Callable s) {
        try {
            Scheduler scheduler = (Scheduler) s.call();
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (Throwable ex) {
            throw io.reactivex.rxjava3.exceptions.Exceptions.propagate(ex);
        }
    }

    public static Scheduler initScheduler(Callable s) {
        if (s == null) {
            throw new NullPointerException("scheduler == null");
        }
        Function f = applyHook;
        if (f == null) {
            return callScheduler(s);
        }
        return applyHookToCallable(f, s);
    }

    public static Scheduler wrapScheduler(Scheduler s) {
        if (s == null) {
            throw new NullPointerException("scheduler == null");
        }
        Function f = callableHook;
        if (f == null) {
            return s;
        }
        return (Scheduler) apply(f, s);
    }
}
