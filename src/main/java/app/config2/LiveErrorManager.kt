/*
 * Keeps a locally saved live-error guard config matched to the remote dynamic config.
 * refreshIfNeeded asks needsUpdate whether the entry is flagged for upgrade and has a version
 * other than the one saved in shared preferences. Only then does it call fetchConfig, which
 * downloads the JSON and saves both the config and its version under "LIVE_ERROR_GUARD".
 */
package app.config2

import app.exam.net.SharedPrefsHelper
import app.failure.FailureConsumer
import app.failure.NoOpConsumer
import app.http.callback.RetrofitClient
import app.http.callback.RxSchedulers
import app.version.VersionPrefix
import com.library.util.HostUtil
import com.melsanor.business.dynamic.config.bean.dynamic.DynamicConfigBean
import com.melsanor.support.log.UMULog

/**
 * @Description: 直播监控配置
 */
class LiveErrorManager {

    /**
     * 判断是否需要更新
     */
    fun refreshIfNeeded(config: DynamicConfigBean.LiveErrorConfig?) {
        if (needsUpdate(config)) {
            // needsUpdate returns true only for a non-null config, so the !! cannot throw here.
            fetchConfig(config!!, config.version)
        }
    }

    fun needsUpdate(config: DynamicConfigBean.LiveErrorConfig?): Boolean {
        // Both sides use the prefixed version form. Once a fetch succeeds, the saved version
        // matches case-insensitively, and further fetches stop.
        return config != null && config.upgrade && !SharedPrefsHelper.getString(
            "LIVE_ERROR_GUARD", "LIVE_ERROR_GUARD_VERSION"
        ).equals(VersionPrefix.prefixVersion(config.version), ignoreCase = true)
    }

    fun fetchConfig(config: DynamicConfigBean.LiveErrorConfig, version: String) {
        // For example, baseUri "base" and version "3" give "base-3.json".
        val url = StringBuffer(config.baseUri).append("-").append(version).append(".json")
        RxSchedulers.applySchedulers(
            RetrofitClient.getInstance(HostUtil.HOST_TAPP)
                .getService(CacheApi::class.java)
                .fetchErrorGuard(url.toString())
        ).subscribe(object : NoOpConsumer<ErrorGuardConfig>() {
            override fun accept(errorGuardConfig: ErrorGuardConfig) {
                UMULog.d("DyLiveErrorManager", "updateLiveErrorConfig success : $errorGuardConfig")
                SharedPrefsHelper.putObject(
                    "LIVE_ERROR_GUARD", "LIVE_ERROR_GUARD_CONFIG", errorGuardConfig
                )
                // The version is saved only after a successful download. A failed request leaves
                // the old version, so a later refreshIfNeeded call tries again.
                SharedPrefsHelper.putString(
                    "LIVE_ERROR_GUARD", "LIVE_ERROR_GUARD_VERSION", VersionPrefix.prefixVersion(version)
                )
            }
        }, object : FailureConsumer() {
            override fun onInterceptHandleException(errorInfoBean: FailureConsumer.ErrorInfoBean): Boolean {
                UMULog.e("DyLiveErrorManager", "updateLiveErrorConfig failed : $errorInfoBean")
                return true
            }
        })
    }
}
