/*
 * Shows an audio session inside the list fragment and drives a Flutter-backed player. Applying a
 * session asks for AI subtitle state and scans the element's resources for audio, intro, outro and
 * cover ids, then sends a separate request for each one found. Three readiness flags gate
 * updatePlayer, so the player is configured once the audio, intro and outro requests have all
 * settled. The cover request writes only into the element's extend data. Lifecycle callbacks and
 * event-bus handlers reset, resume, pause or show loading on the player, and the event handlers
 * act only when the event matches this session.
 */
package com.melsanor.activity.session.tiny.show;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.library.util.JsonUtil;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.ElementExtendBean;
import com.melsanor.bean.ResourceAudioBean;
import com.melsanor.bean.ResourceInfoBean;
import com.melsanor.bean.subtitle.SubtitleRes;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.business.common.resource.ResourceImageBean;
import com.melsanor.http.api.body.resource.ApiResourceGet;
import com.melsanor.http.api.body.resource.ApiResourceListGet;
import com.melsanor.model.GroupData;
import com.melsanor.model.SessionData;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.view.player.TinyPlayerFlutterView;

import app.event.ElementKeyCount;
import app.event.TextHolder;
import app.subtitle2.SubtitleUtil;
import app.subtitle3.AiSubtitleManager;
import app.util.flag.FlagHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class TinySessionShowAudioFragment extends TinySessionShowListFragment {

    /**
     * Assigned in bindViews; the lifecycle and event handlers check it for null before use.
     */
    public TinyPlayerFlutterView flutterPlayer;
    /**
     * Filled by the audio list request; updatePlayer does nothing while it or its audio_weike is
     * null.
     */
    public ResourceAudioBean mAudioBean;
    /**
     * Set from the intro and outro requests and left unchanged when a request fails or returns no
     * info.
     */
    public String mIntroUrl, mOutroUrl;
    /**
     * isAudioLoaded follows the audio request, isBgReady the intro request and isExtraReady the
     * outro request. Each is reset to false before the requests go out and set to true when its
     * request settles.
     */
    public boolean isAudioLoaded,isExtraReady,isBgReady;
    /**
     * Holds a subtitle result only when onSubtitleLoaded accepts it; otherwise it is null.
     */
    public SubtitleRes subtitleRes;

    /**
     * Returns an empty string rather than null when subtitles are missing or unavailable, so the
     * player always gets a string.
     */
    private String getSubtitleUrlJson(){
        if(subtitleRes != null && subtitleRes.isSubtitleAvailable()){
            return JsonUtil.map2Json((Map) subtitleRes.getSubtitleUrlMap());
        }
        return "";
    }

    /**
     * Puts the session id into the arguments bundle under the key "sessionId".
     */
    public static TinySessionShowListFragment createWithSessionId(final String sessionId) {
        Bundle arg = new Bundle();
        arg.putString("sessionId",sessionId);
        final TinySessionShowAudioFragment fragment = new TinySessionShowAudioFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Each settling callback calls this method, and only the call that finds all three flags true
     * and the audio bean present reaches the player. Any calls before that fall through.
     */
    private void updatePlayer(){
        if (!activity.isFinishing() && isAudioLoaded && isBgReady && isExtraReady && mAudioBean != null && mAudioBean.audio_weike != null) {

            GroupData groupData = getGroupData();
            // Treated as false when the group data or its group info is missing.
            boolean outerExpire = groupData != null && groupData.groupInfo != null &&
                    groupData.groupInfo.isOuterExpire();

            // The duration string is parsed as a float and scaled by 1000, then truncated: "12.5"
            // becomes 12500.
            flutterPlayer.applyParamsDelayed(1000,outerExpire,false,mAudioBean.audio_weike.imgArr,mAudioBean.act_arr,
                    mIntroUrl,mOutroUrl,mAudioBean.audio_weike.audioUrl,
                    getSubtitleUrlJson(),
                    getSubtitleSetupJson(),
                    (int) (NumberUtil.parseFloat(mAudioBean.audio_weike.audioDuration) * 1000));
        }
    }

    private void loadResources() {
        // Collects one id for each resource type: 5 for audio, 14 for intro, 13 for outro and 6
        // for cover.
        List<ResourceBaseBean> resource_arr = elementData.resource_arr; String audioId, coverResourceId, introResourceId, outroResourceId;
        audioId = coverResourceId = introResourceId = outroResourceId = null;
        if (resource_arr != null) {
            // The list is walked from the end, so a later match overwrites an earlier one. If
            // audio items sit at indices 1 and 3, the id from index 1 is kept.
            for (int i = resource_arr.size() - 1; i >= 0; i--) {
                ResourceBaseBean resource = resource_arr.get(i);
                switch (resource.resource_type) {
                    case 5:
                        audioId = resource.resource_id;
                        break;
                    case 14:
                        introResourceId = resource.resource_id;
                        break;
                    case 13:
                        outroResourceId = resource.resource_id;
                        break;
                    case 6:
                        coverResourceId = resource.resource_id;
                        break;
                }
            }
        }
        // Without an audio id nothing is requested, the flags keep their earlier values and the
        // player is not updated.
        if (!TextUtils.isEmpty(audioId)) {
            // The flags are cleared before any request starts, so a reload waits for fresh results
            // instead of reusing the last session's readiness.
            isAudioLoaded = false;
            isExtraReady = false;
            isBgReady = false;
            final ApiResourceListGet apiGet = new ApiResourceListGet();
            apiGet.parentId = elementData.elementId;
            apiGet.parentType = "4";
            ArrayList<String> resourceIds = new ArrayList<>();
            resourceIds.add(audioId);
            apiGet.resourceIds = resourceIds;
            apiGet.resourceType = 5;
            ApiAgent.request(apiGet.buildApiObj(), new ApiCallback() {
                @Override
                public void start() {

                }

                @Override
                public void success(String ret, String info, ApiObj obj) {
                    // If the list is null or holds no audio bean, mAudioBean keeps its earlier
                    // value, and updatePlayer still requires it to be non-null.
                    final List<ResourceBaseBean> arr = apiGet.resourceItems;
                    if (arr != null) {
                        ResourceBaseBean resourceBean = null;
                        // 结果集中碰到的第一个录音资源
                        for (int i = arr.size() - 1; i >= 0; i--) {
                            resourceBean = arr.get(i);
                            if (resourceBean instanceof ResourceAudioBean) {
                                mAudioBean = (ResourceAudioBean) resourceBean;
                                break;
                            }
                        }
                    }
                    // Set even when the result list is empty, so the guard depends on mAudioBean
                    // rather than on this flag alone.
                    isAudioLoaded = true;
                    updatePlayer();
                }

                @Override
                public void failure(String ret, String info, String errInfo) {
                    // A failed audio request still marks the audio as settled, so the player goes
                    // ahead with the audio fetched before, if any.
                    isAudioLoaded = true;
                    updatePlayer();
                }

                @Override
                public void end() {

                }
            });

            // With no intro id there is nothing to wait for, so the intro flag is set at once.
            if (TextUtils.isEmpty(introResourceId)) {
                isBgReady = true;
            } else {
                final ApiResourceGet resourceGet = new ApiResourceGet();
                resourceGet.resource_type = String.valueOf(14);
                resourceGet.resource_id = introResourceId;
                ApiAgent.request(resourceGet.buildApiObj(), new ApiCallback() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void success(String ret, String info, ApiObj obj) {
                        final ResourceInfoBean resourceInfoBean = resourceGet.resourceInfo;
                        if (resourceInfoBean != null) {
                            mIntroUrl = resourceInfoBean.url;
                        }
                        // Success without resource info still counts as settled; mIntroUrl keeps
                        // its previous value.
                        isBgReady = true;
                        updatePlayer();
                    }

                    @Override
                    public void failure(String ret, String info, String errInfo) {
                        // A failure also settles the intro, so the player can start without an
                        // intro URL.
                        isBgReady = true;
                        updatePlayer();
                    }

                    @Override
                    public void onToast(int toastType, String toast) {

                    }

                    @Override
                    public void end() {

                    }
                });
            }

            // With no outro id the outro flag is set at once.
            if (TextUtils.isEmpty(outroResourceId)) {
                isExtraReady = true;
            } else {
                final ApiResourceGet resourceGet = new ApiResourceGet();
                resourceGet.resource_type = String.valueOf(13);
                resourceGet.resource_id = outroResourceId;
                ApiAgent.request(resourceGet.buildApiObj(), new ApiCallback() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void success(String ret, String info, ApiObj obj) {
                        final ResourceInfoBean resourceInfoBean = resourceGet.resourceInfo;
                        if (resourceInfoBean != null) {
                            mOutroUrl = resourceInfoBean.url;
                        }
                        // Success without resource info still settles the outro and leaves
                        // mOutroUrl as it was.
                        isExtraReady = true;
                        updatePlayer();
                    }

                    @Override
                    public void failure(String ret, String info, String errInfo) {
                        isExtraReady = true;
                        updatePlayer();
                    }

                    @Override
                    public void onToast(int toastType, String toast) {

                    }

                    @Override
                    public void end() {

                    }
                });
            }

            // The cover request is not part of the readiness gate and never calls updatePlayer.
            if (!TextUtils.isEmpty(coverResourceId)) {
                final ApiResourceGet resourceGet = new ApiResourceGet();
                resourceGet.resource_type = String.valueOf(6);
                resourceGet.resource_id = coverResourceId;
                ApiAgent.request(resourceGet.buildApiObj(), new ApiCallback() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void success(String ret, String info, ApiObj obj) {
                        final ResourceInfoBean resourceInfoBean = resourceGet.resourceInfo;
                        // With no resource info the cover is left untouched.
                        if (resourceInfoBean == null) {
                            return;
                        }
                        final ResourceImageBean imageBean = new ResourceImageBean();
                        imageBean.resource_type = 6;
                        imageBean.resource_id = resourceInfoBean.resource_id;
                        imageBean.url = resourceInfoBean.url;
                        // Creates the extend bean on demand so the cover can be attached to an
                        // element that had none.
                        if (elementData.extend == null) {
                            elementData.extend = new ElementExtendBean();
                        }
                        elementData.extend.resourceImageCoverBean = imageBean;
                    }

                    @Override
                    public void failure(String ret, String info, String errInfo) {

                    }

                    @Override
                    public void onToast(int toastType, String toast) {

                    }

                    @Override
                    public void end() {

                    }
                });
            }
        }
    }

    @Override
    public void onSessionSet() {
        // Removes the player's Flutter fragment whenever a session is set.
        flutterPlayer.removeFlutterFragment();
    }

    @Override
    public void applySession(final SessionData sessionData){
        // The parent runs first, then the subtitle query, then resource loading. onSubtitleLoaded
        // only stores its result, so the player sees subtitles only if they arrive before
        // updatePlayer passes its guard.
        super.applySession(sessionData);
        requestAiSubtitle(sessionData);
        loadResources();
    }
    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        flutterPlayer = view.findViewById(R.id.playFlutterView);
        // The parent's playerView comes from the Flutter view, so parent code drives the same
        // player.
        playerView = flutterPlayer.switchToPlayer(false,false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fixes the session type when the fragment attaches, which comes before its views are
        // created.
        sessionType = 7;
    }

    @Override
    public void onDestroy() {
        // Asks the player to resume its service before the parent tears the fragment down.
        if (flutterPlayer != null) {
            flutterPlayer.resumeService();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagHolder holder){
        // Acts only when the flag is enabled and a player view exists.
        if(holder.enabled && playerView != null){
            playerView.resumeAll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (flutterPlayer != null) {
            // Refreshes the players with false whenever the fragment pauses.
            flutterPlayer.refreshPlayers(false);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Stops the pull-to-refresh spinner at once and shows the player's own loading state in
        // its place.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (flutterPlayer != null) {
            flutterPlayer.showLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final TextHolder holder) {
        // Reacts only to text events whose value equals this fragment's session id. Events for
        // other sessions are ignored.
        if (!TextUtils.isEmpty(sessionId) && sessionId.equals(holder.value)) {
            if (flutterPlayer != null) {
                // The reset is posted to run 20 ms later rather than inline.
                flutterPlayer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flutterPlayer.resetView();
                    }
                }, 20);
            }
        }
    }

    @Override
    public void onEventMainThread(final ElementKeyCount holder) {
        final ElementDataBean elementCur = holder.element;
        // Events for other elements are dropped here and never reach the parent handler.
        if (!TextUtils.isEmpty(sessionId) && elementCur != null && sessionId.equals(elementCur.elementId)) {

            // A count of 3 also shows loading on the player before the parent handles the event.
            if (holder.count == 3) {
                if (flutterPlayer != null) {
                    flutterPlayer.showLoading();
                }
            }
            super.onEventMainThread(holder);
        }
    }

    public final void requestAiSubtitle(SessionData data){
        UMULog.e("TinySessionShowAudio","requestAiSubtitleStatus : " + data);
        // 查询AI字幕的状态
        if(data != null && data.sessionInfo != null && data.sessionInfo.setup != null && data.sessionInfo.setup.isOpenAiSubtitle()) {
            // The result arrives through onSubtitleLoaded.
            AiSubtitleManager.querySubtitleRes(data.sessionInfo.sessionId, this::onSubtitleLoaded);
        }else{
            subtitleRes = null;
        }
    }

    public final void onSubtitleLoaded(final boolean fromCache, final SubtitleRes res, final String errInfo){
        // fromCache and errInfo are ignored; the result is kept only when SubtitleUtil reports a
        // manual-update status, and any other result clears it.
        if (SubtitleUtil.isManualUpdateStatus(res)){
            subtitleRes = res;
        } else {
            subtitleRes = null;
        }
    }

    private String getSubtitleSetupJson(){
        if(subtitleRes != null && subtitleRes.isSubtitleAvailable()){
            // Serializes the subtitle setup bound to this fragment's current session id. When
            // subtitles are unavailable, an empty string is returned.
            return JsonUtil.object2Json(subtitleRes.getSetupWithSessionId(sessionId));
        }
        return "";
    }
}
