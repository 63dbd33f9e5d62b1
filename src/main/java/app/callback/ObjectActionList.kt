/*
 * Passes any argument, null included, to each callback in order; an Exception from one is printed
 * and the loop moves on.
 */
package app.callback

import app.function.BooleanCallback

class ObjectActionList(val actions: List<ParamCallback>) : ParamCallback {
    constructor(action: BooleanCallback) : this(
        listOf(
            FunctionActionOne(action)
        )
    )

    override fun call(param: Any?) {
        for (action in this.actions!!) {
            try {
                action.call(param)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
