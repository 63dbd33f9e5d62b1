/*
 * Pass-through coroutine hooks: checkCompletion returns its argument as is, and checkFrame and
 * releaseFrame have empty bodies.
 */
package app.coroutine.trace

import kotlin.coroutines.Continuation

object ContinuationUtil {

    fun checkCompletion(completion: Continuation<*>): Continuation<*> {
        return completion
    }

    fun checkFrame(frame: Continuation<*>) {

    }

    fun releaseFrame(frame: Continuation<*>) {

    }
}
