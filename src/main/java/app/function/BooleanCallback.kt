package app.function

/**
 * A callback taking one value of any type.
 */
fun interface BooleanCallback {
    operator fun invoke(param: Any?)
}
