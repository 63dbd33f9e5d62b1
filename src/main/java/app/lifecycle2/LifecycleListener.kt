/*
 * Base class for observers fed by LifecycleDispatcher; every hook is an empty open method, so a
 * subclass overrides only the events it needs and the rest do nothing.
 */
package app.lifecycle2

import android.app.Activity
import android.app.Application
import android.os.Bundle

abstract class LifecycleListener {

    open fun onApplicationLaunch(app: Application) {

    }

    open fun onApplicationForeground(app: Application) {
    }

    open fun onApplicationBackground(app: Application) {
    }

    open fun onApplicationExit(app: Application) {
    }

    open fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    open fun onActivityEnter(activity: Activity) {
    }

    open fun onActivityResumed(activity: Activity) {
    }

    open fun onActivityPaused(activity: Activity) {
    }

    open fun onActivityExit(activity: Activity) {
    }

}
