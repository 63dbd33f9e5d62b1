package app.rxjava.hooks;

import java.util.concurrent.Callable;

import lw.t_2;

import nw.h_2;

public abstract class RxSchedulerHooks {

    public static volatile h_2 applyHook;

    public static volatile h_2 callableHook;

    /**
     * Any Throwable thrown by f is passed through a_2.a and rethrown.
     */
    public static Object apply(h_2 f, Object param) {
        try {
            return f.apply(param);
        } catch (Throwable ex) {
            throw io.reactivex.rxjava3.exceptions.a_2.a(ex);
        }
    }

    public static t_2 applyHookToCallable(h_2 func, Callable s) {
        t_2 scheduler = (t_2) apply(func, s);
        // A null result is turned into a NullPointerException rather than being returned.
        if (scheduler == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return scheduler;
    }

    public static t_2 callScheduler(Callable s) {
        try {
            // The null check sits inside the try, so its NullPointerException also goes through
            // a_2.a.
            t_2 scheduler = (t_2) s.call();
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (Throwable ex) {
            throw io.reactivex.rxjava3.exceptions.a_2.a(ex);
        }
    }

    public static t_2 initScheduler(Callable s) {
        if (s == null) {
            throw new NullPointerException("scheduler == null");
        }
        // With no applyHook the Callable is called directly. Otherwise the hook receives the
        // uncalled Callable, and its result is used.
        h_2 f = applyHook;
        if (f == null) {
            return callScheduler(s);
        }
        return applyHookToCallable(f, s);
    }

    public static t_2 wrapScheduler(t_2 s) {
        if (s == null) {
            throw new NullPointerException("scheduler == null");
        }
        h_2 f = callableHook;
        // With no callableHook the scheduler is returned unchanged.
        if (f == null) {
            return s;
        }
        return (t_2) apply(f, s);
    }
}
