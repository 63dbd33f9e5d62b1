/*
 * Creates and completes x_2 instances; d chooses between m and l from the state of a kotlin
 * Result.
 */
package kotlinx.coroutines;

import kotlin.Result;

public abstract class y_2 {
    public static final w_2 a(Object value) {
        x_2 completableDeferred = new x_2(null);
        // The value is passed to m right after construction, so the returned instance is already
        // completed through that call.
        completableDeferred.m(value);
        return completableDeferred;
    }

    public static final w_2 b(w1_2 job) {
        return new x_2(job);
    }

    public static w_2 c(w1_2 job, int mask, Object marker) {
        // Bit 0 of mask drops the job: mask 1 or 3 builds with null, mask 0 or 2 keeps the given
        // job.
        if ((mask & 1) != 0) {
            job = null;
        }
        return b(job);
    }

    public static final boolean d(w_2 completableDeferred, Object result) {
        // A success yields null here and goes to m as the raw result; a failure passes only its
        // throwable to l.
        Throwable exception = Result.exceptionOrNull_impl(result);
        return exception == null ? completableDeferred.m(result) : completableDeferred.l(exception);
    }
}
