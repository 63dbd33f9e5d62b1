package app.lifecycle2

import android.os.SystemClock
import com.melsanor.support.log.UMULog

/**
 * Notes when the home page first shows its content in this run (time since the process started),
 * once; later loads are not counted.
 */
object HomePageLoadTracker {
    @Volatile
    var firstLoadMillis: Long = -1
        private set

    fun onLoadSuccess() {
        if (firstLoadMillis >= 0) return
        firstLoadMillis = SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime()
        UMULog.d("HomePageLoadTracker", "home page loaded after $firstLoadMillis ms")
    }
}
