package async.task;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class ExecutorRunner {
    /**
     * The returned task always completes, either with the callable's value or with an exception.
     */
    public final tasks.Task runAsync(Executor executor, final Callable callable) {
        final tasks.TaskCompletion future = new tasks.TaskCompletion();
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
            future.setException(e);
        }
        return future.getTask();
    }
}
