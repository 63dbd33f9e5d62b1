package app.callback

/**
 * A callback taking one value of any type (e.g. the loaded items).
 */
fun interface BooleanCallback {
    operator fun invoke(value: Any?)
}
