/*
 * Adapts a NoArgFunction to VoidCallback by invoking it on each call.
 */
package app.callback

import app.function.NoArgFunction

class FunctionActionZero(val func: NoArgFunction) : VoidCallback {
    override fun call() {
        func.invoke()
    }
}
