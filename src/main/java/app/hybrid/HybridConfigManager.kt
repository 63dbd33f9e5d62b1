/*
 * Decides whether a newer hybrid config must be fetched, downloads it as JSON from the HOST_TAPP
 * service and caches it in shared preferences. updateIfNeeded runs needsUpdate and then
 * downloadConfig, and the reply is handled by ConfigSuccessConsumer or ConfigErrorHandler. The
 * cached version under HYBRID_CONFIG_TAG is the shared state that links a later check to an
 * earlier download.
 */
package app.hybrid

import app.failure.FailureConsumer
import app.failure.NoOpConsumer
import app.http.callback.RetrofitClient
import app.http.callback.RxSchedulers
import app.version.VersionPrefix
import com.library.util.HostUtil
import com.melsanor.business.dynamic.config.bean.dynamic.DynamicConfigBean.HybridConfig
import com.melsanor.support.log.UMULog

/**
 * Holds no fields, so all persistence goes through SharedPrefsHelper.
 */
class HybridConfigManager {

    companion object {
        const val TAG = "DyHybridManager"

        /**
         * Preference group name, with the version and data keys below it.
         */
        const val HYBRID_CONFIG_TAG = "HYBRID_CONFIG"
        const val HYBRID_CONFIG_VERSION = "HYBRID_CONFIG_VERSION"
        const val HYBRID_CONFIG_DATA = "HYBRID_CONFIG_DATA"
    }

    /**
     * update hybrid config and save it to cache
     *
     * @param config
     */
    fun updateIfNeeded(config: HybridConfig?) {
        // needsUpdate returns true only for a non-null config, so the !! holds.
        if (!needsUpdate(config)) return
        downloadConfig(config!!)
    }

    /**
     * check if need to update
     *
     * @param config
     * @return
     */
    fun needsUpdate(config: HybridConfig?): Boolean {
        // A download is needed only when the config asks for an upgrade and the cached version
        // differs, ignoring case, from the prefixed version.
        return config != null && config.upgrade && !app.exam.net.SharedPrefsHelper.getString(
                HYBRID_CONFIG_TAG, HYBRID_CONFIG_VERSION
            ).equals(VersionPrefix.prefixVersion(config.version), ignoreCase = true)
    }

    /**
     * download hybrid config
     */
    fun downloadConfig(initConfig: HybridConfig) {
        // A baseUri of "base" and version "12" give the path "base-12.json".
        val fileName = StringBuffer(initConfig.baseUri).append("-").append(initConfig.version).append(".json")
        val url = fileName.toString()
        RxSchedulers.applySchedulersCompat(RetrofitClient.getInstance(HostUtil.HOST_TAPP).getService(ConfigApi::class.java).fetchConfig(url)).subscribe(ConfigSuccessConsumer(initConfig), ConfigErrorHandler())
    }

    /**
     * 拉取H5配置成功之后的处理逻辑
     */
    private class ConfigSuccessConsumer(private val dynamicConfig: HybridConfig) : NoOpConsumer<app.hybrid.HybridConfig>() {

        /**
         * The data is saved before the version, so the version is written only after its config is
         * stored.
         */
        override fun accept(config: app.hybrid.HybridConfig) {
            UMULog.d(TAG, "updateHybridConfig success : $config")
            app.exam.net.SharedPrefsHelper.putObject(HYBRID_CONFIG_TAG, HYBRID_CONFIG_DATA, config)
            app.exam.net.SharedPrefsHelper.putString(HYBRID_CONFIG_TAG, HYBRID_CONFIG_VERSION, VersionPrefix.prefixVersion(dynamicConfig.version))
        }
    }

    /**
     * 拉取H5配置失败之后的容错处理逻辑
     */
    private class ConfigErrorHandler : FailureConsumer() {

        /**
         * Only logs and reports the error as handled. The cached version is left unchanged, so the
         * next updateIfNeeded call tries again.
         */
        override fun onInterceptHandleException(errorInfoBean: FailureConsumer.ErrorInfoBean): Boolean {
            UMULog.e(TAG, "updateHybridConfig failed : $errorInfoBean")
            return true
        }
    }
}
