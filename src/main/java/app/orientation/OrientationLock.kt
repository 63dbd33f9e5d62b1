/*
 * Keeps a set of activities locked to one shared screen orientation. lock captures the orientation
 * on the first call and reapplies it to later activities, and unlock forgets it once none remain.
 * restoreOrientation and rememberOrientation use the same savedOrientation. All four return early
 * when DisplaySize.isCompact() is true.
 */
package app.orientation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.Surface
import com.melsanor.foundation.framework.DisplaySize
import java.util.WeakHashMap

object OrientationLock {
    /** The object itself, under the name Java callers use. */
    @JvmField
    val instance = this

    /**
     * Weak keys let a destroyed activity drop out without unlock; the values are only the
     * lockToken marker.
     */
    @JvmField
    var activities = WeakHashMap<Activity, Any>()
    /**
     * Minus one means no orientation is held.
     */
    @JvmField
    var savedOrientation = -1
    @JvmField
    val lockToken = Any()

    @SuppressLint("SourceLockedOrientationActivity")
    fun lock(activity: Activity) {
        if (DisplaySize.isCompact()) return

        activities[activity] = lockToken
        // A later locker reuses the first captured orientation instead of its own rotation.
        if (savedOrientation != -1) {
            activity.requestedOrientation = savedOrientation
            return
        }
        savedOrientation = ensureOrientation(activity)
    }

    fun unlock(activity: Activity) {
        if (DisplaySize.isCompact()) return

        activities.remove(activity)
        if (activities.isEmpty()) {
            savedOrientation = -1
        }
    }

    fun getRotationOrientation(activity: Activity): Int {
        return when (activity.windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            else -> if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    fun ensureOrientation(activity: Activity): Int {
        val current = activity.requestedOrientation
        val isFixed = current == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                current == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                current == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT ||
                current == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        // An unfixed request such as SCREEN_ORIENTATION_UNSPECIFIED with display rotation 270
        // becomes SCREEN_ORIENTATION_REVERSE_LANDSCAPE; a fixed one is kept.
        if (!isFixed) {
            activity.requestedOrientation = getRotationOrientation(activity)
        }
        return activity.requestedOrientation
    }

    fun restoreOrientation(activity: Activity, savedInstanceState: Bundle?) {
        if (DisplaySize.isCompact()) return

        // Only a fresh start with no saved instance state is forced to the stored orientation, and
        // only while some activity holds the lock.
        if (activities.isNotEmpty() && savedInstanceState == null) {
            activity.requestedOrientation = savedOrientation
        }
    }

    fun rememberOrientation(activity: Activity, orientation: Int) {
        if (DisplaySize.isCompact()) return

        // Only the first remembered value sticks until the last unlock resets it.
        if (savedOrientation == -1) {
            savedOrientation = orientation
        }
    }
}
