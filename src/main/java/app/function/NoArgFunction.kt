package app.function

/**
 * A callback without a value.
 */
fun interface NoArgFunction {
    operator fun invoke()
}
