/*
 * Holds the single outcome of an asynchronous operation. Whichever of setResult or setException
 * runs first under the shared lock marks it done, stores its value, wakes threads waiting on the
 * lock and runs listener notification. Every later call to either setter is ignored.
 */
package async.task;

import compat.Casts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ResultFuture extends tasks.Task {
    public boolean done;
    public Object result;
    public Exception exception;
    public final Object lock = new Object();
    public List listeners = new ArrayList<>();

    public final void setException(Exception exception) {
        synchronized (this.lock) {
            // The done check makes completion one-shot, so these setters reach notifyListeners at
            // most once and never after the list has been set to null.
            if (!this.done) {
                this.done = true;
                this.exception = exception;
                this.lock.notifyAll();
                notifyListeners();
            }
        }
    }

    public final void setResult(Object t) {
        synchronized (this.lock) {
            if (!this.done) {
                this.done = true;
                this.result = t;
                this.lock.notifyAll();
                notifyListeners();
            }
        }
    }

    public final void notifyListeners() {
        synchronized (this.lock) {
            Iterator iterator = this.listeners.iterator();
            if (iterator.hasNext()) {
                Casts.check(iterator.next());
                // Any registered listener fails with a NullPointerException.
                try {
                    throw null;
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            // After notification no listener list is kept, so the list exists only while the
            // outcome is still pending.
            this.listeners = null;
        }
    }
}
