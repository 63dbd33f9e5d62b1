package com.melsanor.support.networklib.api;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts a fixed number of parallel tasks down: each finished task calls next(), a failed one
 * failure(). The first failure is reported once; when every task has called next() and none
 * failed, onComplete is reported.
 */
public class AsyncObj {

    public interface AsyncRespond {
        void onComplete();

        void failure();

        void next();
    }

    private final AtomicInteger remaining;
    private final AtomicBoolean failed = new AtomicBoolean(false);
    private final AsyncRespond respond;

    private AsyncObj(int count, AsyncRespond respond) {
        this.remaining = new AtomicInteger(count);
        this.respond = respond;
    }

    public static AsyncObj build(int count, AsyncRespond respond) {
        return new AsyncObj(count, respond);
    }

    public void next() {
        respond.next();
        if (remaining.decrementAndGet() == 0 && !failed.get()) {
            respond.onComplete();
        }
    }

    public void failure() {
        if (failed.compareAndSet(false, true)) {
            respond.failure();
        }
    }
}
