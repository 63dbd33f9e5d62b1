/*
 * Flutter plugin that answers two MethodChannel methods, getVideoPreview and getDuration, by
 * running VideoFrames work on a new thread per call and replying on the Android main thread.
 * onAttachedToEngine stores the application context and registers this handler;
 * onDetachedFromEngine unregisters it and clears both fields. Both methods reply with a map:
 * framePath as a string, empty when unavailable, and a duration that is 0 on failure, so neither
 * reports an error.
 */
package app.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class VideoMetadataPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

  /**
   * Dart code must open a MethodChannel with exactly this name for its calls to reach this
   * handler.
   */
  private final static String METHOD_CHANNEL = "umu.mediaMetadata.module/method.channel";

  public Context context;

  public MethodChannel channel;

  @Override
  public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
    context = binding.getApplicationContext();
    channel = new MethodChannel(binding.getBinaryMessenger(), METHOD_CHANNEL);
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    if (channel != null) {
      channel.setMethodCallHandler(null);
      channel = null;
    }
    context = null;
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    // Non-map arguments count as absent, so url is null and the call still replies with default
    // values.
    Map args = call.arguments instanceof Map ? (Map) call.arguments : null;
    switch (call.method) {
      case "getVideoPreview": {
        String url = args != null ? (String) args.get("url") : null;
        Map headers = null;
        if (args != null) {
          Object headersObj = args.get("headers");
          // Headers of any other type are ignored rather than rejected.
          if (headersObj instanceof Map) {
            headers = (Map) headersObj;
          }
        }

        final String finalUrl = url;
        final Map finalHeaders = headers;
        // Taken at call time, so a detach that clears the field doesn't change the context a
        // running thread uses.
        final Context finalContext = context;
        // Retrieval and decoding block, so each call gets its own thread, and nothing bounds how
        // many run at once.
        new Thread(new Runnable() {
          @Override
          public void run() {
            VideoFrames.Result2 result2 = null;
            if (!TextUtils.isEmpty(finalUrl)) {
              result2 = VideoFrames.loadPreview(finalContext, finalUrl, finalHeaders);
            }
            Map<String, Object> resultMap = new HashMap<>();
            // A null result and a null path both become an empty string, so Dart always receives a
            // String.
            resultMap.put("framePath", result2 == null || result2.path == null ? "" : result2.path);
            // The ternary promotes 0 to long, so the value is always boxed as a Long.
            resultMap.put("duration",result2==null?0:result2.duration);
            VideoMetadataPlugin.sendResult(VideoMetadataPlugin.this,result,resultMap);
          }
        }).start();
        return;
      }
      case "getDuration": {
        String url = args != null ? (String) args.get("url") : null;

        new Thread(new Runnable() {
          @Override
          public void run() {
            long duration = 0;
            // Zero stands when the URL is empty, the source can't be opened or it has no duration
            // metadata.
            if (!TextUtils.isEmpty(url)) {
              duration = VideoFrames.extractDuration(url);
            }
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("duration",duration);
            VideoMetadataPlugin.sendResult(VideoMetadataPlugin.this,result,resultMap);
          }
        }).start();
        return;
      }
      default:
        // Unknown method names are answered at once, while the two threaded cases return before
        // their reply is sent.
        result.notImplemented();
    }
  }

  /**
   * Static relay used by the worker threads to reach replyOnMainThread.
   */
  public static void sendResult(VideoMetadataPlugin plugin, MethodChannel.Result result, Map<String, Object> data) {
    plugin.replyOnMainThread(result, data);
  }

  /**
   * MethodChannel.Result is answered on the platform main thread, so the reply is posted to the
   * main Looper; each call sends one reply.
   */
  public final void replyOnMainThread(MethodChannel.Result result, Map<String, Object> data) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        result.success(data);
      }
    });
  }

}
