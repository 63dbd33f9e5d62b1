/*
 * Runnable base with a volatile cancelled flag that subclasses poll; cancel only sets that flag.
 */
package task;

public abstract class CancelableTask implements Runnable {

    public volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
