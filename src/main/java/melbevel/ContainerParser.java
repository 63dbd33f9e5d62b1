/*
 * Turns the JsonObject payload of a container message into FullscreenData or OrientationData. Each
 * method serializes the object to a string, deserializes it with JsonUtil and logs the result at
 * debug level. Both methods return null for null input without logging, and they keep no state
 * between calls.
 */
package melbevel;

import com.google.gson.JsonObject;
import com.library.util.JsonUtil;
import com.melsanor.hybrid.modules.container.model.FullscreenData;
import com.melsanor.hybrid.modules.container.model.OrientationData;
import com.melsanor.support.log.UMULog;

/**
 * 容器数据解析工具（无状态）
 */
public abstract class ContainerParser {

    private static final String TAG = "ContainerParser";

    /**
     * 解析全屏数据
     */
    public static FullscreenData parseFullscreenData(JsonObject data) {
        if (data == null) {
            return null;
        }
        FullscreenData result = JsonUtil.Json2Object(data.toString(), FullscreenData.class);
        UMULog.d(TAG, "fullscreenData: " + result);
        return result;
    }

    /**
     * 解析屏幕方向数据
     */
    public static OrientationData parseOrientationData(JsonObject data) {
        if (data == null) {
            return null;
        }
        OrientationData result = JsonUtil.Json2Object(data.toString(), OrientationData.class);
        UMULog.d(TAG, "orientationData: " + result);
        return result;
    }
}
