/*
 * Property delegate for a non-null value that may be set after construction. Reading before the
 * first set throws IllegalStateException naming the property, and toString reports whether a value
 * exists yet.
 */
package property.delegate

import kotlin.reflect.KProperty

class NotNullProperty<T : Any>() : kotlin.properties.ReadWriteProperty<Any?, T> {
    private var value: T ? = null
    override fun getValue(thisRef: Any?, property: KProperty<*>) =
            value ?: throw IllegalStateException(
                    "Property ${property.name} should be initialized before get."
            )

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
    override fun toString() = "NotNullProperty(" + (value ?.let {
        "value=$it"
    } ?: "value not initialized yet") + ")"
}
