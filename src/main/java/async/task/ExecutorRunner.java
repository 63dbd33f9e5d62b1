/*
 * Runs a Callable on a given Executor and returns a Play services Task. The Task completes with
 * the callable's return value, or with the exception thrown either by the callable or by handing
 * the job to the executor.
 */
package async.task;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class ExecutorRunner {
    public final com.google.android.gms.tasks.Task runAsync(Executor executor, final Callable callable) {
        final com.google.android.gms.tasks.TaskCompletionSource future = new com.google.android.gms.tasks.TaskCompletionSource();
        try {
            executor.execute(new Runnable() {
                public final void run() {
                    try {
                        future.setResult(callable.call());
                    } catch (Exception e) {
                        future.setException(e);
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures during submission, such as an executor rejecting the Runnable, so
            // the returned Task still completes instead of staying pending.
            future.setException(e);
        }
        return future.getTask();
    }
}
