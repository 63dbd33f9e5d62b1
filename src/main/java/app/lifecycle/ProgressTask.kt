/*
 * Runs a Supplier off the main thread through OS.async and hands its result to a Consumer on the
 * UI thread through OS.runOnUiThread. Meanwhile the top activity's progress bar is shown. The
 * activity travels inside a Ref.ObjectRef as a SoftReference, so the pending task does not hold it
 * strongly.
 */
package app.lifecycle

import android.app.Activity
import androidx.core.util.Consumer
import androidx.core.util.Supplier
import com.library.base.XApplication
import com.library.util.OS
import java.lang.ref.SoftReference
import kotlin.jvm.internal.Ref
import ui.progress.ProgressIndicator

/**
 * 后台任务执行带加载框
 */
object ProgressTask {
    /**
     * 执行任务
     */
    fun <T> runWithProgress(onBackground: Supplier<T>, onResult: Consumer<T>) {
        val context = Ref.ObjectRef<Any?>()

        // 显示进度
        val topActivity = XApplication.getInstance().topActivity
        if (topActivity is ProgressIndicator) {
            topActivity.showProgressBar()
            // Stays null when the top activity has no progress bar, so deliverResult then skips
            // the hide.
            context.element = SoftReference<Any?>(topActivity)
        }

        // 执行任务
        OS.async(Runnable { runInBackground(onBackground, context, onResult) })
    }

    /**
     * 在后台运行
     */
    fun runInBackground(task: Supplier<*>, context: Ref.ObjectRef<*>, onResult: Consumer<*>) {
        val result: Any? = try {
            task.get()
        } catch (e: Exception) {
            // Any Exception becomes a null result, so onResult cannot tell a failure from a
            // genuine null value.
            null
        }
        OS.runOnUiThread(Runnable { deliverResult(context, onResult, result) })
    }

    /**
     * 接收结果并处理
     */
    fun deliverResult(context: Ref.ObjectRef<*>?, onResult: Consumer<*>, result: Any?) {
        // 关闭进度
        val softRef = context!!.element as SoftReference<*>?

        val activity: Activity? = if (softRef != null) softRef.get() as Activity? else null
        // The soft reference may be cleared, or the activity finished, by the time the result
        // arrives.
        if ((activity is ProgressIndicator)
            && !activity.isFinishing && !activity.isDestroyed
        ) {
            activity.hideProgressBar()
        }

        // 处理结果
        (onResult as Consumer<Any?>).accept(result)
    }
}
