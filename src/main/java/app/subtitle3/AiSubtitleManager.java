/*
 * Static helpers for two subtitle API calls. addTask fills an AiSubtitleAddTask from a session, a
 * language, a translation list and a flagged resource. querySubtitleRes asks for the result of one
 * session. Both send their body through ApiAgent and report through a small callback interface,
 * ignoring start and end. Results arrive through the callbacks, not as return values.
 */
package app.subtitle3;

import com.melsanor.bean.subtitle.SubtitleRes;
import com.melsanor.http.api.body.subtitle.AiSubtitleAddTask;
import com.melsanor.http.api.body.subtitle.AiSubtitleResGet;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;

import java.util.ArrayList;
import java.util.List;

import app.text.FlaggedText;

public abstract class AiSubtitleManager {

    /**
     * 请求加入AI字幕队列
     */
    public static void addTask(final String session_id, final String lang, final List transLanguages,
                               final FlaggedText saveChangeVideo,
                               final AddTaskCallback callback
    ) {
        // saveChangeVideo must not be null, because its text is read here before any check.
        UMULog.e("AiSubtitleManager", "addTask : " + session_id + " *** " + saveChangeVideo.getText());
        final AiSubtitleAddTask task = new AiSubtitleAddTask();
        task.session_id = session_id;
        task.lang = lang;
        task.transLanguages = transLanguages;
        // The flagged text supplies the resource id and its flag becomes mediaClip: flag true
        // gives "1", false gives "0".
        task.resource_id = saveChangeVideo.getText();
        task.mediaClip = saveChangeVideo.getFlag() ? "1" : "0";

        ApiAgent.request(task.buildApiObj(), new ApiCallback() {
            @Override
            public void end() {
            }

            @Override
            public void failure(String code, String msg, String url) {
                UMULog.e("AiSubtitleManager", "failure");
                // The callback is optional for addTask; a null one simply drops the outcome.
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }

            @Override
            public void start() {
            }

            @Override
            public void success(String data, String code, ApiObj obj) {
                UMULog.e("AiSubtitleManager", "success : " + task.status);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * 查询AI字幕结果
     */
    public static void querySubtitleRes(final String sessionId, final SubtitleResCallback callback) {
        final AiSubtitleResGet request = new AiSubtitleResGet();
        final ArrayList<String> list = new ArrayList<>();
        list.add(sessionId);
        request.session_ids = list;
        ApiAgent.request(request.buildApiObj(), new ApiCallback() {
            @Override
            public void end() {
            }

            @Override
            public void failure(String code, String msg, String url) {
                // Unlike addTask, the callback is required here; a failure reports success=false
                // with the server message.
                callback.onResult(false, null, msg);
            }

            @Override
            public void start() {
            }

            @Override
            public void success(String result, String code, ApiObj obj) {
                // After success the request object holds the parsed list; only its first entry is
                // passed on, and one session id was sent.
                final ArrayList<SubtitleRes> bean = request.subtitleRes;
                if (bean == null || bean.isEmpty()) {
                    // An empty or missing list still counts as success, with a null bean and an
                    // empty message.
                    callback.onResult(true, null, "");
                    return;
                }
                callback.onResult(true, bean.get(0), "");
            }
        });
    }

    public interface AddTaskCallback {
        void onSuccess();
        void onFailure(String msg);
    }

    public interface SubtitleResCallback {
        void onResult(boolean success, SubtitleRes bean, String msg);
    }
}
