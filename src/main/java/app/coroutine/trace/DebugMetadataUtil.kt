/*
 * Builds a StackTraceElement for a suspended coroutine. It combines the DebugMetadata annotation
 * on the continuation's class, the private label field read by reflection, and a module prefix
 * from ModuleNameResolver. A missing annotation gives null.
 */
package app.coroutine.trace

import java.lang.reflect.Field
import kotlin.coroutines.jvm.internal.BaseContinuationImpl

object DebugMetadataUtil {

    private fun getDebugMetadata(impl: BaseContinuationImpl): DebugMetadata? {
        return impl::class.java.getAnnotation(DebugMetadata::class.java)
    }

    private fun getLabel(impl: BaseContinuationImpl): Int {
        return try {
            var field: Field = impl::class.java.getDeclaredField("label")
            field.isAccessible = true
            // A non-Int or null label counts as 0, which the next line turns into -1.
            val label = field.get(impl) as? Int ?: 0
            // The raw label is shifted down by one before indexing l, so a label of 3 reads l[2].
            label - 1
        } catch (e: Exception) {
            return -1
        }
    }

    fun getStackTraceElement(impl: BaseContinuationImpl): StackTraceElement? {
        val debugMetadata = getDebugMetadata(impl) ?: return null
        if (debugMetadata.v >= 1) {
            val label = getLabel(impl)
            // A negative label, from a reflection failure or a raw label of 0, gives line number
            // -1 instead of indexing l.
            val lineNumber = if (label < 0) -1 else debugMetadata.l[label]
            val moduleName = ModuleNameResolver.getModuleName(impl)

            // With a module found, the class name becomes "module/class"; otherwise c is used
            // alone.
            return StackTraceElement(
                if (moduleName == null) debugMetadata.c else moduleName + "/" + debugMetadata.c,
                debugMetadata.m,
                debugMetadata.f,
                lineNumber
            )
        } else {
            return null
        }
    }
}
