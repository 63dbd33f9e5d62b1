package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.InvocationTargetException

/**
 * 在主线程调度
 */
object MainThreadDispatch {
    /**
     * Null when the handler cannot be created, because runCatching swallows any reflection
     * failure; callers must handle a missing dispatcher.
     */
    @JvmField
    val mainDispatcher: MainDispatcher? =
        runCatching { HandlerContext(createHandler(Looper.getMainLooper(), true)) }.getOrNull()

    /**
     * Creates [android.os.Handler] instance from given [looper].
     * @param looper looper used to create handler.
     * @param async whenever message scheduled by created handler should be asynchronous.
     * On [android.os.Build.VERSION_CODES.P] and higher [Handler.createAsync] is invoked,
     * below that the hidden async constructor is used when present.
     */
    @JvmStatic
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (!async) {
            return Handler(looper)
        }

        // Async is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Reflection is used so the call compiles against any SDK level. Messages posted
            // through an async handler are not held back by sync barriers.
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
        }

        // Below API 28
        return try {
            // internal API
            Handler::class.java.getDeclaredConstructor(
                *arrayOf(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
            ).newInstance(looper, null, true)
        } catch (ignore: NoSuchMethodException) {
            // Without the hidden constructor, messages fall back to synchronous. Other reflection
            // exceptions still propagate.
            Handler(looper) // fallback
        }
    }

    @Volatile
    private var choreographer: Choreographer? = null

}
