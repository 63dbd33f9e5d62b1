/*
 * Implements w_2 on top of JobSupport by forwarding each override to an inherited method; value
 * and failure completions both end in z0, the failure first wrapped in a b0_2.
 */
package kotlinx.coroutines;

import kotlin.coroutines.Continuation;

public final class x_2 extends JobSupport implements w_2 {
    public x_2(w1_2 job) {
        super(true);
        // The job, null when built by y_2.a, goes to t0 after super(true).
        t0(job);
    }

    @Override
    public Object d() {
        return g0();
    }

    @Override
    public Object e(Continuation continuation) {
        Object result = T(continuation);
        kotlin.coroutines.intrinsics.a_2.e();
        return result;
    }

    @Override
    public boolean k0() {
        return true;
    }

    @Override
    public boolean m(Object value) {
        return z0(value);
    }

    @Override
    public boolean l(Throwable exception) {
        return z0(new b0_2(exception, false, 2, null));
    }
}
