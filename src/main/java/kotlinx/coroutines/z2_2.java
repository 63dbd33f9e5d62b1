/*
 * Checks the continuation's context with y1_2.j, then calls m on the intercepted continuation when
 * it is a g, and returns Unit or the object from a_2.e(), first releasing the frame through
 * ContinuationUtil in the latter case.
 */
package kotlinx.coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsJvmKt;
import app.coroutine.trace.ContinuationUtil;

public abstract class z2_2 {
    public static final Object a(Continuation continuation) {
        CoroutineContext context = continuation.getContext();
        y1_2.j(context);
        Continuation interceptedContinuation = IntrinsicsKt__IntrinsicsJvmKt.c(continuation);
        kotlinx.coroutines.internal.g intercepted = interceptedContinuation instanceof kotlinx.coroutines.internal.g
                ? (kotlinx.coroutines.internal.g) interceptedContinuation : null;
        Object result;
        // Not a g: nothing is called and Unit comes back at once.
        if (intercepted == null) {
            result = Unit.INSTANCE;
        } else if (intercepted.d.isDispatchNeeded(context)) {
            intercepted.m(context, Unit.INSTANCE);
            result = kotlin.coroutines.intrinsics.a_2.e();
        } else {
            // m gets the context plus a fresh y2_2 marker; its field a, read after m returns,
            // picks the branch: false gives a_2.e(), true defers to h_2.c.
            y2_2 undispatchedMarker = new y2_2();
            CoroutineContext markedContext = context.plus(undispatchedMarker);
            Unit unit = Unit.INSTANCE;
            intercepted.m(markedContext, unit);
            if (undispatchedMarker.a) {
                if (kotlinx.coroutines.internal.h_2.c(intercepted)) {
                    result = kotlin.coroutines.intrinsics.a_2.e();
                } else {
                    result = unit;
                }
            } else {
                result = kotlin.coroutines.intrinsics.a_2.e();
            }
        }
        // Both checks compare by reference with the object a_2.e() returns.
        if (result == kotlin.coroutines.intrinsics.a_2.e()) {
            ContinuationUtil.releaseFrame(continuation);
        }
        if (result == kotlin.coroutines.intrinsics.a_2.e()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
