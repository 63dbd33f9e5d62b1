/*
 * Adapts a BooleanCallback to ParamCallback, passing the argument through unchanged.
 */
package app.callback

import app.function.BooleanCallback

class FunctionActionOne(val func: BooleanCallback) : ParamCallback {
    override fun call(param: Any?) {
        func.invoke(param)
    }
}
