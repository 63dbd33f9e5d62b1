/*
 * Thread factory that builds threads with the default factory, then sets the daemon flag and names
 * them prefix-1, prefix-2 and so on.
 */
package socketutil;

public class NamedThreadFactory implements java.util.concurrent.ThreadFactory {
    public final String namePrefix;
    public final boolean daemon;

    public NamedThreadFactory(String namePrefix, boolean daemon) {
        this.namePrefix = namePrefix;
        this.daemon = daemon;
    }

    public final java.util.concurrent.ThreadFactory defaultFactory
            = java.util.concurrent.Executors.defaultThreadFactory();
    /**
     * Starts at 1 and increments atomically, so concurrent calls get distinct numbers.
     */
    public final java.util.concurrent.atomic.AtomicInteger threadCount
            = new java.util.concurrent.atomic.AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = defaultFactory.newThread(r);
        thread.setDaemon(daemon);
        thread.setName(namePrefix + "-" + threadCount.getAndIncrement());
        return thread;
    }
}
