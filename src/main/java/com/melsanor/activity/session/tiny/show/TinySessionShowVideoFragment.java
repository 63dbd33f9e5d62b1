/*
 * Shows a video session. Applying a session cancels any pending retry, starts an AI subtitle query
 * when the session setup enables it, then fetches the element's resources. When they arrive, a
 * SCORM-type element gets a clickable cover; otherwise the player is bound, or binding waits while
 * subtitles are loading and is repeated when they finish. Missing, invalid, failed or
 * still-transcoding videos show status views whose upload button starts a video choose flow with
 * request code 309. A transcoding video also triggers a resource reload 4 seconds later. A chosen
 * video is passed with the fetched group to re-upload navigation, an ElementHolder event for the
 * same element reloads data, and destroy stops pending retries.
 */
package com.melsanor.activity.session.tiny.show;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.library.util.OS;
import com.library.util.aes256.AESUtil;
import com.melsanor.R;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementExtendBean;
import com.melsanor.bean.ResourceVideoBean;
import com.melsanor.bean.subtitle.SubtitleRes;
import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.view.player.TinyPlayerView;
import com.melsanor.view.player.VideoStatusViews;

import app.event.ElementHolder;

import app.group.detail.GroupDetailModelImpl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import app.subtitle4.SubtitleLoader;

import app.subtitle2.SubtitleUtil;

import app.subtitle3.AiSubtitleManager;

import task.CancelableTask;

public class TinySessionShowVideoFragment extends TinySessionShowListFragment {

    /** 已销毁 */
    public boolean destroyed = false;
    // 4秒后重新拉取资源的任务
    public CancelableTask delayedTask = null;
    /**
     * Last subtitle result that passed isManualUpdateStatus. bindPlayer attaches subtitles only
     * when this is non-null and the loader succeeded.
     */
    public SubtitleRes subtitleRes;
    /**
     * Its isLoading and isSuccess state decides whether binding waits and whether subtitles are
     * attached. It is reset for each session.
     */
    public final SubtitleLoader aiSubtitleManager = new SubtitleLoader();
    public boolean bindPlayerAfterSubtitleReady = false;

    /**
     * Same argument layout as the image-text fragment's factory.
     */
    public static TinySessionShowListFragment newInstance(String sessionId) {
        Bundle args = new Bundle();
        args.putString("sessionId", sessionId);
        TinySessionShowListFragment fragment = new TinySessionShowVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        sessionType = 11;
    }

    @Override
    public void applySession(SessionData sessionData) {
        UMULog.e("TinySessionShowVideo", "refreshSession");
        // The old retry is cancelled and subtitle state reset before the resource fetch at the
        // end, so a previous session's task or loader state is not reused.
        cancelScheduledTask();
        requestAiSubtitleStatus(sessionData);
        super.applySession(sessionData);
        // With no element, the subtitle query may still run but no resources are fetched.
        if(elementData == null) {
            return;
        }
        loadResources(false);
    }

    private void requestAiSubtitleStatus(SessionData sessionData) {
        UMULog.e("TinySessionShowVideo", "requestAiSubtitleStatus : " + sessionData);
        aiSubtitleManager.reset();
        bindPlayerAfterSubtitleReady = false;
        // With any link missing or AI subtitles off, no query is made. The loader stays reset, so
        // bindPlayer clears subtitle resources unless the loader reports success.
        if (sessionData == null || sessionData.sessionInfo == null || sessionData.sessionInfo.setup == null || !sessionData.sessionInfo.setup.isOpenAiSubtitle()) {
            return;
        }
        AiSubtitleManager.querySubtitleRes(sessionData.sessionInfo.sessionId, (success, data, reason) -> onSubtitleLoaded(success, data, reason));
    }

    private void onSubtitleLoaded(boolean success, SubtitleRes data, String reason) {
        // The success flag and reason are not consulted. Only results in manual-update status
        // replace subtitleRes and trigger loading.
        if (!SubtitleUtil.isManualUpdateStatus(data)) {
            return;
        }
        subtitleRes = data;
        loadSubtitles(data);
    }

    public final void loadSubtitles(SubtitleRes data) {
        // When subtitles are unavailable nothing loads; the player is bound only through
        // onResourcesLoaded.
        if (data.isSubtitleAvailable()) {
            // The flag is cleared when the session's subtitle query starts; onResourcesLoaded sets
            // it once resources arrive, and the callback then binds the player whether or not
            // loading succeeded.
            aiSubtitleManager.loadSubtitles(data.getSubtitleUrlMap(), success -> {
                if (bindPlayerAfterSubtitleReady) {
                    // bindPlayer may schedule a fresh retry if the video is still transcoding, so
                    // the old one is cancelled first to avoid two overlapping reloads.
                    cancelScheduledTask();
                    bindPlayer(playerView, elementData);
                }
            });
        }
    }

    private void scheduleResourceRetry() {
        // Each call replaces delayedTask, so cancelScheduledTask reaches only the most recent
        // task.
        delayedTask = new CancelableTask() {
            @Override
            public void run() {
                // Skips the reload if the fragment was destroyed or this task was cancelled before
                // it fired.
                if (TinySessionShowVideoFragment.this.destroyed || this.isCancelled()) {
                    return;
                }
                loadResources(true);
            }
        };
        // 4 * 1000L = 4000 ms.
        OS.delayRun(delayedTask, 4 * 1000L);
    }

    private void cancelScheduledTask() {
        // delayedTask is null until the first retry is scheduled. cancel() sets the flag that run
        // and onResourcesLoaded check, and the OS call asks for the queued run to be dropped.
        if (delayedTask != null) {
            delayedTask.cancel();
            OS.cancelDelayTask(delayedTask);
        }
    }

    public final void loadResources(boolean fromRetry) {
        UMULog.e("TinySessionShowVideo", "getResource");
        // The fetch API takes a list, so the single current element is wrapped.
        List<ElementDataBean> results = new ArrayList<>();
        results.add(elementData);

        // onResourcesLoaded does not use the returned list; it binds from the elementData field.
        GroupDetailModelImpl.fetchResourcesForElements(results, (result, elements) ->
                onResourcesLoaded(fromRetry, (Boolean) result, (List<ElementDataBean>) elements));
    }

    public final void onResourcesLoaded(boolean fromRetry, Boolean result, List<ElementDataBean> elements) {
        // The null check comes before unboxing. A destroyed fragment, or a null or false result,
        // ends here.
        if (destroyed || result == null || !result) {
            return;
        }
        if (fromRetry) {
            // A retry whose task was cancelled while its fetch was in flight, for example by a new
            // applySession, is dropped.
            if (delayedTask != null && delayedTask.isCancelled()) {
                return;
            }
        }
        // SCORM elements never reach the player or the subtitle wait.
        if (elementData != null && elementData.isSCormVideoType()) {
            bindScormCover(playerView, elementData);
            return;
        }

        // Binding waits for subtitles; the subtitle callback binds instead. Otherwise the player
        // is bound now and bound again if subtitles load later.
        if (aiSubtitleManager.isLoading()) {
            bindPlayerAfterSubtitleReady = true;
        } else {
            bindPlayer(playerView, elementData);
            bindPlayerAfterSubtitleReady = true;
        }
    }

    private void bindScormCover(TinyPlayerView playerView, ElementDataBean data) {
        // The click handler builds its URL from transcoding_url, so no cover is set without it.
        if (data.extend == null || data.extend.videoResourceInfoE == null || TextUtils.isEmpty(data.extend.videoResourceInfoE.transcoding_url)) {
            return;
        }
        // scorm的作为一个封面 点击后 = 点击后的普通web事件 展示link链接
        playerView.setScormCover(resolveCoverUrl(data.extend));
        // A tap opens the transcoding URL in a web page instead of playing.
        playerView.setOnClickListener(v -> openTranscodingUrl(data, v));
    }

    private void bindPlayer(TinyPlayerView playerView, ElementDataBean elementData) {
        // If elementData or its extend is null, the status checks are skipped and the player is
        // bound with that data.
        if (elementData != null && elementData.extend != null) {
            ResourceVideoBean videoBean = elementData.extend.videoResourceInfoE;
            // Checks run in order: missing, invalid, transcode failed, transcoding. The first
            // match shows a status view and stops binding.
            if (videoBean == null) {
                VideoStatusViews.showStatusView(getContext(), playerView, 3, true, this::onEmptyVideoAction);
                return;
            }
            if (!videoBean.isValid()) {
                VideoStatusViews.showStatusView(getContext(), playerView, 1, true, this::onInvalidVideoAction);
                return;
            }
            if (videoBean.isTransCodeFail()) {
                VideoStatusViews.showStatusView(getContext(), playerView, 4, true, this::onTranscodeFailAction);
                return;
            }
            if (videoBean.isTransCoding()) {
                // 转码中处理
                VideoStatusViews.showStatusView(getContext(), playerView, 2, true, this::onTranscodingAction);
                // Only the transcoding case schedules a reload. That reload leads back here, so it
                // repeats every 4 s until the status changes or the task is cancelled.
                scheduleResourceRetry();
                return;
            }
        }
        if (playerView != null) {
            // Removes any status view left by an earlier bind before showing the video.
            playerView.removeExtraStatusView();
            playerView.setVideoElementInfo(elementData);
            if (aiSubtitleManager.isSuccess() && subtitleRes != null) {
                // The subtitle setup is looked up by the element's id.
                playerView.setSubtitleInfo(aiSubtitleManager, subtitleRes.getSetupWithSessionId(elementData.elementId));
            } else {
                playerView.clearResources();
            }
        }
    }

    public final void openTranscodingUrl(ElementDataBean data, View v) {
        // Called only from the SCORM cover, which was set after extend, videoResourceInfoE and
        // transcoding_url were checked.
        String url = data.extend.videoResourceInfoE.transcoding_url + "/" + AESUtil.getInstance().getBase64(data.elementId);
        ActivityNavigator.openWebUrlOptions(activity, url, true, true, true);
    }

    /**
     * 获取封面
     *
     * @param extend 视频内容
     * @return url
     */
    private String resolveCoverUrl(ElementExtendBean extend) {
        // Falls back to the first non-empty thumbnail. Thumbs ["", "u2"] give "u2", and none gives
        // null.
        if (extend.resourceImageCoverBean != null) {
            return extend.resourceImageCoverBean.getUrl(activity);
        }
        List<String> thumbs = extend.videoResourceInfoE.thumb_info;
        if (thumbs != null) {
            for (String url : thumbs) {
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
        }
        return null;
    }

    public final void shareVideo(String videoUrl, ResourceVideoBean videoBean, GroupData groupData) {
        if (groupData != null) {
            // Does nothing without a group. A non-empty videoUrl is passed; otherwise the bean is
            // passed.
            ActivityNavigator.reuploadVideo(activity, groupData, sessionData, TextUtils.isEmpty(videoUrl) ? videoBean : videoUrl);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 309 is the request code that onUploadAction passes to goVideoChooseLimit. All other
        // results, and cancelled or empty ones, go to the parent.
        if (requestCode == 309 && resultCode == Activity.RESULT_OK && data != null) {
            handleVideoResult(data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void handleVideoResult(Intent data) {
        String videoUrl = data.getStringExtra("videoUrl");
        // The bean may be null; the log and shareVideo both allow for that.
        ResourceVideoBean videoBean = (ResourceVideoBean) data.getSerializableExtra("videoResourceObj");
        UMULog.e("TinySessionShowVideo", videoUrl + " *** " + (videoBean == null ? null : videoBean.id));
        fetchGroup(true, groupData -> shareVideo(videoUrl, videoBean, (GroupData) groupData));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ElementHolder holder) {
        ElementDataBean targetElement = holder.element;
        // Only events for this element's id trigger a reload through loadData(false).
        if (elementData != null && elementData.elementId != null && targetElement != null && elementData.elementId.equals(targetElement.elementId)) {
            loadData(false);
        }
    }

    // =========================上传视频或重新上传入口==================
    public final void onUploadAction(int vid) {
        // Only the upload button's id navigates; other ids are ignored.
        if (vid == R.id.tv_video_upload) {
            ActivityNavigator.goVideoChooseLimit(activity, true, true, 309);
        }
    }

    /**
     * All four status-view actions share the same upload path.
     */
    public final void onEmptyVideoAction(int vid) {
        onUploadAction(vid);
    }

    public final void onInvalidVideoAction(int vid) {
        onUploadAction(vid);
    }

    public final void onTranscodingAction(int vid) {
        onUploadAction(vid);
    }

    public final void onTranscodeFailAction(int vid) {
        onUploadAction(vid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UMULog.e("TinySessionShowVideo", "onDestroy");
        // Set after the parent's teardown. From then on, retries and late resource callbacks
        // return early, and any pending retry is cancelled.
        destroyed = true;
        cancelScheduledTask();
    }
}
