/*
 * Bridges a Flutter method channel named lib_ui to native Android dialogs. Attaching to the engine
 * registers this object as the channel's handler. The activity callbacks keep the current Activity
 * in a shared field: it is cleared on detach and set again on reattach. A showDialog call reads
 * optional arguments from a map, builds a MaterialDialog on that activity and answers the Dart
 * side later from the dialog's callbacks. Without an attached activity, or for any other method
 * name, the call is answered as not implemented.
 */
package app.flutter2;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class LibUiPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler,
    ActivityAware {

    public MethodChannel channel;
    /**
     * Null between a detach and the next attach or reattach, so showDialog checks it before
     * building anything.
     */
    public Activity activity;

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), "lib_ui");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromActivity() {
        this.activity = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        this.activity = null;
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Only the handler is removed; the channel field keeps its reference.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "showDialog": {
                if (activity != null) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                    // Assumes the arguments are a map; a missing or wrongly typed key is skipped,
                    // leaving the builder's default for that part.
                    Map<?, ?> m = (Map<?, ?>) call.arguments;
                    Object title = m.get("title");
                    if (title instanceof String) {
                        builder.title((String) title);
                    }
                    Object content = m.get("content");
                    if (content instanceof String) {
                        builder.content((String) content);
                    }
                    Object positiveText = m.get("positiveText");
                    if (positiveText instanceof String) {
                        builder.positiveText((String) positiveText);
                    }
                    Object negativeText = m.get("negativeText");
                    if (negativeText instanceof String) {
                        builder.negativeText((String) negativeText);
                    }
                    Object cancelable = m.get("cancelable");
                    // Only an Integer is honoured: 1 makes the dialog cancelable, any other
                    // integer makes it not cancelable, and other types keep the default.
                    if (cancelable instanceof Integer) {
                        builder.cancelable((Integer) cancelable == 1);
                    }
                    // The Flutter result is answered later from these dialog callbacks: 1 from the
                    // first, 0 from the second, and 0 when the dialog is cancelled.
                    builder.onPositive((dialog, which) -> result.success(1));
                    builder.onNegative((dialog, which) -> result.success(0));
                    builder.cancelListener(dialog -> result.success(0));
                    builder.show();
                    // Returns without answering now, because one of the callbacks above answers
                    // once the user acts.
                    return;
                }
                result.notImplemented();
                break;
            }

            default:
                result.notImplemented();
                break;
        }
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
    }
}
