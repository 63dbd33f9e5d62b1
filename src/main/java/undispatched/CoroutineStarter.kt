/*
 * Runs a suspending block at once in the calling thread, with no dispatcher, and turns its
 * immediate outcome into either a resumption or a return value. startCoroutineWithContext resumes
 * the completion itself. The other two functions pass the outcome through scope.A0 and return a
 * value or COROUTINE_SUSPENDED; they differ only in how a timeout of their own scope is treated.
 */
package undispatched

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.a2_2
import kotlinx.coroutines.internal.i0_2
import kotlinx.coroutines.internal.x_2
import app.coroutine.trace.ContinuationUtil

internal fun startCoroutineWithContext(block: suspend (Any?) -> Any?, receiver: Any?, completion: Continuation<Any?>) {
    val continuation: Continuation<Any?> = ContinuationUtil.checkCompletion(completion)
    val result = try {
        val context = continuation.context
        // The value returned here is handed back to i0_2.f in finally, so that happens whether the
        // block returns, suspends or throws.
        val oldValue = i0_2.i(context, null)
        try {
            ContinuationUtil.checkFrame(continuation)
            block.startCoroutineUninterceptedOrReturn(receiver, continuation)
        } finally {
            i0_2.f(context, oldValue)
        }
    } catch (e: Throwable) {
        // If the block fails synchronously, then treat it as a failure of that coroutine
        continuation.resumeWithException(e)
        return
    }
    // COROUTINE_SUSPENDED means the block will resume the continuation later, so resuming here as
    // well would complete it twice.
    if (result !== COROUTINE_SUSPENDED) {
        continuation.resume(result)
    }
}

internal fun <T, R> startUndispatchedOrReturn(
    scope: x_2<T>,
    value: R,
    block: suspend R.() -> T
): Any? {
    val r: Any? = try {
        block.startCoroutineUninterceptedOrReturn(value, scope)
    } catch (e: Throwable) {
        // A synchronous throw is wrapped instead of rethrown, so it goes through A0 like a normal
        // result.
        CompletedExceptionally(e)
    }
    if (r === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state: Any? = scope.A0(r)
    if (state === a2_2.b) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) throw state.cause
    return a2_2.h(state)
}

internal fun <T : Any, R> startUndispatchedOrReturnIgnoreTimeout(
    scope: x_2<T>,
    value: R,
    block: suspend R.() -> T
): Any? {
    val r: Any? = try {
        block.startCoroutineUninterceptedOrReturn(value, scope)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (r === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val result: Any? = scope.A0(r)
    if (result === a2_2.b) return COROUTINE_SUSPENDED
    if (result is CompletedExceptionally) {
        val cause = result.cause
        // A timeout raised for this same scope is ignored, and the block's own result or exception
        // is used instead.
        if (cause is TimeoutCancellationException && cause.coroutine === scope) {
            if (r is CompletedExceptionally) throw r.cause
            return r
        } else {
            throw cause
        }
    }
    return a2_2.h(result)
}
