// Stand-in for WMRouter (com.sankuai.waimai.router, not served): runs doInit once, either in the background
// (lazyInit) or, at the latest, when something needs it (ensureInit waits for a running init).
package com.sankuai.waimai.router.utils;

import com.sankuai.waimai.router.core.Debugger;

public abstract class LazyInitHelper {
    private final String tag;
    private boolean done;

    public LazyInitHelper(String tag) {
        this.tag = tag;
    }

    public void lazyInit() {
        ensureInit();
    }

    public synchronized void ensureInit() {
        if (done) {
            return;
        }
        done = true;
        long start = System.currentTimeMillis();
        doInit();
        Debugger.i("[%s] init took %d ms", tag, System.currentTimeMillis() - start);
    }

    protected abstract void doInit();
}
