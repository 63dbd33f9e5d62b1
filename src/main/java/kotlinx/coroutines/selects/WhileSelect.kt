package kotlinx.coroutines.selects

import kotlin.coroutines.coroutineContext

/**
 * whileSelect {
 *      block1 { }
 *      block2 { }
 * }
 * equals :
 * do {
 *      val condition = select {
 *          block1 { }
 *          block2 { }
 *      }
 * } while(condition)
 */
suspend fun whileSelect(builder: SelectImplementation<Boolean>.() -> Unit) {
    do {
        // A new SelectImplementation per pass, so clauses are registered afresh; looping stops
        // once select.p() returns false.
        val select = SelectImplementation<Boolean>(coroutineContext)
        builder.invoke(select)
    } while (select.p())
}
