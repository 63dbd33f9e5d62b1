/*
 * Wraps a Flutter method-channel Result so that one reply goes out per call: the first call to
 * replyError, replySuccess or replyWithData sets replied and is sent, and later calls only log a
 * warning.
 */
package app.flutter4;

import android.util.Log;

import com.melsanor.plugin.util.JsonMapUtil;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class ResultReplier {
    public final MethodChannel.Result result;
    public final String uniqueId;
    /**
     * Set to true before the reply is sent and never reset in this class, so a second call to any
     * reply method returns early.
     */
    public boolean replied;

    public ResultReplier(MethodChannel.Result result, String uniqueId) {
        this.result = result;
        this.uniqueId = uniqueId;
        this.replied = false;
    }

    public void replyError(String errorCode, String errorMessage) {
        if(replied) {
            Log.w("flutter response", "Reply already submitted, ignoring duplicate failed call");
            return;
        }
        replied = true;
        // Error replies pass no details and no uniqueId, while both success replies wrap uniqueId
        // in a response map.
        result.error(errorCode, errorMessage, null);
    }

    public void replySuccess() {
        if(replied) {
            Log.w("flutter response", "Reply already submitted, ignoring duplicate success call");
            return;
        }
        replied = true;
        Map<String, Object> response = JsonMapUtil.toSimpleResponseMap(this.uniqueId);
        result.success(response);
    }

    public void replyWithData(Object data) {
        if(replied) {
            Log.w("flutter response", "Reply already submitted, ignoring duplicate success call");
            return;
        }
        replied = true;
        Map<String, Object> response = JsonMapUtil.toDataResponseMap(this.uniqueId, data);
        result.success(response);
    }
}
