/*
 * Sends three server requests through ServiceFactory: an avatar preview, a session task for a
 * resource, and a preview status check. Each method builds a parameter map and gets a host service
 * for AiBelbeLorApi. It then enqueues the call with a ResponseHandler whose only work is
 * forwarding the outcome to the optional ValueResultCallback. On success the callback receives the
 * raw result string unparsed. On failure it receives a bare onFailure, and the code, result and
 * router values are dropped. The onStart and onEnd hooks do nothing.
 */
package app.aiaudio;

import app.callback3.ValueResultCallback;

import app.http.callback.ResponseHandler;
import app.http.callback.ServiceFactory;

import com.melsanor.support.log.UMULog;

import tc.AiBelbeLorApi;

import java.util.HashMap;
import java.util.Map;

public abstract class AIAudioApi {

    /**
     * 预览数字人形象
     *
     * @param avator   数字人名字
     */
    public static void requestAvatarInfo(String avator, final ValueResultCallback callback) {
        // The map key is "avatar" while the parameter is spelled avator, and type is fixed at 1
        // for this request.
        Map<String, Object> params = new HashMap<>();
        params.put("avatar", avator);
        params.put("type", 1);
        ServiceFactory.enqueueWithCallback(
                ServiceFactory.createHostMService(AiBelbeLorApi.class).addPreview(params),
                new ResponseHandler() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void sendSuccess(boolean isJa, String code, String result) {
                        // A null callback is allowed; the request still runs and its result is
                        // discarded.
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void sendFailure(boolean isJa, String code, String result, String router) {
                        // The failure code, body and router are not passed on, so the caller can
                        // only tell that the request failed, not why.
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }


    /**
     * Posts session_id and resource_id to addSessionTask. Unlike the two other requests, it sends
     * no type field.
     */
    public static void requestResourceInfo(String sessionId, String resourceId, final ValueResultCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("session_id", sessionId);
        params.put("resource_id", resourceId);
        ServiceFactory.enqueueWithCallback(
                ServiceFactory.createHostMService(AiBelbeLorApi.class).addSessionTask(params),
                new ResponseHandler() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void sendSuccess(boolean isJa, String code, String result) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void sendFailure(boolean isJa, String code, String result, String router) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    /**
     * Each call sends exactly one status request for the task id with type 1; nothing in this
     * method repeats it.
     */
    public static void queryPreviewStatus(String taskId, final ValueResultCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("task_id", taskId);
        params.put("type", 1);
        // Logs the task id at error level on every call, whatever the outcome.
        UMULog.e("queryPreviewStatus", "taskId : " + taskId);
        ServiceFactory.enqueueWithCallback(
                ServiceFactory.createHostMService(AiBelbeLorApi.class).getPreviewStatus(params),
                new ResponseHandler() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void sendSuccess(boolean isJa, String code, String result) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void sendFailure(boolean isJa, String code, String result, String router) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }
}
