package callback

/**
 * A callback without a value (e.g. "done").
 */
fun interface NoArgFunction {
    operator fun invoke()
}
