package cx

/**
 * A one-value callback that is also a Kotlin function, so an observer wrapping it can compare by
 * the function it delegates to (the certificate items' progress observers).
 */
fun interface BooleanCallback : (Any?) -> Unit {
    override operator fun invoke(value: Any?)
}
