/*
 * Fans application and activity lifecycle events out to every registered LifecycleListener.
 * registerLifecycle first sends the launch event to listeners already added, then hooks the
 * Application's activity callbacks so later activity events reach the notify methods, which all
 * route through invokeSafely. Application foreground, background and exit events are raised only
 * by outside callers of the notify methods. Each set is locked during dispatch and during
 * addListener, so adding and dispatching from different threads are serialized.
 */
package app.lifecycle2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

object LifecycleDispatcher {
    /**
     * A LinkedHashSet by default, so listeners are called in the order they were added, and adding
     * an equal listener twice keeps a single entry.
     */
    private val lifecycleListeners: MutableSet<LifecycleListener> = mutableSetOf()
    private val pendingOperations: MutableSet<OperationListener> = mutableSetOf()

    fun notifyApplicationForeground(app: Application) {
        invokeSafely(
            lifecycleListeners
        ) { o: LifecycleListener -> fireApplicationForeground(app, o) }
    }

    fun notifyApplicationBackground(app: Application) {
        invokeSafely(
            lifecycleListeners
        ) { o: LifecycleListener -> fireApplicationBackground(app, o) }
    }

    fun notifyApplicationExit(app: Application) {
        invokeSafely(
            lifecycleListeners
        ) { o: LifecycleListener -> fireApplicationExit(app, o) }
    }

    fun notifyActivityPreCreated(activity: Activity, bundle: Bundle?) {
        invokeSafely(
            lifecycleListeners
        ) { o: LifecycleListener -> fireActivityPreCreated(activity, bundle, o) }
    }

    fun notifyActivityEnter(activity: Activity) {
        invokeSafely(
            lifecycleListeners
        ) { o: LifecycleListener -> fireActivityEnter(activity, o) }
    }

    fun notifyActivityResumed(activity: Activity) {
        invokeSafely(
            lifecycleListeners
        ) { o: LifecycleListener -> fireActivityResumed(activity, o) }
    }

    fun notifyActivityPaused(activity: Activity) {
        invokeSafely(
            lifecycleListeners
        ) { o: LifecycleListener -> fireActivityPaused(activity, o) }
    }

    fun notifyActivityExit(activity: Activity) {
        invokeSafely(
            lifecycleListeners
        ) { o: LifecycleListener -> fireActivityExit(activity, o) }
    }

    /**
     * Listeners added after registerLifecycle has run never receive onApplicationLaunch, since
     * that event is sent only once from there.
     */
    fun addListener(listener: LifecycleListener) {
        synchronized(lifecycleListeners) { lifecycleListeners.add(listener) }
    }

    fun dispatchNoArgOperation() {
        invokeSafely(
            pendingOperations
        ) { o: OperationListener -> fireNoArgOperation(o) }
    }

    fun dispatchFlagOperation(boolean: Boolean) {
        invokeSafely(
            pendingOperations
        ) { o: OperationListener -> fireFlagOperation(boolean, o) }
    }

    fun dispatchOtherFlagOperation(boolean: Boolean) {
        invokeSafely(
            pendingOperations
        ) { o: OperationListener -> fireOtherFlagOperation(boolean, o) }
    }

    fun dispatchCodeOperation(code: Int) {
        invokeSafely(
            pendingOperations
        ) { o: OperationListener -> fireCodeOperation(code, o) }
    }

    /**
     * Call once, after adding the listeners that need the launch event; each call registers
     * another callback object, so a second call would deliver every activity event twice.
     */
    fun registerLifecycle(app: Application) {
        invokeSafely(
            lifecycleListeners
        ) { o: LifecycleListener -> fireApplicationLaunch(app, o) }
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // The framework calls onActivityPreCreated only on API 29 and later, so on older
            // devices listeners get no pre-create event.
            override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
                notifyActivityPreCreated(activity, savedInstanceState)
            }

            // Created, save-state and destroyed callbacks stay empty; listeners see start as enter
            // and stop as exit.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
                notifyActivityEnter(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                notifyActivityResumed(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                notifyActivityPaused(activity)
            }

            override fun onActivityStopped(activity: Activity) {
                notifyActivityExit(activity)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * Each fire helper forwards one event to one listener so the notify methods can pass it as a
     * lambda into invokeSafely.
     */
    private fun fireActivityExit(activity: Activity, listener: LifecycleListener) {
        listener.onActivityExit(activity)
    }

    private fun fireActivityPaused(activity: Activity, listener: LifecycleListener) {
        listener.onActivityPaused(activity)
    }

    private fun fireActivityResumed(activity: Activity, listener: LifecycleListener) {
        listener.onActivityResumed(activity)
    }

    private fun fireActivityPreCreated(
        activity: Activity,
        bundle: Bundle?,
        listener: LifecycleListener
    ) {
        listener.onActivityPreCreated(activity, bundle)
    }

    private fun fireActivityEnter(activity: Activity, listener: LifecycleListener) {
        listener.onActivityEnter(activity)
    }

    private fun fireApplicationExit(application: Application, listener: LifecycleListener) {
        listener.onApplicationExit(application)
    }

    private fun fireApplicationBackground(application: Application, listener: LifecycleListener) {
        listener.onApplicationBackground(application)
    }

    private fun fireApplicationForeground(application: Application, listener: LifecycleListener) {
        listener.onApplicationForeground(application)
    }

    private fun fireApplicationLaunch(application: Application, listener: LifecycleListener) {
        listener.onApplicationLaunch(application)
    }

    // The operation handlers below always throw; invokeSafely catches and logs the exception.
    private fun fireCodeOperation(code: Int, listener: OperationListener): Unit =
        throw NullPointerException()

    private fun fireNoArgOperation(listener: OperationListener): Unit =
        throw NullPointerException()

    private fun fireFlagOperation(flag: Boolean, listener: OperationListener): Unit =
        throw NullPointerException()

    private fun fireOtherFlagOperation(flag: Boolean, listener: OperationListener): Unit =
        throw NullPointerException()

    /**
     * Runs the callback on each element while holding the set's monitor; an Exception from one
     * element is logged with that element's toString and the loop moves on, so one failing
     * listener does not stop the rest. Throwables that are not Exceptions are not caught here.
     */
    fun <T> invokeSafely(list: Set<T>, listenerCallback: (T) -> Unit) {
        synchronized(list) {
            for (o in list) {
                try {
                    listenerCallback(o)
                } catch (e: Exception) {
                    Log.e("OperationManager", o.toString(), e)
                }
            }
        }
    }
}
