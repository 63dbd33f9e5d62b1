/*
 * Connects a Flutter engine to native code through one method channel and one event channel, all
 * held in static state. setupChannels must run first: its dispatcher maps each known Dart method
 * name onto a BridgeHost call and answers through the ResultReplier, and forwards any other name
 * to the topmost FlutterContainer on elementStack. The event channel stores a wrapped sink when
 * Dart starts listening, and sendEvent pushes objects through it. Native code calls into Dart with
 * invokeMethod or invokeMethodWithResult. Containers are tracked via pushElement, moveElementToTop
 * and removeElement, and the last list entry counts as current.
 */
package flutter.bridge;

import android.text.TextUtils;
import android.util.Log;

import com.melsanor.flutter.channel.model.RequestData;
import com.melsanor.plugin.util.IntConvertUtil;

import app.flutter.FlutterContainer;
import app.flutter4.ChannelDispatcher;
import app.flutter4.EventSinkWrapper;
import app.flutter4.FlutterMethodCallHandler;
import app.flutter4.ResultReplier;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class CalraTro {

    /**
     * Used both for incoming calls and for invokeMethod. It stays null until setupChannels runs,
     * and outgoing calls are dropped until then.
     */
    public static MethodChannel methodChannel;
    /**
     * Replaced on each onListen and read by sendEvent; it stays null until Dart first listens.
     */
    public static EventSinkWrapper eventSink;

    public static EventSinkWrapper getEventSink() {
        return eventSink;
    }

    public static void setEventSink(EventSinkWrapper argsEventSink) {
        eventSink = argsEventSink;
    }

    /**
     * Raw list of FlutterContainer objects, oldest first, whose last entry is the top; pushElement
     * does not check membership, so duplicates can occur.
     */
    public static LinkedList elementStack = new LinkedList();
    public static FlutterContainer getCurrentElement() {
        return peekTopElement();
    }

    /**
     * Returns null on an empty stack, so callers such as the default dispatch branch must check
     * for null.
     */
    public static FlutterContainer peekTopElement() {
        if (elementStack.size() > 0) {
            return (FlutterContainer) elementStack.get(elementStack.size() - 1);
        }
        return null;
    }

    public static void setupChannels(FlutterEngine flutterEngine, final BridgeHost host) {
        final DartExecutor dartExecutor = flutterEngine.getDartExecutor();

        methodChannel =
                new MethodChannel(
                        dartExecutor,
                        "umu.flutter.module/method.channel");
        methodChannel.setMethodCallHandler(new FlutterMethodCallHandler(new ChannelDispatcher() {
            @Override
            public boolean dispatch(RequestData data, ResultReplier replier) {
                // Every branch reads its arguments from data.args; the (String), (List) and (int)
                // casts require Dart to send matching types, otherwise the cast throws.
                switch (data.method) {
                    case "uploadFile":
                        String filePath = (String)data.args.get("filePath");
                        int mediaType = IntConvertUtil.toInt(data.args.get("mediaType"));
                        boolean showDialog = Boolean.TRUE.equals(data.args.get("showDialog"));
                        // No reply is sent here; the host gets the replier and must answer, as
                        // with updateUser and both cover pickers.
                        host.uploadFile(filePath, mediaType, showDialog, replier);
                        break;
                    case "getTransformedImageUrl":
                        Object urlObject = data.args.get("url");
                        // toString accepts url and width sent as numbers or strings, while a
                        // missing key yields null rather than the text "null".
                        String url =urlObject == null ? null : urlObject.toString();
                        Object widthObject = data.args.get("width");
                        String width = widthObject == null ? null : widthObject.toString();
                        String transformedUrl = host.transformImageUrl(url, width);
                        // The transformed URL goes back to Dart as a one-entry map under the key
                        // "url".
                        Map<String, String> argsMap = new HashMap<>();
                        argsMap.put("url", transformedUrl);
                        replier.replyWithData(argsMap);
                        break;
                    case "getEnv":
                        replier.replyWithData(host.getEnv());
                        break;
                    case "getCurrentUser":
                        replier.replyWithData(host.getCurrentUser());
                        break;
                    case "navigateTo":
                        String urlNav = (String) data.args.get("url");
                        // Only non-empty values starting with "http" are opened, which also admits
                        // "https"; anything else is ignored, yet the call still replies success.
                        if (!TextUtils.isEmpty(urlNav) && urlNav.startsWith("http")) {
                            Object title = data.args.get("title");
                            Object fixTitle = data.args.get("fixTitle");
                            Object share = data.args.get("share");
                            Map<String, Object> map = new HashMap<>();
                            // Only the optional keys that are present are copied, so the host
                            // never sees null entries.
                            if (title != null) {
                                map.put("title", title);
                            }
                            if (fixTitle != null) {
                                map.put("fixTitle", fixTitle);
                            }
                            if (share != null) {
                                map.put("share", share);
                            }
                            host.openUrl(urlNav, map, null, 0);
                        }
                        replier.replySuccess();
                        break;
                    case "analyticsEvent":
                        String event = (String)data.args.get("event");
                        Object paramsObj = data.args.get("params");
                        Map<String, String> params = null;
                        // A params value that is not a map leaves params null; otherwise keys and
                        // values are converted with String.valueOf, so a value 3 becomes "3" and a
                        // null value becomes "null".
                        if (paramsObj instanceof Map) {
                            params = new HashMap<>();
                            Map<Object, Object> paramsObjMap = (Map) paramsObj;
                            Set<Map.Entry<Object, Object>> set = paramsObjMap.entrySet();
                            for (Map.Entry<Object, Object> entry : set) {
                                params.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                            }
                        }

                        host.trackAnalyticsEvent(event, params);
                        replier.replySuccess();
                        break;
                    case "crashlyticsRecordError":
                        String exception =  (String)data.args.get("exception");
                        String reason =  (String)data.args.get("reason");
                        String information =  (String)data.args.get("information");
                        // Boolean.TRUE.equals treats a missing or non-boolean fatal as false.
                        boolean fatal =  Boolean.TRUE.equals(data.args.get("fatal"));
                        List stackTraceElements =  (List)data.args.get("stackTraceElements");
                        host.recordCrashlytics(exception, reason, information, fatal, stackTraceElements);
                        replier.replySuccess();
                        break;
                    case "dartError":
                        String error =  (String)data.args.get("error");
                        host.handleDartError(error);
                        replier.replySuccess();
                        break;
                    case "notifyTokenChanged":
                        String token =  (String)data.args.get("token");
                        host.notifyTokenChanged(token);
                        replier.replySuccess();
                        break;
                    case "getLangName":
                        String langString = (String)data.args.get("langString");
                        replier.replyWithData(host.getLangName(langString));
                        break;
                    case "updateUser":
                        host.updateUser(replier);
                        break;
                    case "recordHttpTransaction":
                        // The raw args map is passed through without conversion.
                        host.recordHttpTransaction(data.args);
                        replier.replySuccess();
                        break;
                    case "pickCoverFromCamera":
                        int cropWidth1 = IntConvertUtil.toInt(data.args.get("cropRatioX"));
                        int cropHeight1 = IntConvertUtil.toInt(data.args.get("cropRatioY"));
                        host.pickCoverFromCamera(cropWidth1, cropHeight1, replier);
                        break;
                    case "pickCoverFromAlbum":
                        int cropWidth2 = IntConvertUtil.toInt(data.args.get("cropRatioX"));
                        int cropHeight2= IntConvertUtil.toInt(data.args.get("cropRatioY"));
                        host.pickCoverFromAlbum(cropWidth2, cropHeight2, replier);
                        break;
                    case "chatbotThemeChanged":
                        // The method name itself is passed, so the host receives
                        // "chatbotThemeChanged" together with the args.
                        host.notifyChatbotTheme(data.method, data.args);
                        replier.replySuccess();
                        break;
                    case "logReport":
                        host.logReport(data.args);
                        replier.replySuccess();
                        break;
                    case "httpError":
                        // The cast unboxes the value, so errorCode must arrive as an Integer.
                        int errorCode = (int)data.args.get("errorCode");
                        host.reportHttpError(errorCode);
                        replier.replySuccess();
                        break;
                    default:
                        // Unknown methods go to the current container, which this assignment shows
                        // is a ChannelDispatcher; if the stack is empty, no reply is sent at all.
                        ChannelDispatcher dispatcherHandler = getCurrentElement();
                        if (dispatcherHandler != null) {
                            dispatcherHandler.dispatch(data, replier);
                        }
                }
                return false;
            }
        }));

        new EventChannel(
                dartExecutor,
                "umu.flutter.module/event.channel")
                .setStreamHandler(
                        new EventChannel.StreamHandler() {
                            @Override
                            public void onListen(Object argument, EventChannel.EventSink sink) {
                                // Each new listener replaces the stored wrapper.
                                setEventSink(new EventSinkWrapper(sink));
                            }

                            @Override
                            public void onCancel(Object argument) {
                                if (CalraTro.getEventSink() != null) {
                                    CalraTro.getEventSink().close();
                                }
                            }
                        });
    }

    /**
     * Passes a null result, so any reply from Dart is not observed.
     */
    public static void invokeMethod(String method, Object arguments) {
        invokeMethodWithResult(method, arguments, null);
    }

    public static void invokeMethodWithResult(String method, Object arguments, MethodChannel.Result result) {
        if (methodChannel != null) {
            methodChannel.invokeMethod(method, arguments, result);
        }
    }

    /**
     * Moves an already registered container to the top by removing and re-appending it; an
     * unregistered container is only logged and is not added.
     */
    public static void moveElementToTop(FlutterContainer element) {
        if (elementStack.contains(element)) {
            elementStack.remove(element);
            elementStack.addLast(element);
        } else {
            Log.e("moveElementToTop","error");
        }
    }

    /**
     * Null elements are ignored, and pushing the same container twice leaves two entries.
     */
    public static void pushElement(FlutterContainer element) {
        if (element != null) {
            elementStack.add(element);
        }
    }

    /**
     * LinkedList.remove(Object) drops only the first matching entry, so a container pushed twice
     * stays on the stack after one removal.
     */
    public static void removeElement(FlutterContainer element) {
        if (element != null) {
            elementStack.remove(element);
        }
    }

    /**
     * Events are dropped silently when no Dart listener has connected yet or the event is null.
     */
    public static void sendEvent(Object event) {
        if (CalraTro.eventSink != null && event != null) {
            CalraTro.eventSink.send(event);
        }
    }
}
