/*
 * Frees entries in the shared LargeDataStorage when an activity carrying BundleRoute is finished
 * for good. Only onActivityDestroyed has a body, and every other callback is empty. Each key
 * listed in the annotation is read as an int id from the activity's intent, either directly or
 * from a Bundle extra named "map", and that id is removed from storage.
 */
package app.intent

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import app.lifecycle3.ActivityCallback
import com.melsanor.support.log.UMULog

class LargeDataLifecycleCallbacks : ActivityCallback {

    override fun onPreCreate(activity: Activity, bundle: Bundle?) {}

    override fun onConfigurationChanged(activity: Activity, configuration: Configuration) {}

    override fun onForeground(activity: Activity) {}

    override fun onBackground(activity: Activity) {}

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {
        UMULog.e("LargeDataLifecycle", "onActivityDestroyed $activity")
        // A destroy caused by a configuration change such as rotation is skipped, because the
        // activity is recreated with the same intent and still needs the data.
        val finishing = activity.isFinishing && !activity.isChangingConfigurations
        if (!finishing) return
        val clazz = activity.javaClass
        // Activities without the annotation are ignored.
        if (!clazz.isAnnotationPresent(BundleRoute::class.java)) return
        val route = clazz.getAnnotation(BundleRoute::class.java) as BundleRoute

        // Release the stored large data referenced by each annotated intent key
        for (key in route.value) {
            if (route.isBundle) {
                val b = activity.intent.getBundleExtra("map")
                // A missing "map" bundle or a missing key yields 0, so remove(0) is called; for
                // example, value = ["a","b"] with no "map" extra calls remove(0) twice.
                LargeDataStorage.INSTANCE.remove(b?.getInt(key, 0) ?: 0)
            } else {
                // getIntExtra likewise falls back to 0 when the key is absent.
                LargeDataStorage.INSTANCE.remove(activity.intent.getIntExtra(key, 0))
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}
}
