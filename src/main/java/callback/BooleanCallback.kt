package callback

/**
 * A one-value callback (e.g. a yes/no result, or the ids to act on).
 */
fun interface BooleanCallback<T> {
    operator fun invoke(value: T)
}
