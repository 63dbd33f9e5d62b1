/*
 * Makes sure the watermark configuration is loaded before callers go on. If the provider already
 * holds a config, it reports success at once. Otherwise it asks DynamicConfigLoader to fetch it
 * and relays start, success and failure to the caller's callback. The callback may be null
 * throughout.
 */
package app.watermark;

import android.text.TextUtils;

import com.sankuai.waimai.router.Router;
import com.melsanor.business.dynamic.config.config.watermark.WaterMarkConfigProvider;
import com.melsanor.support.log.UMULog;

import app.callback3.StartableCallback;
import app.callbacks.DeviceInfo2;
import app.exam.net.DynamicConfigLoader;

public class WaterMarkConfigDelegate {

    public void loadConfig(StartableCallback callback) {
        UMULog.d("WaterMarkerConfigDelegate", "initLoadWaterMarkConfig");
        if (WaterMarkConfigProvider.getInstance().getConfig() != null) {
            UMULog.d("WaterMarkerConfigDelegate", "WaterMarkConfigProvider.getInstance().getWaterMark() != null");
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        // The fetch is attempted only when a version name is available; if it is empty, no request
        // is made and the callback is never called.
        String versionName = ((DeviceInfo2) Router.getService(DeviceInfo2.class)).getVersionName();
        if (!TextUtils.isEmpty(versionName)) {
            UMULog.d("WaterMarkerConfigDelegate", "requestWaterMarkConfig");
            new DynamicConfigLoader().fetchWatermark(new StartableCallback() {
                @Override
                public void onSuccess() {
                    UMULog.d("sam", "onSuccess");
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailure() {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }

                @Override
                public void onStart() {
                    // The cached config is cleared when the fetch starts, so getConfig returns
                    // null while the request is in flight.
                    clearConfig();
                    if (callback != null) {
                        callback.onStart();
                    }
                }
            });
        }
    }


    public void clearConfig() {
        WaterMarkConfigProvider.getInstance().clearCache();
    }
}
