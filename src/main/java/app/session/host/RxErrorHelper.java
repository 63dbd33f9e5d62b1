/*
 * Installs a process-wide RxJava error handler for errors that RxJava cannot deliver to a
 * subscriber. Some exception types are only logged, while NullPointerException,
 * IllegalArgumentException and IllegalStateException go to the current thread's uncaught-exception
 * handler. Nothing is installed if a handler already exists or the plugins are locked, so later
 * calls return early after the first successful one.
 */
package app.session.host;

import android.util.Log;

import io.reactivex.rxjava3.exceptions.UndeliverableException;

import java.io.IOException;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public abstract class RxErrorHelper {

    /**
     * 在尚未设置全局错误处理且未锁定时，安装 RxJava 的全局异常处理。
     */
    public static void installErrorHandler() {
        // Returning here keeps any handler set elsewhere in place; setErrorHandler would throw
        // once lockdown is on.
        if (RxJavaPlugins.getErrorHandler() != null || RxJavaPlugins.isLockdown()) {
            Log.d("RxErrorHelper", "RxJavaPlugins.getErrorHandler() != null || RxJavaPlugins.isLockdown()");
            return;
        }

        // 设置RxJava的全局异常拦截处理
        RxJavaPlugins.setErrorHandler(e -> {
            // Only the wrapper type is checked, not its cause, so an IOException wrapped in an
            // UndeliverableException is logged here rather than in the IOException branch below.
            if (e instanceof UndeliverableException) {
                Log.e("RxErrorHelper", "UndeliverableException = " + e + "");
                return;
            }

            //忽略IOException、InterruptException
            if (e instanceof IOException) {
                Log.e("RxErrorHelper", "IOException = " + e + "");
                return;
            }

            if (e instanceof InterruptedException) {
                Log.e("RxErrorHelper", "InterruptedException = " + e + "");
                return;
            }

            // 交给当前线程的 UncaughtExceptionHandler 处理
            if (e instanceof NullPointerException || e instanceof IllegalArgumentException) {
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler =
                        Thread.currentThread().getUncaughtExceptionHandler();

                if (uncaughtExceptionHandler != null) {
                    uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), e);
                }
                return;
            }

            if (e instanceof IllegalStateException) {
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler =
                        Thread.currentThread().getUncaughtExceptionHandler();

                if (uncaughtExceptionHandler != null) {
                    uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), e);
                }

                return;
            }

            // Any other type is only logged, so it never reaches the thread's handler.
            Log.e("RxErrorHelper", "setRxJavaErrorHandler unknown exception = " + e + "");
        });
    }
}
