/*
 * Forwards a Boolean to each callback in list order, printing and skipping any Exception so the
 * rest still run.
 */
package app.callback

import app.function.BooleanCallback

class BooleanActionList(val actions: List<ParamCallback>) : ParamCallback {
    constructor(func: BooleanCallback) : this(
        listOf(
            FunctionActionOne(func)
        )
    )

    fun callAll(bool: Boolean) {
        for (action in actions!!) {
            try {
                action.call(bool)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun call(param: Any?) {
        // A null or non-Boolean argument throws at this cast before any callback runs.
        callAll(param as Boolean)
    }
}
