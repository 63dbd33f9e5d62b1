/*
 * Receives Flutter method-channel calls, wraps each one in a RequestData, and hands it to the
 * dispatcher with a ResultReplier; a call with an empty method name is answered at once with a
 * default response keyed by the request's uniqueId.
 */
package app.flutter4;

import android.text.TextUtils;

import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.plugin.util.JsonMapUtil;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class FlutterMethodCallHandler implements MethodChannel.MethodCallHandler {
    public final ChannelDispatcher dispatcher;

    public FlutterMethodCallHandler(ChannelDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        RequestData data = new RequestData(methodCall);
        if (!TextUtils.isEmpty(methodCall.method)) {
            // The dispatcher's boolean return is not read, so any reply must go through the
            // ResultReplier passed here.
            dispatcher.dispatch(data, new ResultReplier(result, data.uniqueId));
        } else {
            Map<String, Object> response = JsonMapUtil.toDefaultResponseMap(data.uniqueId);
            result.success(response);
        }
    }
}
