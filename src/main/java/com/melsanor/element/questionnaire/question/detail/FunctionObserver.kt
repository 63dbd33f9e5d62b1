package com.melsanor.element.questionnaire.question.detail

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that hands each value to [function]; two such observers are equal when they wrap the same function.
 */
class FunctionObserver(private val function: (Boolean?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Observers are equal when they wrap the same function, so two wrappers of one lambda count as
     * the same observer.
     */
    override fun equals(other: Any?): Boolean = other is Observer<*> && other is FunctionAdapter
            && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode() = getFunctionDelegate().hashCode()

    override fun onChanged(t: Any?) {
        // A value that is not a Boolean or null fails this cast.
        function.invoke((t as Boolean?))
    }
}
