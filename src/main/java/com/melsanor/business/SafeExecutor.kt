/*
 * Runs callbacks while catching any Throwable, with behaviour split on AppInfo.isDebug(): in debug
 * builds the throwable is rethrown so the failure surfaces, otherwise it is reported through
 * ReportLogger or dropped. runSafely and trackProcess share reportError, which sends the stack
 * trace under the caller's business name, while runOrIgnore reports nothing outside debug.
 * trackProcess also reports whatever text the appender wrote, even when it failed partway through.
 */
package com.melsanor.business

import android.util.Log
import app.report.ReportLogger
import com.library.util.AppInfo
import com.library.util.ExceptionTools

object SafeExecutor {

    /**
     * 方法：执行并打点Throwable
     */
    @JvmStatic
    fun runSafely(runnable: Runnable, bizName: String) {
        try {
            runnable.run()
        } catch (throwable: Throwable) {
            if (AppInfo.isDebug()) {
                throw throwable
            }
            reportError(throwable, bizName)
        }
    }

    /**
     * Sends an error-level report tagged ThrowableHandler that carries the throwable and its stack
     * trace.
     */
    private fun reportError(throwable: Throwable, bizName: String) {
        if (AppInfo.isDebug()) {
            val stackTraceInfo = ExceptionTools.getStackTraceInfo(throwable)
            Log.e("ThrowableHandler", "logReport $throwable ,StackTraceInfo $stackTraceInfo")
        }

        val stackTraceInfo = ExceptionTools.getStackTraceInfo(throwable)
        ReportLogger.reportLog(
            "ThrowableHandler",
            bizName,
            "discover error : $throwable ,StackTraceInfo $stackTraceInfo",
            "error"
        )
    }

    /**
     * 方法：执行并忽略Throwable
     */
    @JvmStatic
    fun runOrIgnore(runnable: Runnable) {
        try {
            runnable.run()
        } catch (throwable: Throwable) {
            if (AppInfo.isDebug()) {
                val stackTraceInfo = ExceptionTools.getStackTraceInfo(throwable)
                Log.e("ThrowableHandler", "catch error : $throwable ,StackTraceInfo $stackTraceInfo")
                throw throwable
            }
        }
    }

    /**
     * 方法：执行并跟踪执行行为
     */
    @JvmStatic
    fun trackProcess(trackable: TextAppender, bizName: String) {
        // The builder is read in finally, so text appended before a throw is still logged and
        // reported at info level under ProcessTrack; in debug this report runs before the rethrown
        // error propagates.
        val sb = StringBuilder()
        try {
            trackable.appendTo(sb)
        } catch (throwable: Throwable) {
            if (AppInfo.isDebug()) {
                throw throwable
            }
            reportError(throwable, bizName)
        } finally {
            val builtText = sb.toString()
            Log.d("ThrowableHandler", "track : $builtText")
            ReportLogger.reportLog(
                "ProcessTrack",
                bizName,
                "track : $builtText",
                "info"
            )
        }
    }

}
