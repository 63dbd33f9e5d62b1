/*
 * Drives the AI audio effect-set screen: loadData fetches the effect set, and if it is usable,
 * applies the audio settings through the data object, then picks a preview video URL and calls
 * finishEffectSet. The video URL comes from one of three places: none on a non-Co build, the
 * cached server path if VideoCacheUtil accepts it, or a single preview-status query by taskId.
 * Separately, scheduleTaskIdPoll runs a polling loop: it obtains a taskId from the uploaded icon
 * if needed, then queries preview status until status 4. That loop uses the shared statusPollTask
 * runnable and two retry counters that are never reset.
 */
package app.aiaudio.effectset;

import android.os.Bundle;
import android.text.TextUtils;

import app.aiaudio.AIAudioApi;
import app.aiaudio.AIAudioEffectSetHelper;
import app.aiaudio.VersionUtil;
import app.melrivan.AiAudioEffectSet;
import app.callback3.ValueResultCallback;
import aiaudio.precreate.AIAudioEffectRequester;
import element.session.SubtitleBasePresenter;
import effect.AIAudioEffectView;
import effectcontract.AIAudioEffectView2;
import videocache.VideoCacheUtil;

import com.library.util.JsonUtil;
import com.library.util.OS;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.AIAudioGlobalEffectData;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.LooperPreVideoStatusBean;
import com.melsanor.activity.session.tiny.edit.aiaudioslides.bean.ResourceAIAudioInfo;
import com.melsanor.support.log.UMULog;

import org.json.JSONObject;

public class AIAudioEffectSetPresenter extends SubtitleBasePresenter {

    /**
     * Set only when the fetched set has non-empty background and speed; passed to the view in
     * finishEffectSet.
     */
    private AiAudioEffectSet effectConfig;
    /**
     * Result of applyAudioSettings; resolveVideoUrl may overwrite its video URL before it reaches
     * the view.
     */
    private AIAudioGlobalEffectData globalEffectData;

    private String uploadIconPath;
    private ResourceAIAudioInfo.AIAudioSettingData settingData;
    /**
     * Used directly as the video URL when VideoCacheUtil.isValid accepts it.
     */
    private String serverCachePath = null;
    /**
     * Comes from the bundle or, later, from the "task_id" field of the avatar-info response; empty
     * means polling must first request one.
     */
    private String taskId;

    /**
     * Failure budgets for the two polling paths; each allows about three retries in the
     * presenter's lifetime, since nothing here resets them.
     */
    private int taskIdRetryCount = 0;
    private int videoStatusRetryCount = 0;

    /**
     * A null bundle leaves every argument null, so loadData falls back to default settings and
     * resolveVideoUrl finishes without a task query.
     */
    public AIAudioEffectSetPresenter(Bundle bundle) {
        if (bundle != null) {
            settingData = bundle.getParcelable("request_data_for_effect_set");
            uploadIconPath = bundle.getString("ai_audio_upload_icon_path");
            serverCachePath = bundle.getString("ai_audio_server_cache_path");
            taskId = bundle.getString("request_task_id_for_effect_set");
        }
        UMULog.e("AIAudioEffectSetPP", "Arguments : " + uploadIconPath + " *** " + (settingData == null ? "null" :
                settingData.toString()));
        UMULog.e("AIAudioEffectSetPP", "taskId : " + taskId + " *** " + serverCachePath);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }


    @Override
    public AIAudioEffectView getData() {
        return new AIAudioEffectRequester();
    }

    private void requestTaskId() {
        if (TextUtils.isEmpty(uploadIconPath)) {
            return;
        }
        // Only a string "task_id" is accepted; a numeric or missing id leaves taskId unchanged.
        AIAudioApi.requestAvatarInfo(uploadIconPath, new ValueResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                onResult((String) obj);
            }

            public void onResult(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    Object id = object.opt("task_id");
                    if (id instanceof String) {
                        UMULog.e("AIAudioEffectSetPP", "task_id : " + id);
                        taskId = (String) id;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs whether or not parsing succeeded; if taskId is still empty, it
                // requests the id again, sharing the retry limit with failures.
                if (!TextUtils.isEmpty(taskId) || taskIdRetryCount++ < 3) {
                    scheduleTaskIdPoll();
                }
            }

            @Override
            public void onFailure() {
                // Checks and then increments, so failures alone allow three retries; empty replies
                // draw on the same counter.
                if (taskIdRetryCount < 3) {
                    // 3次后终止
                    scheduleTaskIdPoll();
                    taskIdRetryCount += 1;
                }
            }
        });
    }

    @Override
    public void loadData() {
        //Load effect set first
        AIAudioEffectSetHelper.fetchEffectSet(new ValueResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                onResult((AiAudioEffectSet) obj);
            }

            public void onResult(AiAudioEffectSet set) {
                // With no view attached, the result is dropped without storing the set or
                // continuing the chain.
                if (view == null) {
                    return;
                }
                if (set == null || set.background == null || set.background.isEmpty() || set.speed == null || set.speed.isEmpty()) {
                    ((AIAudioEffectView2) view).onLoadFailed();
                } else {
                    effectConfig = set;
                    // Without settings from the bundle, an empty default object is applied
                    // instead.
                    if (settingData == null) {
                        settingData = new ResourceAIAudioInfo.AIAudioSettingData();
                    }
                    requestEffectSet(settingData);
                }
            }

            @Override
            public void onFailure() {
                if (view == null) {
                    return;
                }
                ((AIAudioEffectView2) view).onLoadFailed();
            }
        });
    }

    /**
     * One Runnable instance is held in a field so that delayRun and cancelDelayTask refer to the
     * same object.
     */
    private final Runnable statusPollTask = this::pollTaskId;

    private void pollTaskId() {
        // Reads the field when the task runs, so a taskId set after scheduling is used.
        pollVideoStatus(taskId);
    }

    public void scheduleTaskIdPoll() {
        // With no id yet, it asks for one immediately; requestTaskId does nothing when
        // uploadIconPath is empty, which ends the loop.
        if (TextUtils.isEmpty(taskId)) {
            requestTaskId();
            return;
        }
        OS.delayRun(statusPollTask, 500);
    }

    public void cancelStatusPoll() {
        OS.cancelDelayTask(statusPollTask);
    }

    /**
     * The parameter shadows the field; callers pass the field's current value.
     */
    private void pollVideoStatus(String taskId) {
        AIAudioApi.queryPreviewStatus(taskId, new ValueResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                onResult((String) obj);
            }

            public void onResult(String json) {
                // An empty reply or an unparsable bean ends polling silently, with no reschedule.
                if (view == null || TextUtils.isEmpty(json)) {
                    return;
                }
                UMULog.e("AIAudioEffectSetPP", "loopGetVideoStatus : " + json);
                LooperPreVideoStatusBean bean = JsonUtil.Json2Object(json, LooperPreVideoStatusBean.class);
                if (bean == null) {
                    return;
                }
                // Status 4 is treated as ready. Any other status re-polls every 3000 ms with no
                // count, because only onFailure uses videoStatusRetryCount.
                if (bean.getStatus() == 4) {
                    ((AIAudioEffectView2) view).onPreviewVideoReady(bean);
                } else {
                    OS.delayRun(statusPollTask, 3000);
                }

            }

            @Override
            public void onFailure() {
                if (view == null) {
                    return;
                }
                UMULog.e("AIAudioEffectSetPP", "onFailure");
                if (videoStatusRetryCount < 3) {
                    // 3次后终止
                    OS.delayRun(statusPollTask, 3000);
                    videoStatusRetryCount += 1;
                }

            }
        });
    }

    /**
     * The data object is cast to AIAudioEffectView. A success result moves on to video URL
     * resolution, and a failure reports onLoadFailed.
     */
    private void requestEffectSet(ResourceAIAudioInfo.AIAudioSettingData obj) {
        ((AIAudioEffectView) data).applyAudioSettings(obj, new ValueResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                onResult((AIAudioGlobalEffectData) obj);
            }

            public void onResult(AIAudioGlobalEffectData obj) {
                if (view == null) {
                    return;
                }
                globalEffectData = obj;
                resolveVideoUrl();
            }

            @Override
            public void onFailure() {
                if (view == null) {
                    return;
                }
                ((AIAudioEffectView2) view).onLoadFailed();
            }
        });
    }

    private void resolveVideoUrl() {
        // On non-Co builds the URL is cleared to null, so the view gets no video regardless of
        // cache or task.
        if (!VersionUtil.isCo()) {
            AIAudioGlobalEffectData h = globalEffectData;
            if (h != null) {
                h.setVideo_url(null);
            }
            finishEffectSet();
            return;
        }

        // 有缓存 && 合法 直接结束
        if (VideoCacheUtil.isValid(serverCachePath)) {
            // The cache path itself becomes the video URL, with no server query.
            UMULog.e("AIAudioEffectSetPP", "has server cache videoUrl : " + serverCachePath);
            AIAudioGlobalEffectData h = globalEffectData;
            if (h != null) {
                h.setVideo_url(serverCachePath);
            }
            finishEffectSet();
            return;
        }

        // 查询数字人视频状态
        if (TextUtils.isEmpty(taskId)) {
            // With no taskId, the URL is left as applyAudioSettings returned it.
            finishEffectSet();
            return;
        }

        // A single query rather than a loop: status 4 sets the URL, and any other outcome still
        // finishes, so loading always completes while a view is attached.
        AIAudioApi.queryPreviewStatus(taskId, new ValueResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                onResult((String) obj);
            }

            public void onResult(String json) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(json)) {
                    UMULog.e("AIAudioEffectSetPP", "requestVideoStatus : " + json);
                    LooperPreVideoStatusBean bean = JsonUtil.Json2Object(json, LooperPreVideoStatusBean.class);
                    if (bean != null && bean.getStatus() == 4) {
                        if (globalEffectData != null) {
                            globalEffectData.setVideo_url(bean.getVideo());
                        }
                    }
                }
                finishEffectSet();
            }

            @Override
            public void onFailure() {
                if (view == null) {
                    return;
                }
                finishEffectSet();
            }
        });
    }

    /**
     * Has no view null check of its own; every caller reaches it only after checking view. Signals
     * finish, then shows the data, then sends the "onFinish" state, in that order.
     */
    private void finishEffectSet() {
        ((AIAudioEffectView2) view).onLoadFinished();
        ((AIAudioEffectView2) view).showEffectSet(effectConfig, globalEffectData);
        ((AIAudioEffectView2) view).notifyState("onFinish");
    }

}
