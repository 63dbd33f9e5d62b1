/*
 * Static forwarders to JobKt__JobKt: each method passes its arguments unchanged to the method of
 * the same name there and returns its result when it has one, so nothing is computed in this
 * class.
 */
package kotlinx.coroutines;

import java.util.concurrent.CancellationException;
import kotlin.coroutines.CoroutineContext;

public abstract class y1_2 {
    public static final z_2 a(w1_2 job) {
        return JobKt__JobKt.a(job);
    }

    public static final void c(CoroutineContext coroutineContext, CancellationException cancellationException) {
        JobKt__JobKt.c(coroutineContext, cancellationException);
    }

    public static final void d(w1_2 job, String message, Throwable cause) {
        JobKt__JobKt.d(job, message, cause);
    }

    public static final void g(CoroutineContext coroutineContext, CancellationException cancellationException) {
        JobKt__JobKt.g(coroutineContext, cancellationException);
    }

    public static final b1 i(w1_2 job, b1 disposableHandle) {
        return JobKt__JobKt.i(job, disposableHandle);
    }

    public static final void j(CoroutineContext coroutineContext) {
        JobKt__JobKt.j(coroutineContext);
    }

    public static final void k(w1_2 job) {
        JobKt__JobKt.k(job);
    }

    public static final w1_2 l(CoroutineContext coroutineContext) {
        return JobKt__JobKt.l(coroutineContext);
    }

    /**
     * This and the other methods taking mask and marker forward both values as given; no bit of
     * the mask is tested here.
     */
    public static z_2 b(w1_2 job, int mask, Object marker) {
        return JobKt__JobKt.b(job, mask, marker);
    }

    public static void e(CoroutineContext coroutineContext, CancellationException cancellationException, int mask, Object marker) {
        JobKt__JobKt.e(coroutineContext, cancellationException, mask, marker);
    }

    public static void f(w1_2 job, String message, Throwable cause, int mask, Object marker) {
        JobKt__JobKt.f(job, message, cause, mask, marker);
    }

    public static void h(CoroutineContext coroutineContext, CancellationException cancellationException, int mask, Object marker) {
        JobKt__JobKt.h(coroutineContext, cancellationException, mask, marker);
    }

    /**
     * m and n forward the same job, flag and child arguments, n adding mask and marker.
     */
    public static final b1 m(w1_2 job, boolean flag, z1_2 childJob) {
        return JobKt__JobKt.m(job, flag, childJob);
    }

    public static b1 n(w1_2 job, boolean flag, z1_2 childJob, int mask, Object marker) {
        return JobKt__JobKt.n(job, flag, childJob, mask, marker);
    }
}
