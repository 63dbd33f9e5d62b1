/*
 * Registers one LifecycleListener that reacts to app foregrounding, launch and activity resumes.
 * On foreground with a logged-in TokenService, after more than five minutes in background it
 * schedules an update check and refreshes media parameters and splash info. It also refreshes
 * cached cards once the background time exceeds RthCache.refreshInterval. Launch loads review
 * config, and each resume in a logged-in session refreshes CDN cookies. None of this runs until
 * register() is called.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import app.common.ReviewConfigLoader
import app.lifecycle2.LifecycleDispatcher
import app.lifecycle2.LifecycleListener
import app.source.CdnCookieManager
import app.update.UpdateChecker
import com.library.base.BaseActivity
import com.library.base.XApplication
import com.library.util.OS
import com.sankuai.waimai.router.Router
import com.melsanor.business.TokenService
import com.melsanor.constants.GroupSessionHelper
import com.melsanor.http.HttpRequestData
import com.melsanor.view.rth.RthCache

/**
 * 把监听生命周期的统一执行区域拉出来
 */
object AppLifecycle {
    fun register() {
        LifecycleDispatcher.addListener(ForegroundLifecycleCallbacks())
    }

    class ForegroundLifecycleCallbacks : LifecycleListener() {
        override fun onApplicationForeground(application: Application) {
            // Null when the top activity is not a BaseActivity; every time-based check below then
            // skips.
            val baseActivity = if (XApplication.getInstance().topActivity is BaseActivity) {
                XApplication.getInstance().topActivity as BaseActivity
            } else {
                null
            }

            val service =
                Router.getService(TokenService::class.java) as TokenService
            if (!service.isLoggedIn) return

            // A non-BaseActivity top passes this gate, but the inner check still needs a
            // BaseActivity, so nothing runs for it.
            if (baseActivity == null || baseActivity.shouldRunNormalForegroundRoutine()) {
                //检查是否需要弹框更新
                if (baseActivity != null && baseActivity.backgroundTimeLongerThan(1000 * 60 * 5)) {
                    // Reached after more than 1000 * 60 * 5 = 300000 ms (five minutes) in
                    // background; the update check is deferred by 1000 ms.
                    OS.delayRun(
                        Runnable { ForegroundLifecycleCallbacks.Companion.runBackgroundRoutine() },
                        1000
                    )
                    HttpRequestData.httpMediaParam(baseActivity)
                    GroupSessionHelper.cacheSplashInfo()
                }
            }
            val interval: Long = RthCache.refreshInterval
            // A zero or negative interval turns card refresh off; this runs whether or not the
            // routine above was gated off.
            if (interval > 0 && baseActivity != null && baseActivity.backgroundTimeLongerThan(interval)) {
                RthCache.refreshCards(null)
            }
        }

        override fun onApplicationLaunch(application: Application) {
            super.onApplicationLaunch(application)
            ReviewConfigLoader.loadReviewConfig()
        }

        override fun onActivityResumed(activity: Activity) {
            super.onActivityResumed(activity)
            val service =
                Router.getService(TokenService::class.java) as TokenService
            // Logged-out sessions skip the cookie refresh.
            if (!service.isLoggedIn) {
                return
            }

            //cookie刷新
            CdnCookieManager.getInstance().refresh()
        }

        companion object {
            fun runBackgroundRoutine() {
                UpdateChecker.checkUpdate(XApplication.getInstance().topActivity)
            }
        }
    }
}
