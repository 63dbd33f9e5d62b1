/*
 * Gson-mapped configuration with one flag, read from the JSON key isUseX5, that stays false when
 * absent.
 */
package app.hybrid;

import com.google.gson.annotations.SerializedName;

public final class HybridConfig {

    /**
     * 是否使用X5内核
     */
    @SerializedName(value = "isUseX5")
    private boolean isUseX5;

    public final boolean isUseX5() {
        return isUseX5;
    }

    @Override
    public String toString() {
        return "Config(isUseX5=" + isUseX5 + ')';
    }

}
