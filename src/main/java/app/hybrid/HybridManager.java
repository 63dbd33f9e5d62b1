/*
 * Reads the stored HybridConfig from shared preferences and reports whether its X5 flag is on.
 * isHybridEnabled loads it through getHybridConfig, logs it, and returns false when the lookup
 * yields null.
 */
package app.hybrid;

import app.exam.net.SharedPrefsHelper;

import com.melsanor.support.log.UMULog;

public abstract class HybridManager {

    private static final String TAG = "DyHybridManager";

    /**
     * 获取H5是否使用X5内核
     */
    public static final boolean isHybridEnabled() {
        HybridConfig config = getHybridConfig();
        UMULog.d(TAG, "getHybridConfig " + config);
        return config != null && config.isUseX5();
    }

    /**
     * 获取 Hybrid 配置
     */
    public static final HybridConfig getHybridConfig() {
        return (HybridConfig) SharedPrefsHelper.getObject("HYBRID_CONFIG",
                "HYBRID_CONFIG_DATA", HybridConfig.class);
    }

}
