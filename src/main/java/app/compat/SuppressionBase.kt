/*
 * Provides overridable hooks for attaching a suppressed exception, creating a Random and supplying
 * a time source; the suppression hook reaches Throwable.addSuppressed through reflection, looked
 * up once when ThrowableMethods is first used.
 */
package app.compat

import java.lang.reflect.Method
import kotlin.collections.n_2
import kotlin.random.Random

abstract class SuppressionBase {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // If no matching method was found, nothing is attached.
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun newRandom(): Random = kotlin.random.b_2()

    abstract fun timeSource(): kotlin.time.a_2

    object ThrowableMethods {
        private val methods: Array<Method> = Throwable::class.java.methods

        val getSuppressedMethod: Method? = methods
            .firstOrNull { it.name == "getSuppressed" }
        val addSuppressedMethod: Method? = methods
            .firstOrNull { it.name == "addSuppressed" && n_2.B0(it.parameterTypes) == Throwable::class.java }
    }
}
