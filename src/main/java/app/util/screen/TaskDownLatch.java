package app.util.screen;

import java.util.BitSet;

/**
 * Runs an action once every one of count tasks has reported done: each task marks its own index
 * (a repeated mark counts once); the last mark runs the action. With no tasks it runs at once;
 * after destroy it never runs.
 */
public class TaskDownLatch {
    private final int count;
    private final Runnable onAllDone;
    private final BitSet done = new BitSet();
    private boolean fired;

    public TaskDownLatch(int count, Runnable onAllDone) {
        this.count = count;
        this.onAllDone = onAllDone;
        if (count <= 0) {
            fire();
        }
    }

    public void markComplete(int index) {
        synchronized (this) {
            if (index < 0 || index >= count) {
                return;
            }
            done.set(index);
            if (done.cardinality() < count) {
                return;
            }
        }
        fire();
    }

    private void fire() {
        synchronized (this) {
            if (fired) {
                return;
            }
            fired = true;
        }
        if (onAllDone != null) {
            onAllDone.run();
        }
    }

    /** The screen that waited is gone: the action no longer runs. */
    public synchronized void destroy() {
        fired = true;
    }

    @Override
    public synchronized String toString() {
        return "TaskDownLatch{" + done.cardinality() + "/" + count + "}";
    }
}
