/*
 * Finds the Java module name of a continuation's class by reflection, chaining Class.getModule,
 * Module.getDescriptor and ModuleDescriptor.name. The three Method handles are looked up on first
 * use and cached. If the lookup fails, the NO_LOOKUP sentinel is cached instead, so reflection is
 * never retried and every later call returns null.
 */
package app.coroutine.trace

import java.lang.reflect.Method
import kotlin.coroutines.jvm.internal.BaseContinuationImpl

object ModuleNameResolver {

    /**
     * Null means no lookup has been tried yet.
     */
    private var cachedLookup: LookupMethods? = null

    /**
     * Sentinel with no methods, recognised by identity rather than by its contents.
     */
    private val NO_LOOKUP =
        LookupMethods(
            null,
            null,
            null
        )

    fun getModuleName(continuation: BaseContinuationImpl): String? {
        var lookup = cachedLookup
        if (lookup == null) {
            lookup = createLookup(continuation)
        }
        if (lookup === NO_LOOKUP) return null
        val getModuleMethod = lookup.getModuleMethod
        val module = getModuleMethod?.invoke(continuation.javaClass) ?: return null

        val getDescriptorMethod = lookup.getDescriptorMethod
        // An unnamed module has no descriptor, so continuations from classpath code end here with
        // null.
        val descriptor = getDescriptorMethod?.invoke(module) ?: return null

        val nameMethod = lookup.nameMethod
        val moduleName = nameMethod?.invoke(descriptor)

        return moduleName as? String
    }

    private fun createLookup(impl: BaseContinuationImpl): LookupMethods {
        return try {
            // Throws on runtimes whose Class has no getModule, which sends control to the catch
            // block.
            val getModule = Class::class.java.getDeclaredMethod("getModule")
            val getDescriptor =
                impl.javaClass.classLoader.loadClass("java.lang.Module").getDeclaredMethod("getDescriptor")
            val name =
                impl.javaClass.classLoader.loadClass("java.lang.module.ModuleDescriptor")
                    .getDeclaredMethod("name")

            val lookup = LookupMethods(getModule, getDescriptor, name)
            cachedLookup = lookup
            return lookup
        } catch (e: Exception) {
            // Caching the failure makes later calls return null at once instead of repeating the
            // failing reflection.
            cachedLookup =
                NO_LOOKUP
            return NO_LOOKUP
        }
    }

    private class LookupMethods(
        val getModuleMethod: Method?,
        val getDescriptorMethod: Method?,
        val nameMethod: Method?
    )
}
