/*
 * Android logger that writes debug and error messages only while enabled is true. Because enabled
 * is a var, logging can be switched at runtime.
 */
package app.log

internal class SwitchableLogger(var enabled: Boolean) : TagLogger {
    private fun prefixTag(tag: String): String {
        // For example, the tag "net" is logged as "AS/net".
        return "AS/$tag"
    }

    val isEnabled: Boolean
        get() {
            return enabled
        }

    override fun debug(tag: String, message: String) {
        if (isEnabled) android.util.Log.d(prefixTag(tag), message)
    }

    override fun error(tag: String, message: String, throwable: Throwable) {
        if (isEnabled) android.util.Log.e(prefixTag(tag), message, throwable)
    }
}
