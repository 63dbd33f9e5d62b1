/*
 * Hands out one process-wide AtomicInteger starting at 0.
 */
package com.melsanor.util;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class SharedCounter {

    public static AtomicInteger getCounter() {
        if (counter == null) {
            counter = CounterHolder.counter;
        }

        return counter;
    }

    public static AtomicInteger counter;

    /**
     * Class loading sets the holder's field once, so every caller gets the same counter.
     */
    public abstract static class CounterHolder {
        public static AtomicInteger counter = new AtomicInteger();
    }
}
