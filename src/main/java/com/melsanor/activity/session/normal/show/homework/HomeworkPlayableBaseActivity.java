/*
 * Base screen for playing one homework item and loading its audio or video resources. The item
 * comes from the launching intent or the saved state, or is fetched by id. `loadHomework` then
 * picks an audio or video player from `homework_type` and sends a batched request for the element
 * setup, the user's role and the next uncommented homework id. It also calls `loadResources`
 * without waiting for that batch. The audio path makes three separate requests, and each one flips
 * a flag and calls `tryStartPlayback`. Only when all three flags are set are the collected URLs
 * and duration handed to the Flutter player. Lifecycle callbacks save and restore the loaded
 * state, register with EventBus, and pause or stop the players and any voice comment playback.
 */
package com.melsanor.activity.session.normal.show.homework;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.library.base.BaseActivity;
import com.library.util.NumberUtil;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.bean.ResourceAudioBean;
import com.melsanor.bean.ResourceAudioInfo;
import com.melsanor.bean.ResourceInfoBean;
import com.melsanor.bean.ResourceVideoBean;
import com.melsanor.bean.homework.HomeworkItemBean;
import com.melsanor.business.common.resource.ResourceBaseBean;
import com.melsanor.http.api.body.ApiElementSetupGet;
import com.melsanor.http.api.body.ApiHomeworkNextUnCommentIdGet;
import com.melsanor.http.api.body.ApiRoleGet;
import com.melsanor.http.api.body.homework.ApiHomeworkGet;
import com.melsanor.http.api.body.resource.ApiResourceGet;
import com.melsanor.http.api.body.resource.ApiResourceListGet;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.support.ui.R;
import com.melsanor.view.HomeworkVoiceCommentPlayView;
import com.melsanor.view.player.OnFloatChangeListener;
import com.melsanor.view.player.TinyPlayerFlutterView;
import com.melsanor.view.player.TinyPlayerView;
import com.melsanor.view.timeline.BaseTimeline;

import events.PlayAudioEvent;
import app.event.StringHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import media.playback.MediaControl;
import media.playback.TimeListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses override the empty hooks. `loadHomework` calls `onPlayerSetup`, `onDataSetup` and
 * `onLoadingStarted` in that order once the item is known, and `onNextHomeworkLoaded` only after
 * the batched request succeeds.
 */
public abstract class HomeworkPlayableBaseActivity extends BaseActivity implements TimeListener, MediaControl, OnFloatChangeListener {
    public String elementId;
    public String searchTags;

    public ElementSetupBean elementSetup;
    public boolean isPreviewPage;
    public boolean isTeacher;
    public String nextHomeworkId;
    /**
     * These flags gate `tryStartPlayback`. The audio path resets all three to false, and each is
     * set back to true when its request finishes, succeeds or fails, or when it has nothing to
     * fetch.
     */
    public boolean audioLoaded, imageLoaded, extraResourceLoaded;
    public ResourceVideoBean videoResource;
    public ResourceAudioBean audioResource;
    /**
     * Both are filled by single-resource requests in `loadResources` and passed to the Flutter
     * player by `tryStartPlayback`.
     */
    public String coverUrl,backgroundUrl;
    /**
     * True when the fetched video resource is not valid or its transform has not succeeded.
     */
    public boolean transformPending;
    public HomeworkItemBean homeworkItem;
    public BaseTimeline timeline;
    public TinyPlayerFlutterView flutterPlayerView;
    public TinyPlayerView playerView;
    public ActionBar actionBar;
    /**
     * Boxed so it can be stored with `putSerializable` and stay null until `loadHomework` decides
     * the player type.
     */
    public Boolean isVideo;

    public void setTimeline(BaseTimeline timeline) {
        this.timeline = timeline;
    }

    /**
     * Returns 0 until `loadHomework` has obtained a player from `flutterPlayerView`.
     */
    public long getPlayerPosition() {
        return playerView != null ? playerView.getCurrentPosition() : 0;
    }

    public long getPlayerDuration() {
        return playerView != null ? playerView.getDuration() : 0;
    }

    public String getHomeworkTitle() {
        return homeworkItem != null ? homeworkItem.homework_title : "";
    }

    public void refreshTitle() {
        setActionBarTitle(getHomeworkTitle());
    }

    public void onDataSetup() {

    }

    public void onPlayerSetup() {

    }

    public void onLoadingStarted(boolean showLoading) {

    }


    /**
     * Starting media playback first stops any voice comment that is playing.
     */
    @Override
    public void play2() {
        stopVoicePlayback();
    }

    @Override
    public void stop() {

    }

    @Override
    public boolean isReady() {
        // Always reports ready, so callers never wait on this activity.
        return true;
    }

    @Override
    public void setBufferedPosition(long position) {

    }

    @Override
    public void setDuration2(long duration) {

    }

    @Override
    public void seekTo2(long position, boolean shouldStart) {

    }

    public String getNextHomeworkId() {
        return nextHomeworkId;
    }

    /**
     * True only when the item is loaded, the next id parses to a positive number, and that id
     * differs from the current one. For example, next id "42" on homework "42" gives false.
     */
    public boolean hasNextHomework() {
        return homeworkItem != null && NumberUtil.parseInt(nextHomeworkId) > 0
                && !nextHomeworkId.equals(homeworkItem.homework_id);
    }

    public void setFlutterPlayerView(TinyPlayerFlutterView playerView) {
        flutterPlayerView = playerView;
    }

    @Override
    public void initView() {
        //初始化ActionBar
        setSupportActionBar(findViewById(R.id.toolbar));
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        setActionBarTitle(getHomeworkTitle());
    }

    public void setActionBarTitle(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Works in two passes. With no item, or when `reload` is set, it fetches the item and calls
     * itself again with `reload` false. The second pass finds a non-null item and configures the
     * player and the requests.
     */
    public void loadHomework(boolean showLoading, boolean reload) {
        if (homeworkItem == null || reload) {
            final ApiHomeworkGet api = new ApiHomeworkGet();
            api.homeworkId = elementId;
            ApiCallback callback = new ApiCallback() {
                @Override
                public void start() {
                    if (showLoading) {
                        // The spinner is shown only when asked for. It is hidden on failure, on a
                        // null payload, or later by the batched request's `end`.
                        activity.showProgressBar();
                    }
                }

                @Override
                public void failure(String code, String resultCode, String message) {
                    hideLoading();
                }

                @Override
                public void success(String code, String resultCode, ApiObj apiObj) {

                    homeworkItem = api.homeworkInfo;
                    if (homeworkItem == null) {
                        hideLoading();
                        return;
                    }
                    // Passing false for `reload` ensures the second pass skips the fetch branch,
                    // so the recursion ends after one level.
                    loadHomework(showLoading, false);

                }

                @Override
                public void end() {

                }

            };
            ApiAgent.request(api.buildApiObj(), callback);
            // Returns so that nothing below runs until the fetched item is available.
            return;
        }
        refreshTitle();
        // type 7 homework plays audio, everything else plays video
        final boolean isVideoPlayer = NumberUtil.parseInt(homeworkItem.homework_type) != 7;

        // The player comes only from the Flutter view. If `setFlutterPlayerView` was not called
        // first, `playerView` stays null and the listener setup below is skipped.
        if ( flutterPlayerView!=null){
             playerView = flutterPlayerView.switchToPlayer(isVideoPlayer,false);
        }

        if (playerView != null) {
            playerView.setFullVisibilityState(false);
            // This activity receives time bar, play and duration changes from the player.
            playerView.setTimeBarListener(this);
            playerView.setOnPlayListener(this);
            playerView.setOnDurationChangeListener(this);
            playerView.initContentLayout(isVideoPlayer, false);
            playerView.setBottomBarBackgroundColor(ContextCompat.getColor(activity, R.color.Background));
        }
        // `isVideo` is set before the hooks run so subclasses can read it inside them.
        setIsVideo(isVideoPlayer);
        onPlayerSetup();
        onDataSetup();
        onLoadingStarted(showLoading);

        // Up to three requests are sent together. Setup and role are added only when `parent_id`
        // is non-empty, and the next id request is always added.
        ArrayList<ApiObj> objList = new ArrayList<>();
        final ApiElementSetupGet setupApi = new ApiElementSetupGet();
        final String parent_id = homeworkItem.parent_id;
        if (!TextUtils.isEmpty(parent_id)) {
            setupApi.parent_id = parent_id;
            setupApi.parent_type = "4";
            objList.add(setupApi.buildApiObj());
        }
        final ApiRoleGet roleApi = new ApiRoleGet();
        if (!TextUtils.isEmpty(parent_id)) {
            roleApi.elementId = parent_id;
            objList.add(roleApi.buildApiObj());
        }

        //获取下一份作业的id
        final ApiHomeworkNextUnCommentIdGet nextApi = new ApiHomeworkNextUnCommentIdGet();
        nextApi.homeworkId = elementId;
        nextApi.searchTags = searchTags;
        objList.add(nextApi.buildApiObj());

        // If the setup or role request was not added, `success` reads fields those objects still
        // hold from construction.
        ApiAgent.requestList(objList, new ApiCallback() {
            @Override
            public void start() {

            }

            @Override
            public void failure(String code, String resultCode, String message) {

            }

            @Override
            public void success(String code, String resultCode, ApiObj apiObj) {

                // Skips writing state once the activity is closing, because the response may
                // arrive after the user has left.
                if (activity.isFinishing()) {
                    return;
                }

                isTeacher = roleApi.isTeacher == 1;
                nextHomeworkId = nextApi.nextHomeworkId;
                elementSetup = setupApi.elementSetupBean;


                onNextHomeworkLoaded();
            }

            @Override
            public void end() {
                // Hides the progress bar that the first pass may have shown.
                hideLoading();
            }

        });



        // Resources load in parallel with the batch above. Audio lookup is used exactly when the
        // player is not a video player.
        loadResources(!isVideoPlayer);
    }

    public void onNextHomeworkLoaded() {

    }

    public void setIsVideo(boolean video) {
        isVideo = video;
    }

    /**
     * Scans `resource_arr` from the end. In audio mode each match overwrites the last, so the
     * lowest index of each type wins. For example, types [5:A, 13:B, 5:C] give audio A and image
     * B. In video mode the loop breaks at the first type 1 found from the end, so [1:X, 1:Y] gives
     * Y.
     */
    public void loadResources(final boolean loadAudio) {
        //遍历资源
        String audioResourceId = null;
        String imageResourceId = null;
        String backgroundResourceId = null;
        // `homeworkItem` must be non-null here, which holds when this is called from the second
        // pass of `loadHomework`.
        List<ResourceBaseBean> homeworkResources = homeworkItem.resource_arr;
        if (homeworkResources != null) {
            for (int i = homeworkResources.size() - 1; i >= 0; i--) {
                ResourceBaseBean resource = homeworkResources.get(i);
                if (loadAudio) {
                    switch (resource.resource_type) {
                        case 5:
                            audioResourceId = resource.resource_id;
                            break;
                        case 13:
                            imageResourceId = resource.resource_id;
                            break;
                        case 14:
                            backgroundResourceId = resource.resource_id;
                            break;
                    }
                } else {
                    if (resource.resource_type == 1) {
                        audioResourceId = resource.resource_id;
                        break;
                    }
                }
            }
        }
        if (loadAudio) {
            // Flags are reset only for audio, because only the audio branch calls
            // `tryStartPlayback`.
            audioLoaded = extraResourceLoaded = imageLoaded = false;
        }
        ApiResourceListGet api = new ApiResourceListGet();
        String homeworkId = homeworkItem.homework_id;
        // Request fields are filled only when both ids are non-empty. The request below is sent
        // either way.
        if (!TextUtils.isEmpty(audioResourceId) && !TextUtils.isEmpty(homeworkId)) {
            api.parentId = homeworkId;
            api.parentType = "5";
            ArrayList<String> idList = new ArrayList<>();
            idList.add(audioResourceId);
            api.resourceIds = idList;
            // The requested type matches the type the scan looked for.
            api.resourceType = loadAudio ? 5 : 1;
        }

        ApiCallback callback = new ApiCallback() {
            @Override
            public void start() {

            }

            @Override
            public void failure(String code, String resultCode, String message) {

            }

            @Override
            public void success(String code, String resultCode, ApiObj apiObj) {
                if (activity.isFinishing()) {
                    return;
                }
                if (loadAudio) {
                    List<ResourceBaseBean> itemList = api.resourceItems;
                    if (itemList != null) {
                        // Scans the response from the end and keeps the first audio bean found,
                        // which is the highest-index one.
                        for (int i = itemList.size() - 1; i >= 0; i--) {
                            ResourceBaseBean resource = itemList.get(i);
                            if (resource instanceof ResourceAudioBean) {
                                audioResource = (ResourceAudioBean) resource;
                                break;
                            }
                        }
                    }
                    // Marked loaded even when no audio bean came back. `tryStartPlayback` then
                    // does nothing, because `audioResource` is null.
                    audioLoaded = true;
                    tryStartPlayback();
                    if (audioResource!=null&&audioResource.audio_weike!=null){
                        ResourceAudioInfo detail = audioResource.audio_weike;
                        // The duration is parsed as a float and given to the timeline unscaled.
                        // `tryStartPlayback` scales the same value by 1000.
                        final float duration = NumberUtil.parseFloat(detail.audioDuration);
                        timeline.setDuration(duration);
                    }

                } else {
                    ResourceVideoBean resourceVideo = null;
                    List<ResourceBaseBean> itemList = api.resourceItems;
                    if (itemList != null) {
                        for (int i = itemList.size() - 1; i >= 0; i--) {
                            ResourceBaseBean resource = itemList.get(i);
                            if (resource instanceof ResourceVideoBean) {
                                resourceVideo = (ResourceVideoBean) resource;
                                break;
                            }
                        }
                    }
                    if (resourceVideo != null) {
                        // For example, a valid resource whose transform has not succeeded gives
                        // true.
                        transformPending = !(resourceVideo.isValid() && resourceVideo.isTransformSuccess());
                         timeline.setDuration(NumberUtil.parseFloat(resourceVideo.file_duration));
                         // The resource's `elementId` is overwritten with the homework's
                         // `parent_id` before it reaches the player.
                         resourceVideo.elementId = homeworkItem.parent_id;
                         videoResource=resourceVideo;
                         if (playerView!=null){
                             UMULog.d("playView.setVideoHomeworkInfo");
                             // The player receives the video resource, the homework id and the
                             // literal "16".
                             playerView.setVideoHomeworkInfo(resourceVideo, homeworkId, String.valueOf(16));


                         }
                    }
                }
            }

            @Override
            public void end() {

            }

        };
        ApiAgent.request(api.buildApiObj(), callback);

        // With no background id, the flag is done at once. A failed request also sets it, so one
        // failure cannot block playback.
        if (TextUtils.isEmpty(backgroundResourceId)){
            extraResourceLoaded = true;
        }else{
            final ApiResourceGet resourceGet = new ApiResourceGet();
            resourceGet.resource_type = String.valueOf(14);
            resourceGet.resource_id = backgroundResourceId;
            final ApiCallback resourceApiCallback = new ApiCallback() {
                @Override
                public void start() {

                }

                @Override
                public void failure(String code, String resultCode, String message) {
                    extraResourceLoaded = true;
                    tryStartPlayback();
                }

                @Override
                public void onToast(int toastType, String msg) {

                }

                @Override
                public void success(String code, String resultCode, ApiObj apiObj) {

                    ResourceInfoBean resourceInfo = resourceGet.resourceInfo;
                    if (resourceInfo != null) {
                        coverUrl = resourceInfo.url;
                    }
                    extraResourceLoaded = true;
                    tryStartPlayback();
                }

                @Override
                public void end() {

                }

            };
            ApiAgent.request(resourceGet.buildApiObj(), resourceApiCallback);
        }
        if (TextUtils.isEmpty(imageResourceId)) {
            // The image flag follows the same rule: done at once when absent, and done on failure
            // or success otherwise.
            imageLoaded = true;
        } else {
            final ApiResourceGet imageGet = new ApiResourceGet();
            imageGet.resource_type = String.valueOf(13);
            imageGet.resource_id = imageResourceId;
            final ApiCallback imageCallback = new ApiCallback() {
                @Override
                public void start() {

                }

                @Override
                public void failure(String code, String resultCode, String message) {
                    imageLoaded = true;
                    tryStartPlayback();
                }

                @Override
                public void onToast(int toastType, String msg) {

                }

                @Override
                public void success(String code, String resultCode, ApiObj apiObj) {
                    ResourceInfoBean resourceInfo = imageGet.resourceInfo;
                    if (resourceInfo != null) {
                        backgroundUrl = resourceInfo.url;
                    }
                    imageLoaded = true;
                    tryStartPlayback();

                }

                @Override
                public void end() {

                }

            };
            ApiAgent.request(imageGet.buildApiObj(), imageCallback);
        }
    }
    public void stopVoicePlayback() {
        HomeworkVoiceCommentPlayView.stopPlayback();
    }

    /**
     * Called after each of the three audio-side loads. Whichever finishes last passes the flag
     * check, regardless of arrival order. `flutterPlayerView` must be set by then.
     */
    public final void tryStartPlayback() {

        if (activity.isFinishing()) {
            return;
        }
        if (audioLoaded&&extraResourceLoaded&&imageLoaded){

           if (audioResource!=null&&audioResource.audio_weike!=null){
               ResourceAudioInfo detail = audioResource.audio_weike;
               float v = NumberUtil.parseFloat(detail.audioDuration);
               // Converts the parsed duration to an int of milliseconds, truncating. For example,
               // "12.5" becomes 12500 and "3.0007" becomes 3000.
               int duration = (int) (v * 1000.0f);
               // The video cover and play URL are passed empty on this audio path.
               String vidCover = "";
               String playUrl = "";
               flutterPlayerView.applyParamsDelayed(0,false,false, detail.imgArr, audioResource.act_arr,coverUrl,backgroundUrl,detail.audioUrl,vidCover,playUrl,duration);

           }

        }


    }

    public void hideLoading() {
        activity.hideProgressBar();
    }

    @Override
    public void onFloatChange(float value) {
        // The player reports a float that becomes the timeline's duration. It is ignored until
        // `setTimeline` has been called.
        if (timeline != null) {
            timeline.setDuration(value);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // Restores the same keys written in `onSaveInstanceState`. `isPreviewPage` is not among
        // them.
        if (savedInstanceState != null) {
            elementId = savedInstanceState.getString("key_element_id");
            searchTags = savedInstanceState.getString("key_search_tags");
            homeworkItem = savedInstanceState.getParcelable("key_homework_info");
            isVideo = (Boolean) savedInstanceState.getSerializable("key_is_video");
            elementSetup = savedInstanceState.getParcelable("key_setup");
            isTeacher = savedInstanceState.getBoolean("key_is_teacher");
            nextHomeworkId = savedInstanceState.getString("key_next_homework_id");
        }

        // Registration here is matched by `unregister` in `onDestroy`. Both `@Subscribe` methods
        // depend on it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Stops the voice comment, resumes the Flutter view's service and pauses the player before
        // unregistering and calling super.
        stopVoicePlayback();
        if (flutterPlayerView!=null){
            flutterPlayerView.resumeService();
        }

        if (playerView != null) {
            playerView.pauseAll();
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringHolder holder) {
        final String hid = holder.value;
        // A null or empty value closes the screen. Any non-empty value is ignored.
        if (TextUtils.isEmpty(hid)) {
            finish();
        }
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);
        // Intent extras overwrite the fields. A parcelled item lets `loadHomework` skip the fetch
        // pass.
        elementId = intent.getStringExtra("element_id");
        searchTags = intent.getStringExtra("search_tag");
        homeworkItem = intent.getParcelableExtra("homeworkInfo");
        isPreviewPage = intent.getBooleanExtra("isPreviewPage", false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops voice comments and hides the Flutter player's bars.
        stopVoicePlayback();
        if (flutterPlayerView!=null){
            flutterPlayerView.hideBars();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        if (playerView != null) {
            // On every resume, any playing video is stopped.
            playerView.stopVideo();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (flutterPlayerView!=null){
            // The Flutter fragment is removed only on a configuration change, not on an ordinary
            // background save.
            if (isChangingConfigurations()) {
                flutterPlayerView.removeFlutterFragment();// 当configChange的时候并且是flutter 那么就会释放掉flutter
            }
          
        }
        
        // These keys must match the reads in `onCreate`.
        bundle.putString("key_element_id", elementId);
        bundle.putString("key_search_tags", searchTags);
        bundle.putParcelable("key_homework_info", homeworkItem);
        bundle.putSerializable("key_is_video", isVideo);
        bundle.putParcelable("key_setup", elementSetup);
        bundle.putBoolean("key_is_teacher", isTeacher);
        bundle.putString("key_next_homework_id", nextHomeworkId);

        super.onSaveInstanceState(bundle);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playAudio(PlayAudioEvent event) {
         // Any `PlayAudioEvent` pauses the Flutter player, whatever the event carries.
         if (flutterPlayerView!=null){
             flutterPlayerView.pausePlayer();
         }

    }

}
