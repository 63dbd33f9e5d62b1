/*
 * Runs each callback in list order when called; the secondary constructor wraps one NoArgFunction
 * as a single-item list.
 */
package app.callback

import app.function.NoArgFunction

class ActionList(val actions: List<VoidCallback>) : VoidCallback {
    constructor(func: NoArgFunction) : this(
        listOf(
            FunctionActionZero(
                func
            )
        )
    )

    override fun call() {
        for (action in actions) {
            // Catching here keeps one failing callback from stopping the rest.
            try {
                action.call()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
