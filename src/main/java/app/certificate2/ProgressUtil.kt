/*
 * Provides the progress-completion test used by the certificate items and an Observer wrapper
 * whose equality lets a registered observer be removed later.
 */
package app.certificate2

import androidx.lifecycle.Observer
import com.library.util.NumberUtil
import cx.BooleanCallback
import kotlin.jvm.internal.FunctionAdapter

object ProgressUtil {
    fun isComplete(progress: String?): Boolean {
        return isFullProgress(progress)
    }

    fun isFullProgress(progress: String?): Boolean {
        // The threshold tolerates float rounding near one: "1" and "0.99999" pass, "0.9999" fails.
        return NumberUtil.parseFloat(progress) >= 0.99999f
    }

    // Observer backed by a function; observers wrapping the same function are equal, so one can be removed again
    class FunctionObserver(private val function: BooleanCallback) : Observer<Any?>, FunctionAdapter {
        override fun getFunctionDelegate(): Function<*> = function

        override fun onChanged(t: Any?) {
            function.invoke(t)
        }

        override fun equals(other: Any?): Boolean {
            // Compares against any Observer that is also a FunctionAdapter, and hashCode uses the
            // same delegate so equal wrappers hash alike.
            return if (other !is Observer<*> || other !is FunctionAdapter) {
                false
            } else functionDelegate == other.functionDelegate
        }

        override fun hashCode(): Int {
            return functionDelegate.hashCode()
        }
    }
}
