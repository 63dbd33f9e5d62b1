package property.delegate

/**
 * Property delegates, e.g. `var x: Boolean by DelegateFactory.create()` for a value that must be set
 * before it is read.
 */
object DelegateFactory {
    fun <T : Any> create(): NotNullProperty<T> = NotNullProperty()
}
