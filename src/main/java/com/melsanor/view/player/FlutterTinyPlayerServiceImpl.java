/*
 * Hosts the mini-course preview Flutter page and connects it to native screens and audio events.
 * newInstance packs the images, text path, audio source, subtitle JSON and actions into a
 * TinyPlayBean inside the fragment arguments. onCreate reads that bean back, and getUrlParams
 * hands its resultMap to the page together with the getUrl route. dispatch serves page requests: a
 * subtitle and speed panel whose choices return as "playerSetup" events, photo editing answered
 * later through sendPhoto, photo preview, and an expired-course notice. AudioPlayerPlugin events
 * reach this fragment from onCreate until onDetach or onDestroy and are forwarded to the host's
 * listeners.
 */
package com.melsanor.view.player;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.player.SubtitleSettingsPanel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.library.base.XApplication;
import com.library.util.JsonUtil;
import com.library.util.NumberUtil;
import com.melsanor.bean.normal.PlayerSpeed;
import com.melsanor.business.common.flutter.bean.ImageBean;
import com.melsanor.business.common.flutter.bean.ImageListBean;
import com.melsanor.business.common.flutter.bean.callback.TinyPlayerCallback;
import com.melsanor.business.common.flutter.bean.tiny.TinyCourseImageUrlBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyPathBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyPhotoBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyPlayAudioBean;
import com.melsanor.business.common.flutter.bean.tiny.TinyPlayBean;
import com.melsanor.flutter.channel.model.EventMsgData;
import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.flutter.container.UmuFlutterFragment;
import com.melsanor.i18n.R;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.MapValues;

import app.dialog3.DialogHelper;
import playerevent.CompleteEvent;
import playerevent.ErrorEvent;
import playerevent.ProgressEvent;
import playerevent.StopEvent;
import app.flutter4.ResultReplier;
import app.media.player.MediaPlayerManager;
import util.AiSubtitleCheck;
import app.util.screen.ScreenUtil;
import audioplayer.AudioPlayerPlugin;
import exo.bean.SubtitleSetup;
import flutter.bridge.CalraTro;
import media.playback.MediaControl;
import media.playback.TimeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlutterTinyPlayerServiceImpl extends UmuFlutterFragment implements AudioPlayerPlugin.EventListener {
    /**
     * Set by an addBelbeLor request and answered by sendPhoto. sendPhoto does not clear it; only
     * onDetach and onDestroy do.
     */
    public ResultReplier pendingResult;
    public MediaControl playbackListener;
    public TimeListener audioListener;
    public TinyPlayerCallback callback;
    /**
     * Updated only when an addBelbeLor request carries arguments; otherwise it keeps its previous
     * value.
     */
    public int currentIndex;
    /**
     * Null until onCreate reads it from the arguments, and while it is null getUrlParams returns
     * null.
     */
    public TinyPlayBean playBean;

    /**
     * Every element of list must be a TinyCourseImageUrlBean, because each one is cast. A null
     * list gives an empty image list.
     */
    public static FlutterTinyPlayerServiceImpl newInstance(Activity activity,
                                                           boolean interceptPlay,
                                                           boolean enableImageEdit,
                                                           List list,
                                                           List tinyAction,
                                                           String text,
                                                           String audioPath,
                                                           String audioNetUrl,
                                                           String subUrl,
                                                           String subSetup,
                                                           int duration) {
        FlutterTinyPlayerServiceImpl fragment = new FlutterTinyPlayerServiceImpl();
        Bundle args = new Bundle();

        TinyPlayBean bean = new TinyPlayBean();
        bean.interceptPlay = interceptPlay;
        bean.enableImageEdit = enableImageEdit;
        bean.tinyActions = tinyAction;

        TinyPhotoBean photo = new TinyPhotoBean();
        photo.imageListBean = new ImageListBean();
        if (list != null) {
            for (Object value : list) {
                TinyCourseImageUrlBean urlBean = (TinyCourseImageUrlBean) value;
                photo.imageListBean.add(urlBean.toImageBean(activity));
            }
        }
        bean.tinyPhotoBean = photo;

        TinyPlayAudioBean audioBean = new TinyPlayAudioBean();
        audioBean.duration = duration;
        // A value starting with "http", such as an https address, becomes the audio url. Anything
        // else, including null, becomes the audio path. The audioPath argument is not used here;
        // it ends up in tinySegmentBean.
        if (audioNetUrl != null && audioNetUrl.startsWith("http")) {
            audioBean.url = audioNetUrl;
        } else {
            audioBean.path = audioNetUrl;
        }
        // The page id is the same getUniqueId value that withUniqueId appends to channel method
        // and event names, so both sides refer to this page the same way.
        String id = fragment.getUniqueId();
        UMULog.d("Event", "uniqueId "+id + " " + fragment.hashCode());
        audioBean.pageId = id;
        audioBean.subtitleUrlsJson = subUrl;
        audioBean.subtitleSetupJson = subSetup;
        bean.tinyAudioBean = audioBean;

        TinyPathBean text_ = new TinyPathBean();
        text_.path = text;
        bean.tinyTextBean = text_;

        TinyPathBean path = new TinyPathBean();
        path.path = audioPath;
        bean.tinySegmentBean = path;
        // The key must match the one onCreate reads.
        args.putParcelable("tinyPlayBean", bean);
        fragment.setArgs(args);
        return fragment;
    }

    /**
     * Replies only while an addBelbeLor request is pending. A null or missing file still sends
     * one item, just without a path.
     */
    public void sendPhoto(String path) {
        if (pendingResult != null) {
            List<ImageBean> list = new ArrayList<>();
            ImageBean item = new ImageBean();
            if (path != null && new File(path).exists()) {
                item.path = path;
            }
            list.add(item);
            ImageListBean bean = new ImageListBean(list);
            pendingResult.replyWithData(bean);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public String getUrl() {
        return "umu://miniCourse/preview";
    }

    @Override
    public Map getUrlParams() {
        return playBean == null ? null : playBean.resultMap();
    }

    public void setPlaybackListener(MediaControl listener) {
        playbackListener = listener;
    }

    public void setAudioListener(TimeListener listener) {
        audioListener = listener;
    }

    public void clearListeners() {
        callback = null;
        audioListener = null;
        playbackListener = null;
    }

    @Override
    public void onDetach() {
        pendingResult = null;
        // Also cleared in onDestroy, so plugin events stop reaching this fragment whichever
        // callback runs first.
        AudioPlayerPlugin.clearListener();
        super.onDetach();
    }

    public void setCallback(TinyPlayerCallback cb) {
        callback = cb;
    }

    @Override
    public void onEvent(Object event) {
        // A ProgressEvent becomes a buffered position, a StopEvent calls play2, and a completion
        // or error calls stop. Each call is skipped when its listener is null, and other event
        // types are ignored.
        if (event instanceof ProgressEvent) {
            if (audioListener != null) {
                audioListener.setBufferedPosition(((ProgressEvent) event).position);
            }
        } else if (event instanceof StopEvent) {
            if (playbackListener != null) {
                playbackListener.play2();
            }
        } else if (event instanceof CompleteEvent || event instanceof ErrorEvent) {
            if (playbackListener != null) {
                playbackListener.stop();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArgs();
        if (args != null) {
            playBean = args.getParcelable("tinyPlayBean");
        }
        // Registered here, after playBean is restored, and cleared in onDetach and onDestroy.
        AudioPlayerPlugin.setListener(this);
    }

    @Override
    public void onDestroy() {
        pendingResult = null;
        AudioPlayerPlugin.clearListener();
        super.onDestroy();
    }

    public void sendEventMessage(Map params) {
        // The event is named "playerSetup_" plus the page id, and carries a mutable HashMap copy
        // of params.
        CalraTro.sendEvent(new EventMsgData(withUniqueId("playerSetup"), Maps.newHashMap(params)).resultMap());
    }

    public final String withUniqueId(String str) {
        return str + "_" + getUniqueId();
    }

    @Override
    public boolean dispatch(RequestData data, ResultReplier result) {
        // The base class gets the first chance. Returning false from the default case leaves
        // unknown methods to the caller.
        if (super.dispatch(data, result)) return true;

        switch (data.method) {
            case "showPlayerMenu":
                List<PlayerMenuItem> menuItems = JsonUtil.Json2ListObject(
                    (String) data.args.get("items"),
                    new TypeToken<List<PlayerMenuItem>>() {}
                );
                SubtitleSetup setup = JsonUtil.Json2Object(
                    (String) data.args.get("setup"),
                    SubtitleSetup.class
                );
                UMULog.d("TinyPlayerServiceImpl", "setup = " + setup);

                PlayerMenuItem subtitleSwitch = null;
                PlayerMenuItem selectedSpeed = null;
                // An id of -1 marks the subtitle on/off item. An id above 100 marks a speed whose
                // value is id minus 100, so 101.5 gives 1.5. If several items match, the last one
                // wins. A speed counts only when it is selected.
                for (PlayerMenuItem item : menuItems) {
                    if (item.isOffOption()) {
                        subtitleSwitch = item;
                    } else if (item.isSpeedOption() && item.selected) {
                        selectedSpeed = item;
                    }
                }

                // The subtitle toggle is passed only when an off item exists, and its initial
                // state is that item's selected flag. With no selected speed, the speed defaults
                // to 1. The page gets its empty-map reply only when the panel invokes the last
                // callback.
                SubtitleSettingsPanel panel = new SubtitleSettingsPanel(
                        getActivity(),
                        subtitleSwitch != null ? this::sendSubtitleSwitch : null,
                        subtitleSwitch != null && subtitleSwitch.selected,
                        this::sendPlaySpeed,
                        PlayerSpeed.speedValueOf(selectedSpeed != null ? (float) selectedSpeed.getSpeedValue() : 1f),
                        this::sendSubtitleSetup,
                        setup,
                        () -> result.replyWithData(Maps.newHashMap())
                );
                panel.show();
                return true;

            case "addBelbeLor":
                // The replier is held until sendPhoto answers with the edited photo.
                pendingResult = result;
                if (!data.args.isEmpty()) {
                    currentIndex = MapValues.getInt(data.args, "index");
                }
                callback.goSessionCreateAudioPhotoEditActivity(hostActivity);
                return true;

            case "previewPhotos":
                if (!data.args.isEmpty()) {
                    int index = MapValues.getInt(data.args, "index");
                    Object listValue = data.args.get("list");
                    if (listValue instanceof List) {
                        List<ImageBean> imageBeans = ImageBean.fromListMap((List) listValue);
                        if (imageBeans != null && !imageBeans.isEmpty()) {
                            ArrayList<String> urls = new ArrayList<>();
                            for (ImageBean image : imageBeans) {
                                // The URL is picked in order: local path, then url, then thumbUrl
                                // resolved by the callback at screen width. For example, an image
                                // with empty path and url but a thumbUrl is resolved through
                                // getRealNetUrl.
                                String url = image.path;
                                if (TextUtils.isEmpty(url)) {
                                    url = image.url;
                                }
                                if (TextUtils.isEmpty(url)) {
                                    url = callback.getRealNetUrl(image.thumbUrl, ScreenUtil.getScreenWidth(hostActivity));
                                }
                                urls.add(url);
                            }
                            callback.goPhotoBrowseActivity(hostActivity, urls, index);
                        }
                    }
                }
                // Success is sent even when the arguments are empty or no image list was usable.
                result.replySuccess();
                return true;

            case "onBelbeLorPlay":
                // Only an interceptPlay value of 1 shows the expiry dialog. The reply is success
                // in either case.
                if (!data.args.isEmpty() && MapValues.getInt(data.args, "interceptPlay") == 1) {
                    DialogHelper.showMessage(
                        hostActivity,
                        "",
                        XApplication.f().getString(R.string.dialog_title_outer_course_expired_cannot_watch_video),
                        XApplication.f().getString(R.string.OK)
                    );
                }
                result.replySuccess();
                return true;
            default:
                return false;
        }
    }

    public void stopPlayback() {
        // Stop, pause and resume call "<name>_<page id>" on the channel with null arguments and a
        // null callback.
        invokeChannelMethod(withUniqueId("stop"), null, null);
    }

    public boolean isPlaying() {
        // Asks the shared MediaPlayerManager instance, not the Flutter page.
        return MediaPlayerManager.getInstance().isPlaying();
    }

    public void pausePlayback() {
        invokeChannelMethod(withUniqueId("pause"), null, null);
    }

    public void resumePlayback() {
        invokeChannelMethod(withUniqueId("resume"), null, null);
    }

    public final void sendSubtitleSwitch(boolean enable) {
        sendEventMessage(ImmutableMap.of("subtitleSwitch", Integer.valueOf(AiSubtitleCheck.toBin(enable))));
    }

    public final void sendPlaySpeed(PlayerSpeed speed) {
        // The speed's float value goes through NumberUtil.parseDouble and is sent boxed as a
        // Double under "playRate".
        sendEventMessage(ImmutableMap.of("playRate", Double.valueOf(NumberUtil.parseDouble(Float.valueOf(speed.speedValue)))));
    }

    public final void sendSubtitleSetup(SubtitleSetup setup) {
        // The setup is turned into a map, so the event carries nested fields rather than a JSON
        // string.
        sendEventMessage(ImmutableMap.of("subtitleSetup", JsonUtil.json2Map(setup)));
    }

    /**
     * Gson model of one "items" entry in showPlayerMenu. The numeric id encodes the item kind and,
     * for speeds, the rate.
     */
    public static class PlayerMenuItem {
        @SerializedName("id")
        public double id;
        @SerializedName("title")
        public String title;
        @SerializedName("selected")
        public boolean selected;

        public boolean isSpeedOption() {
            // Only ids strictly greater than 100 are speeds; 100 itself is not.
            return id > 100;
        }

        public boolean isOffOption() {
            return id == -1;
        }

        public double getSpeedValue() {
            // Meaningful only when isSpeedOption is true.
            return id - 100;
        }
    }
}
