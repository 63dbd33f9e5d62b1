/*
 * Connects a Flutter method channel and event channel to an `AudioRecorderManager`. Dart first
 * calls "new" to build a recorder that writes into a "record" folder under the music cache path.
 * The later calls "start", "pause", "resume", "stop", "free" and "delete" all use that `recorder`
 * field, so "new" must run before them. The recorder reports back through the `send*` methods,
 * which push maps keyed by "event" to the Dart listener. The `activity` field follows the activity
 * lifecycle callbacks, and "new" needs it to be set.
 */
package app.audiorecorder;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;

import io.flutter.Log;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import audiorec.AudioRecorderManager;
import util.FileCacheUtils;
import util.FlutterArgUtils;

/**
 * AudioRecorderPlugin
 */
public class AudioRecorderPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    public Activity activity;
    public AudioRecorderManager recorder;
    public EventChannel.EventSink eventSink;

    public MethodChannel channel;

    /**
     * Sends {"event": "onError", "data": {"errorCode": code}}. If no Dart listener is attached,
     * the event is dropped without any error.
     */
    public void sendRecorderError(int errorCode) {
        if (eventSink == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("event", "onError");
        Map<String, Object> m2 = new HashMap<>();
        m2.put("errorCode", errorCode);
        map.put("data", m2);
        Log.e("AudioRecorderPlugin", "sendRecorderError " + map);
        eventSink.success(map);
    }

    /**
     * Uses the same two-level map shape as `sendRecorderError`, with the elapsed time under
     * "data".
     */
    public void sendTimeUpdate(int time) {
        if (eventSink == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("event", "onTimeUpdate");
        Map<String, Object> m2 = new HashMap<>();
        m2.put("time", time);
        map.put("data", m2);
        eventSink.success(map);
    }

    /**
     * Unlike the error and time events, this carries only the event name and has no "data" map.
     */
    public void sendMaxTime() {
        if (eventSink == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("event", "onMaxTime");
        eventSink.success(map);
    }

    public void sendNoAudioPermissionDialog() {
        if (eventSink == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("event", "showNoAudioPermissionDialog");
        eventSink.success(map);
    }

    /**
     * The channels are created when the plugin attaches to the engine, not to an activity, so Dart
     * can send calls even when `activity` is still null.
     */
    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        setupChannels(binding.getBinaryMessenger(), binding.getApplicationContext());
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        teardownChannels();
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
    }

    /**
     * While `activity` is null, between detach and a later attach or reattach, "new" and
     * "permission" answer with NO_ACTIVITY.
     */
    @Override
    public void onDetachedFromActivity() {
        this.activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        this.activity = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case "new": {
                if (activity == null) {
                    result.error("NO_ACTIVITY", "No Activity is attached", null);
                    return;
                }
                int maxTime = FlutterArgUtils.getIntArg(FlutterArgUtils.getDataMap(call), "maxTime");
                // Any value of 1000 or less is replaced with 10 * 60 * 1000 = 600000, which is ten
                // minutes if read as milliseconds. For example, 500 becomes 600000, while 1001 is
                // kept.
                if (maxTime <= 1000) maxTime = 10 * 60 * 1000;
                String musicDir = FileCacheUtils.getCachePath(activity, Environment.DIRECTORY_MUSIC);
                musicDir = musicDir + File.separator + "record" + File.separator;
                File dir = new File(musicDir);
                // `mkdirs` also creates any missing parent folders; its boolean result is not
                // checked.
                if (!dir.exists()) dir.mkdirs();
                // Passing this plugin lets the manager call the `send*` methods to emit events.
                recorder = new AudioRecorderManager(activity, musicDir, maxTime, AudioRecorderPlugin.this);
                // The reply is shaped as {"data": {"url": label}}.
                HashMap<String, Object> map = new HashMap<>();
                map.put("url", recorder.getRecordLabel());
                HashMap<String, Object> data = new HashMap<>();
                data.put("data", map);
                result.success(data);
                break;
            }
            case "start": {
                recorder.startRecording();
                result.success(null);
                break;
            }
            case "pause": {
                recorder.stopIfRecording();
                result.success(null);
                break;
            }
            case "resume": {
                recorder.resumeRecording();
                result.success(null);
                break;
            }
            case "stop": {
                // The result is answered only when the manager invokes this callback with the file
                // path, not before `break`.
                recorder.stop(new AudioRecorderManager.StopCallback<String>() {
                    @Override
                    public void callback(String path) {
                        result.success(path);
                    }
                });
                break;
            }
            case "free": {
                // This stops the recording without a callback and replies at once. The `recorder`
                // field still holds the stopped manager.
                recorder.stop(null);
                result.success(null);
                break;
            }
            case "permission": {
                if (activity == null) {
                    result.error("NO_ACTIVITY", "No Activity is attached", null);
                    return;
                }
                // Once an activity is attached, this call always answers `notImplemented`.
                result.notImplemented();
                break;
            }
            case "delete": {
                recorder.removeLastSegment();
                result.success(null);
                break;
            }
            default:
                result.notImplemented();
        }
    }

    private void setupChannels(BinaryMessenger messenger, Context context) {
        // These channel names must match the names the Dart side uses.
        channel = new MethodChannel(messenger, "umu.audioRecorder.module/method.channel");
        channel.setMethodCallHandler(this);

        final EventChannel eventChannel = new EventChannel(messenger, "umu.audioRecorder.module/event.channel");
        eventChannel.setStreamHandler(
                new EventChannel.StreamHandler() {
                    @Override
                    public void onListen(Object o, EventChannel.EventSink eventSink) {
                        // Only one sink is kept, so a new listen replaces the previous one.
                        // `onCancel` nulls it, which makes every `send*` method a no-op.
                        AudioRecorderPlugin.this.eventSink = eventSink;
                    }

                    @Override
                    public void onCancel(Object o) {
                        AudioRecorderPlugin.this.eventSink = null;
                    }
                });
    }

    private void teardownChannels() {
        // Clearing the handler and dropping the sink stops incoming calls and outgoing events
        // after the engine detaches.
        channel.setMethodCallHandler(null);
        channel = null;
        eventSink = null;
    }

}
