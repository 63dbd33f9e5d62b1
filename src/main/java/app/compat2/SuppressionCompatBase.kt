/*
 * Passes suppressed exceptions to Throwable.addSuppressed when the device reports SDK 19 or
 * higher, or when no SDK level can be read, and otherwise falls back to the inherited
 * implementation.
 */
package app.compat2

import app.compat.SuppressionBase

open class SuppressionCompatBase : SuppressionBase() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isAtLeastSdk(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    private fun isAtLeastSdk(sdkInt: Int): Boolean {
        val currentSdk = SdkVersionHolder.sdkInt
        // A null level counts as new enough, so off Android, where the Build class cannot be
        // loaded, the platform method is used.
        return currentSdk == null || currentSdk >= sdkInt
    }

    private object SdkVersionHolder {
        /**
         * The object is initialized on first access, so the reflective lookup runs once; any
         * exception or a value of zero or less becomes null.
         */
        val sdkInt: Int? = run {
            runCatching {
                val buildClass = Class.forName("android.os.Build\$VERSION")
                val field = buildClass.getField("SDK_INT")
                field.get(null) as? Int
            }.getOrNull()?.takeIf { it > 0 }
        }
    }
}
