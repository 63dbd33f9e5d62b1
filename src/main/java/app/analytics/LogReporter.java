/*
 * Sends log records fire-and-forget. reportLog ships a LogEvent's map as query parameters to the
 * log host, but only while the "kibana" switch is on. reportToApi posts a page and action pair to
 * the API host.
 */
package app.analytics;

import android.util.Log;

import app.http.callback.RetrofitClient;
import app.http.callback.RxSchedulers;
import com.library.util.HostUtil;
import com.sankuai.waimai.router.Router;

import calratro.FlutterPluginBridge;

import io.reactivex.rxjava3.internal.functions.Functions;

public abstract class LogReporter {

    /**
     * Null events and a disabled switch both return before any request is built.
     */
    public static synchronized void reportLog(LogEvent event) {
        if (event == null) {
            return;
        }
        boolean isKibanaEnable = Router.getService(FlutterPluginBridge.class).isEnabled("kibana");
        if (!isKibanaEnable) {
            // 开关控制
            return;
        }
        // Empty consumers for both result and error mean replies are ignored and failures are
        // dropped without retry.
        RxSchedulers.applySchedulers(RetrofitClient
                .getInstance(HostUtil.HOST_LOG)
                .getService(GifLogApi.class)
                .fetchLog(event.toMap()))
                .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }

    /**
     * Unlike reportLog, this path has no switch check and does not go through applySchedulers.
     */
    public static void reportToApi(String pageType, String actionType) {
        Log.e("ghost", pageType + " - " + actionType);
        RetrofitClient
                .getInstance(HostUtil.HOST_API_NEW)
                .getService(ActionLogApi.class)
                .uploadAction(pageType, actionType)
                .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }
}
