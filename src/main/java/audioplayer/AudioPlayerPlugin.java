/*
 * Bridges Flutter and two native audio players: method-channel calls create, switch and drive a
 * player, and player callbacks come back as event maps. Mode "1" selects the online
 * MediaPlayerManager2 and any other mode the local AudioPlayerManager; each kind is kept in its
 * own field, and player points at the one that commands act on. Every event goes through
 * dispatchEvent, which hands it to the static listener and, while Dart listens on the event
 * channel, to the event sink; some callbacks and commands also give the listener a typed
 * playerevent object. Channels are set up when the engine attaches, and engine detach tears them
 * down and releases both stored players.
 */
package audioplayer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melsanor.audio_player.model.BgmConfigBean;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import app.audio4.AudioPlayerManager;
import app.media.player.MediaPlayerManager2;
import playerevent.CompleteEvent;
import playerevent.ErrorEvent;
import playerevent.ProgressEvent;
import playerevent.StopEvent;

public class AudioPlayerPlugin implements PlayerCallback, FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {


    public final String TAG = "AudioPlayerPlugin";

    /**
     * Static, so one listener is shared by every plugin instance; it receives both the event maps
     * and the typed playerevent objects.
     */
    public static EventListener listener;

    /**
     * Compared with the string form of the playerMode argument, so a Dart int 1 and a string "1"
     * both select online mode.
     */
    public final String modeOnline = "1";
    public final String modeLocal = "2";

    /**
     * Null until "new" or "setUrl" creates a player, and again after "free" or engine detach.
     */
    public AudioPlayer player;
    public AudioPlayer onlinePlayer;
    public AudioPlayer localPlayer;

    public MethodChannel channel;
    public EventChannel.EventSink eventSink;
    /**
     * Passed to MediaPlayerManager2 as it is; null before an activity attaches and after any
     * detach, including one for a configuration change.
     */
    public Activity activity;

    public AudioPlayerPlugin() {

    }

    public static void clearListener() {
        listener = null;
    }

    public static void setListener(EventListener listener) {
        AudioPlayerPlugin.listener = listener;
    }

    /**
     * 播放错误
     */
    @Override
    public void onPlayerError() {
        Logger2.log(TAG, "sendPlayerError");
        // Event maps have the shape {"event": name, "data": {...}}; here data holds a fixed error
        // code.
        Map eventMap = new HashMap();
        eventMap.put("event", "onError");
        Map dataMap = new HashMap();
        dataMap.put("errorCode", 120001);
        eventMap.put("data", dataMap);
        dispatchEvent(eventMap);

        if (listener != null) {
            // The listener gets this typed event in addition to the map that dispatchEvent already
            // delivered to it.
            listener.onEvent(new ErrorEvent());
        }
    }

    @Override
    public void onLogReport(String log) {
        Logger2.log(TAG, "onLogReport: " + log);
        Map eventMap = new HashMap();
        eventMap.put("event", "onLogReport");
        Map dataMap = new HashMap();
        dataMap.put("log", log);
        eventMap.put("data", dataMap);
        dispatchEvent(eventMap);
    }

    /**
     * 播放进度更新
     */
    public ProgressEvent timeEvent;
    @Override
    public void onTimeUpdate(int time) {
        Map eventMap = new HashMap();
        eventMap.put("event", "onTimeUpdate");
        Map dataMap = new HashMap();
        dataMap.put("time", time);
        eventMap.put("data", dataMap);
        dispatchEvent(eventMap);

        if (listener != null) {
            // One ProgressEvent is created lazily and then reused, so each update overwrites
            // position on the same object a listener may still hold.
            if (timeEvent == null) {
                timeEvent = new ProgressEvent();
            }
            timeEvent.position = time;
            listener.onEvent(timeEvent);
        }

    }

    /**
     * 播放结束
     */
    @Override
    public void onPlayerEnd() {
        Logger2.log(TAG, "播放结束 sendPlayerEnd");
        Map eventMap = new HashMap();
        // Unlike error and time events, onCompleted and onPlaying carry no data entry.
        eventMap.put("event", "onCompleted");
        dispatchEvent(eventMap);
    }


    /**
     * Null objects are dropped; the listener is served before the sink, and each target is skipped
     * when it is absent.
     */
    public void dispatchEvent(Object object) {

        if (listener != null && object != null) {
            listener.onEvent(object);
        }

        if (eventSink != null && object != null) {
            eventSink.success(object);
        }
    }

    /**
     * 开始播放
     */
    public void notifyPlayerStart() {
        Logger2.log(TAG, "sendPlayerStart");
        Map eventMap = new HashMap();
        eventMap.put("event", "onPlaying");
        dispatchEvent(eventMap);
    }




    /**
     * The sink is non-null only between Dart's listen and cancel, so events raised outside that
     * window reach only the static listener.
     */
    public final void setupChannels(BinaryMessenger messenger, Context context) {
        channel = new MethodChannel(messenger, "umu.audioPlayer.module/method.channel");
        channel.setMethodCallHandler(this);

        final EventChannel eventChannel = new EventChannel(messenger, "umu.audioPlayer.module/event.channel");
        eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                eventSink = events;
            }

            @Override
            public void onCancel(Object arguments) {
                eventSink = null;
            }
        });
    }
    /**
     * Needs setupChannels to have run first, because channel is dereferenced with no null check.
     */
    public final void teardownChannels() {
        channel.setMethodCallHandler(null);
        channel = null;
        eventSink = null;
    }



    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        setupChannels(flutterPluginBinding.getBinaryMessenger() , flutterPluginBinding.getApplicationContext());
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Cleared here as well; onReattachedToActivityForConfigChanges sets it again from the new
        // binding.
        activity = null;
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        teardownChannels();
        // No channel reaches the players any more, so both stored ones (the current among them)
        // are stopped and released.
        if (onlinePlayer != null) {
            onlinePlayer.onStop();
            onlinePlayer.onRelease();
            onlinePlayer = null;
        }
        if (localPlayer != null) {
            localPlayer.onStop();
            localPlayer.onRelease();
            localPlayer = null;
        }
        player = null;
    }

    /**
     * Arguments are read as a map whose "data" entry is itself a map; any other shape leaves
     * dataMap null, so commands that need data skip their work but still answer. getUrl is the
     * only command that returns a value.
     */
    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String methodName = call.method;
        if (TextUtils.isEmpty(methodName)) {
            result.notImplemented();
            return;
        }
        String playerMode = null;
        String url = null;
        Object obj = null;
        Map<String, Object> dataMap = null;

        Object args = call.arguments;

        if (args instanceof Map) {
            obj = ((Map) args).get("data");
            if (obj instanceof Map) {
                dataMap = (Map<String, Object>) obj;
            }
        }

        // Stays 0 when time is missing or not an Integer, so "play" without data seeks to position
        // 0.
        int time = 0;
        switch (methodName) {
            case "new": //创建播放器
                if (dataMap != null) {
                    obj = dataMap.get("url");
                    if (obj instanceof String) {
                        url = (String) obj;
                    }
                    obj = dataMap.get("playerMode");
                    if (obj != null) {
                        playerMode = obj.toString();
                    }
                    Map<String, String> headers = null;
                    obj = dataMap.get("headers");
                    if (obj instanceof Map) {
                        headers = (Map<String, String>) obj;
                    }


                    Logger2.log(TAG, "音频播放器初始化AUDIO_PLAYER_NEW , url = " + url + "  playType:" + playerMode);
                    // Any other playerMode, including a missing one, makes a local player; an
                    // existing player of the chosen kind is stopped and released first, while one
                    // of the other kind stays stored.
                    if (modeOnline.equals(playerMode)) {
                        if (onlinePlayer != null) {
                            onlinePlayer.onStop();
                            onlinePlayer.onRelease();
                            onlinePlayer = null;
                        }
                        onlinePlayer = new MediaPlayerManager2(activity, url, headers, this);
                        onlinePlayer.prepare();
                        player = onlinePlayer;
                    } else {
                        if (localPlayer != null) {
                            localPlayer.onStop();
                            localPlayer.onRelease();
                            localPlayer = null;
                        }
                        // Local players are built without headers; only the online kind uses them.
                        localPlayer = new AudioPlayerManager(url, this);
                        localPlayer.prepare();
                        player = localPlayer;
                    }
                }

                result.notImplemented();
                break;
            case "free": //释放播放器
                Logger2.log(TAG, "音频播放器释放AUDIO_PLAYER_FREE");
                // Only onRelease is called here, and only the stored slot holding this same object
                // is cleared, so a player of the other kind survives.
                if (player != null) {
                    player.onRelease();
                    if (player == onlinePlayer) {
                        onlinePlayer = null;
                    }
                    if (player == localPlayer) {
                        localPlayer = null;
                    }
                }
                player = null;
                result.notImplemented();
                break;
            case "play": //执行播放
                if (dataMap != null) {
                    obj = dataMap.get("time");
                    if (obj instanceof Integer) {
                        time = (int) obj;
                    }
                }

                Logger2.log(TAG, "开始播放AUDIO_PLAYER_PLAY，time = " + time);
                // Play is a seek on the current player; onPlaying is sent even when no player
                // exists.
                if (player != null) {
                    player.seekTo(time);
                }
                notifyPlayerStart();
                result.notImplemented();
                if (listener != null) {
                    listener.onEvent(new StopEvent());
                }
                break;
            case "pause": //暂停播放
                Logger2.log(TAG, "暂停播放AUDIO_PLAYER_PAUSE");
                if (player != null) {
                    player.onPause();
                }
                result.notImplemented();
                if (listener != null) {
                    listener.onEvent(new CompleteEvent());
                }
                break;
            case "resume": //恢复播放
                Logger2.log(TAG, "恢复播放AUDIO_PLAYER_RESUME");
                if (player != null) {
                    player.onResume();
                }
                result.notImplemented();
                if (listener != null) {
                    listener.onEvent(new StopEvent());
                }
                break;
            case "stop": //停止播放
                Logger2.log(TAG, "停止播放AUDIO_PLAYER_STOP");
                if (player != null) {
                    player.onStop();
                }
                result.notImplemented();
                if (listener != null) {
                    listener.onEvent(new CompleteEvent());
                }
                break;
            case "setUrl": //设置当前地址
                // Reads url, playerMode and headers the same way as "new", but reuses stored
                // players where it can instead of always recreating them.
                if (dataMap != null) {
                    obj = dataMap.get("url");
                    if (obj instanceof String) {
                        url = (String) obj;
                    }
                    obj = dataMap.get("playerMode");
                    if (obj != null) {
                        playerMode = obj.toString();
                    }
                    Map<String, String> headers = null;
                    obj = dataMap.get("headers");
                    if (obj instanceof Map) {
                        headers = (Map<String, String>) obj;
                    }
                    if (player != null) {
                        // If the current player already matches the requested mode, it is given
                        // the new URL. Otherwise it is stopped, and the stored player of that mode
                        // becomes current with the new URL, created only if none exists.
                        if (modeOnline.equals(playerMode)) {
                            // Kind is decided by class rather than by a stored mode, since only
                            // MediaPlayerManager2 ever fills the online slot.
                            if (player instanceof MediaPlayerManager2) {
                                player.openUrlWithHeaders(url, headers);
                                Logger2.log(TAG, "设置当前播放的地址AUDIO_PLAYER_SET_URL , url = " + url);
                            } else {
                                // The stopped player keeps its own slot without being released, so
                                // a later switch back reuses it.
                                player.onStop();
                                if (onlinePlayer == null) {
                                    onlinePlayer = new MediaPlayerManager2(activity, url, headers, this);
                                    onlinePlayer.prepare();
                                } else {
                                    onlinePlayer.openUrlWithHeaders(url, headers);
                                }
                                player = onlinePlayer;
                                Logger2.log(TAG, "音频播放器矫正AUDIO_PLAYER_SET_URL , url = " + url + "  playType:" + playerMode);
                            }
                        } else {
                            if (player instanceof AudioPlayerManager) {
                                player.setUrl(url);
                                Logger2.log(TAG, "设置当前播放的地址AUDIO_PLAYER_SET_URL , url = " + url);
                            } else {
                                player.onStop();
                                if (localPlayer == null) {
                                    localPlayer = new AudioPlayerManager(url, this);
                                    localPlayer.prepare();
                                } else {
                                    localPlayer.setUrl(url);
                                    // Reopens the stored player on the new URL.
                                    localPlayer.prepare();
                                }
                                player = localPlayer;
                                Logger2.log(TAG, "音频播放器矫正AUDIO_PLAYER_SET_URL , url = " + url + "  playType:" + playerMode);
                            }
                        }
                    } else {
                        // With no current player, a new player of the requested mode is created
                        // and prepared, replacing (and releasing) any stored one of that mode.
                        if (modeOnline.equals(playerMode)) {
                            if (onlinePlayer != null) {
                                onlinePlayer.onStop();
                                onlinePlayer.onRelease();
                            }
                            onlinePlayer = new MediaPlayerManager2(activity, url, headers, this);
                            player = onlinePlayer;
                        } else {
                            if (localPlayer != null) {
                                localPlayer.onStop();
                                localPlayer.onRelease();
                            }
                            localPlayer = new AudioPlayerManager(url, this);
                            player = localPlayer;
                        }
                        // One prepare call serves both branches, after player has been pointed at
                        // the new object.
                        player.prepare();
                        Logger2.log(TAG, "音频播放器初始化AUDIO_PLAYER_SET_URL , url = " + url + "  playType:" + playerMode);
                    }
                }

                result.notImplemented();

                break;
            case "getUrl": //获取当前地址
                HashMap<String, Object> getDataMap = new HashMap<>();
                HashMap<String, String> subDataMap = new HashMap<>();
                // Answers {"data": {"url": ...}}, with an empty string when there is no current
                // player.
                subDataMap.put("url", player == null ? "" : player.getUrl());
                getDataMap.put("data", subDataMap);
                result.success(getDataMap);
                break;
            case "seek": //指定位置播放
                // Unlike "play", seek does nothing without data and sends no onPlaying event.
                if (dataMap != null) {
                    obj = dataMap.get("time");
                    if (obj instanceof Integer) {
                        time = (int) obj;
                    }
                    Logger2.log(TAG, "指定位置AUDIO_PLAYER_SEEK time = " + time);
                    if (player != null) {
                        player.seekTo(time);
                    }
                }
                result.notImplemented();
                break;
            case "setPlayRate": //设置倍速播放
                if (dataMap != null && player != null) {
                    float rate = 1.0f;
                    obj = dataMap.get("rate");
                    // Only a Double passes, the type Dart doubles arrive as; 1.5 becomes 1.5f,
                    // while an Integer such as 2 fails the check and the rate is left unchanged.
                    if (obj instanceof Double) {
                        rate = ((Double) obj).floatValue();
                        Logger2.log(TAG, "设置倍速播放AUDIO_PLAYER_SET_PLAY_RATE, rate:" + rate);
                        player.setPlayRate(rate);
                    }
                }
                result.notImplemented();
                break;
            case "setBgmConfig"://设置背景乐配置参数
                // The bean is built and parsed from dataMap before the player check, so parsing
                // happens even when no player exists.
                BgmConfigBean bgmConfigBean = new BgmConfigBean();
                bgmConfigBean.parsingMap(dataMap);
                Logger2.log(TAG, "设置背景乐配置参数AUDIO_PLAYER_SET_BGM_CONFIG , str:" + bgmConfigBean);
                if (player != null) {
                    player.setBgmConfig(bgmConfigBean);
                }
                result.notImplemented();
                break;
            case "setBgmVolume"://设置背景乐音量
                float volume = 1.0f;
                if (dataMap != null && player != null) {
                    obj = dataMap.get("volume");
                    if (obj instanceof Integer) {
                        // Volume arrives as an integer percentage: 50 becomes 0.5f and 100 becomes
                        // 1.0f; values of any other type leave the player untouched.
                        volume = ((int) obj) / 100f;
                        Logger2.log(TAG, "设置背景乐音量AUDIO_PLAYER_SET_BGM_VOLUME, volume:" + volume);
                        player.setVolume(volume);
                    }
                }
                result.notImplemented();
                break;
            default:
                result.notImplemented();
                break;
        }
    }



    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    /**
     * onEvent receives both Map events and playerevent objects, so implementations have to check
     * the type they get.
     */
    public interface EventListener{
        void onEvent(Object event);
    }
}
