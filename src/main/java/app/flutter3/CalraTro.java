/*
 * Connects the Flutter layer to native Android services: initChannel registers a BridgeHost with
 * FlutterBoostSetup, and its methods open web pages or routes, rewrite image URLs, route HTTP
 * error codes to dialogs, report crashes and analytics, pick covers and upload files. Where a
 * method is given a ResultReplier, it answers Dart through it. buildEnvParams and buildUserParams
 * assemble the maps that the host returns from getEnv and getCurrentUser, and notifyEnvChange and
 * notifyUserChange push the same maps as events. initChannel needs the Application instance and is
 * normally reached through initSafely, which reports any exception instead of throwing. It also
 * registers a subscriber so that a language change resends the environment.
 */
package app.flutter3;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.library.base.XApplication;
import com.library.util.HostUtil;
import com.library.util.JsonUtil;
import com.library.util.LanguageUtil;
import com.sankuai.waimai.router.Router;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.business.SafeExecutor;
import com.melsanor.business.dynamic.config.config.watermark.WaterMarkConfigProvider;
import com.melsanor.business.source.upload.FileTypeUploadObj;
import com.melsanor.clazz.CoverPickHelperActivity;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.Teacher;
import com.melsanor.flutter.FlutterError;
import com.melsanor.flutter.channel.model.EventMsgData;
import com.melsanor.support.framework.util.FontSizeManager;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.upload.util.bucket.ResourceObj;
import com.melsanor.support.upload.util.bucket.UploadObj;
import com.melsanor.util.AnalyticsUtil;

import account.AccountHelper;
import app.callbacks.Lifecycle2;
import app.callbacks.UserSession;
import app.flutter4.ResultReplier;
import app.network.CommonHeaders;
import app.network.FlutterHttpRecorder;
import app.report.ReportLogger;
import app.router3.RouterHelper;
import app.source.AuthGatewayFactory;
import app.source.CdnCookieManager;
import app.theme2.ThemeMode;
import app.upload.UploadCallbackBase;
import app.util.screen.ScreenUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import flutter.bridge.BridgeHost;
import flutter.bridge2.FlutterBoostSetup;
import imageload.ImageUrlRules;
import garvivo.ResAuthManager;
import routing.RouterParamsBuilder;
import themecolor.ThemeColorConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Flutter 桥实现
 **/
public abstract class CalraTro {
        /**
         * Returns the local resource-auth JSON with the CDN cookie string added under
         * "cdnAuthCookie". When the cookie string is empty, or the config cannot be parsed as a
         * JSON object, the config is returned unchanged.
         */
        public static String getAuthConfig() {
            String config = ResAuthManager.getLocalConfigJson();
            String authStr = CdnCookieManager.getInstance().getCookieString();
            if (authStr.isEmpty()) {
                return config;
            }
            // Keys are copied into a map first so the cookie can be added. A cdnAuthCookie key
            // already in the config is overwritten by the put after the loop.
            try {
                Map<String, Object> map = new HashMap<>();
                JSONObject json = new JSONObject(config);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, json.get(key));
                }
                map.put("cdnAuthCookie", authStr);
                return new JSONObject(map).toString();
            } catch (Exception e) {
                e.printStackTrace();
                return config;
            }
        }

        /**
         * Builds the environment map that Flutter receives from both getEnv and notifyEnvChange,
         * so a key added here reaches both the pull path and the push path. Every value is read
         * fresh on each call.
         */
        public static HashMap buildEnvParams() {
            HashMap params = new HashMap();
            params.put("headers", CommonHeaders.getHeaderMap());
            params.put("system", CommonHeaders.getProviderMeta());
            params.put("isCustom", false);
            params.put("host", HostUtil.getFlutterHosts());
            params.put("proxy", CommonHeaders.getProviderField());
            params.put("authConfig", getAuthConfig());
            params.put("waterMarkConfig", WaterMarkConfigProvider.getInstance().getConfigJson());
            boolean hasAgreePrivacy = Router.getService(Lifecycle2.class).isReady();
            params.put("hasAgreePrivacy", hasAgreePrivacy);
            // The current font scale is snapped to a FontSize entry before its scale is sent, so
            // Flutter receives one of that enum's scales rather than the raw value.
            params.put("textScale", FontSizeManager.FontSize.ofScale(FontSizeManager.getFontScale()).getScale());
            Teacher teacher = Teacher.newInstance();
            // chatbotTextScale is sent only when a teacher record exists, it has a chatbot font
            // size and the UI language is CJK. Otherwise the key is absent rather than null.
            if (teacher != null && teacher.chatbotFontSize != null && FontSizeManager.isCjkLanguage()) {
                params.put("chatbotTextScale", FontSizeManager.FontSize.of(teacher.chatbotFontSize).getScale());
            }
            boolean isLogin = Router.getService(UserSession.class).isLoggedIn();
            // bizPlatform is 2 for a logged-in session and 1 otherwise.
            params.put("bizPlatform", isLogin ? 2 : 1);

            params.put("theme", ThemeColorConfig.INSTANCE.getGlobalColorMap(XApplication.getInstance()));
            return params;
        }

        /**
         * Builds the user map for getCurrentUser and notifyUserChange. The session user is wrapped
         * under teacherInfo and serialized to a JSON string under "user", and the watermark config
         * is added only when it is non-empty.
         */
        public static HashMap buildUserParams() {
            HashMap result = new HashMap();
            Object teacherInfo = Router.getService(UserSession.class).getUser();
            HashMap user = new HashMap();
            user.put("teacherInfo", teacherInfo);
            result.put("user", JsonUtil.object2Json(user));
            if (!TextUtils.isEmpty(WaterMarkConfigProvider.getInstance().getConfigJson())) {
                result.put("waterMarkConfig", WaterMarkConfigProvider.getInstance().getConfigJson());
            }
            return result;
        }

        /**
         * Reports any Exception from initChannel to analytics instead of letting it escape
         * startup.
         */
        public static void initSafely(Application application) {
            try {
                initChannel(application);
            } catch (Exception e) {
                AnalyticsUtil.reportErrorNoOp(e);
            }
        }

        /**
         * Each override below is called from the Flutter side. Any UI it starts uses whichever
         * activity is on top at the moment of the call.
         */
        public static void initChannel(Application application) {
            FlutterBoostSetup.setup2(application, new BridgeHost() {
                @Override
                public boolean openUrl(String url, Map params, String transferMap, int requestCode) {
                    // A null params map is replaced so that uniqueId can be stored and later
                    // lookups do not fail.
                    if (params == null) {
                        params = new HashMap<>();
                    }
                    if (!TextUtils.isEmpty(transferMap)) {
                        params.put("uniqueId", transferMap);
                    }
                    Activity activity = XApplication.getInstance().getTopActivity();
                    // The prefix check also matches https. http(s) URLs open the in-app web page
                    // and umu URLs go to the router. Any other URL is ignored, yet openUrl still
                    // returns true.
                    if (url.startsWith("http")) {

                        Object title = params.get("title");
                        Object fixTitle = params.get("fixTitle");
                        Object share = params.get("share");

                        UmuWebActivity.WebActivityBuilder builder = new UmuWebActivity.WebActivityBuilder(activity, url);
                        // fixTitle and share count as true only when they are Boolean.TRUE, so the
                        // string "true" counts as false. fixTitle is applied only when a title is
                        // also present.
                        if (title != null) {
                            builder.setTitle(title.toString()).setFixTitle(Boolean.TRUE.equals(fixTitle));
                        }
                        if (share != null) {
                            builder.setCanShare(Boolean.TRUE.equals(share));
                        }
                        builder.open();
                    } else if (url.startsWith("umu")) {
                        RouterHelper.dispatchUriWithProviderCode(activity, url, new RouterParamsBuilder().fromMap(params), requestCode);
                    }
                    return true;
                }

                @Override
                public String transformImageUrl(String url, String extra) {
                    // When extra is non-empty it is parsed as the width: for example, "300" yields
                    // a width of 300. An empty value falls back to the screen width, and a
                    // non-numeric extra throws NumberFormatException.
                    int width = TextUtils.isEmpty(extra) ? ScreenUtil.getScreenWidth() : Integer.parseInt(extra);
                    return ImageUrlRules.appendWidthUrl(url, width);
                }

                @Override
                public void reportHttpError(int code) {
                    // The three switch codes act only when a uiCallback is set. None of them lies
                    // in the range checked below, so at most one action runs for a given code.
                    switch (code) {
                        case 20000:
                            if (CommonHeaders.uiCallback != null) {
                                UMULog.e("ErrorState", "ChannelHandlerUtil : 20000");
                                CommonHeaders.uiCallback.showNetInterceptDialog(20000);
                            }
                            break;
                        case 20200:
                            if (CommonHeaders.uiCallback != null) {
                                UMULog.e("ErrorState", "ChannelHandlerUtil : 20200");
                                CommonHeaders.uiCallback.showNetInterceptDialog(20200);
                            }
                            break;
                        case 90000:
                            if (CommonHeaders.uiCallback != null)
                                CommonHeaders.uiCallback.showLimitFlowActivity();
                            break;
                    }

                    // Both bounds are exclusive: 950000 opens the error web view, while 900000 and
                    // 1000000 do nothing.
                    if (code > 900000 && code < 1000000) {
                        if (CommonHeaders.uiCallback != null) {
                            CommonHeaders.uiCallback.jumpErrorWebView(code);
                        }
                    }
                }

                @Override
                public Map getCurrentUser() {
                    return buildUserParams();
                }

                @Override
                public void notifyChatbotTheme(String method, Map params) {
                    if ("chatbotThemeChanged".equals(method)) {
                        // A missing or non-string theme reaches ThemeMode.setTheme as null. Method
                        // names other than chatbotThemeChanged are ignored.
                        Object themeObj = params == null ? null : params.get("theme");
                        String theme = themeObj instanceof String ? (String) themeObj : null;
                        ThemeMode.setTheme(theme);
                    }
                }

                @Override
                public void recordHttpTransaction(Map data) {
                    FlutterHttpRecorder.recordTransaction(data);
                }

                @Override
                public void pickCoverFromCamera(int outputWidth, int rate, ResultReplier replier) {
                    Activity activity = XApplication.getInstance().getTopActivity();
                    // Without a top activity the replier gets a plain success at once, so the Dart
                    // caller is not left waiting.
                    if (activity != null) {
                        CoverPickHelperActivity.startCamera(activity, outputWidth, rate, replier);
                    } else {
                        replier.replySuccess();
                    }
                }

                @Override
                public void notifyTokenChanged(String token) {
                    AccountHelper.updateToken(token);
                }

                @Override
                public void logReport(Map params) {
                    // SafeExecutor.runOrIgnore keeps a failure while reporting from propagating
                    // back to the bridge.
                    SafeExecutor.runOrIgnore(() -> ReportLogger.reportFlutterLog(params));
                }

                @Override
                public void updateUser(ResultReplier replier) {
                    // The success reply is posted through the session's runOnUiThread, so Dart is
                    // answered only when that runnable runs.
                    Router.getService(UserSession.class).runOnUiThread(replier::replySuccess);
                }

                @Override
                public void handleDartError(String label) {
                    AnalyticsUtil.generateCrashLog(label);
                }

                @Override
                public void recordCrashlytics(String name, String reason, String output, boolean isThrowError, List stacks) {
                    // Rebuilds a Dart error as a FlutterError. With name "StateError" and reason
                    // "bad" the message becomes "StateError. Error thrown bad."; without a reason
                    // it is just the name.
                    Throwable throwable;
                    if (reason != null && !reason.isEmpty()) {
                        throwable = new FlutterError(name + ". Error thrown " + reason + ".");
                    } else {
                        throwable = new FlutterError(name);
                    }
                    // Each stack entry must be a Map whose class, method, file and line values are
                    // Strings, or the casts fail. A line that does not parse becomes 0, a missing
                    // class becomes an empty string and a missing method becomes <unknown>.
                    if (stacks != null) {
                        int size = stacks.size();
                        StackTraceElement[] stackTraceElements = new StackTraceElement[size];
                        for (int i = 0; i < size; i++) {
                            Map stack = (Map) stacks.get(i);
                            String cls = (String) stack.get("class");
                            String method = (String) stack.get("method");
                            String file = (String) stack.get("file");
                            String line = (String) stack.get("line");
                            int lineNum = 0;
                            try {
                                lineNum = Integer.parseInt(line);
                            } catch (Exception e) {
                            }
                            stackTraceElements[i] = new StackTraceElement(cls != null ? cls : "", method != null ? method : "<unknown>", file, lineNum);
                        }
                        throwable.setStackTrace(stackTraceElements);
                    }
                    // Non-empty output text is logged before the error itself is reported.
                    if (output != null && !output.isEmpty()) {
                        AnalyticsUtil.logNoOp(output);
                    }
                    AnalyticsUtil.reportErrorNoOp(throwable);
                }

                @Override
                public void trackAnalyticsEvent(String event, Map params) {
                    // A null or empty params map sends the event without parameters.
                    if (params == null || params.isEmpty()) {
                        AnalyticsUtil.trackEvent(event);
                        return;
                    }
                    AnalyticsUtil.trackEventWithParams(event, params);
                }

                @Override
                public Map getEnv() {
                    return buildEnvParams();
                }

                @Override
                public Map getLangName(String languageLabel) {
                    HashMap res = new HashMap();
                    // The label is mapped to a Language through valueOf4LocaleName, and that
                    // language's name is returned under langName.
                    String langName = LanguageUtil.Language.valueOf4LocaleName(languageLabel).getName();
                    res.put("langName", langName);
                    return res;
                }

                @Override
                public void pickCoverFromAlbum(int outputWidth, int rate, ResultReplier replier) {
                    Activity activity = XApplication.getInstance().getTopActivity();
                    if (activity != null) {
                        CoverPickHelperActivity.startAlbum(activity, outputWidth, rate, replier);
                    } else {
                        replier.replySuccess();
                    }
                }

                @Override
                public void uploadFile(String fileType, int uploadType, boolean blockTouch, ResultReplier replier) {
                    // fileType is treated as a local file path. An empty or non-existent path
                    // replies with error "-1" and starts no upload.
                    if (TextUtils.isEmpty(fileType) || !new File(fileType).exists()) {
                        replier.replyError("-1", "File not found: " + fileType);
                        return;
                    }
                    Activity topActivity = XApplication.getInstance().getTopActivity();
                    FileTypeUploadObj uploadObj = new FileTypeUploadObj(uploadType, fileType, TeacherUtil.getTeacherId());
                    // Dart is answered from the failure and success message hooks.
                    // onResourceUploaded is left empty, so per-resource events send nothing back.
                    uploadObj.uploadListener = new UploadCallbackBase(topActivity, blockTouch) {
                        @Override
                        public void onResourceUploaded(UploadObj uploadObj, String localPath, String remotePath, ResourceObj resourceObj) {

                        }

                        @Override
                        public void onFailureMessage(String errorMessage) {
                            replier.replyError("-1", errorMessage);
                        }

                        @Override
                        public void onSuccessMessage(String successMessage) {
                            Map result = new HashMap();
                            // The remote URL is read from the upload object's request upload
                            // object when success arrives, and is returned under url.
                            result.put("url", uploadObj.getRequestUploadObj().getResourcePath());
                            replier.replyWithData(result);
                        }
                    };
                    AuthGatewayFactory.create().uploadFile(uploadObj);
                }
            });

            // Registered after the bridge host so that a language change can resend the
            // environment through notifyEnvChange.
            EventBus.getDefault().register(new LanguageChangeSubscriber());

        }

        /** A public class, since EventBus calls its method by reflection (an anonymous class is refused on the JVM). */
        public static class LanguageChangeSubscriber {
                /**
                 * Priority -100 is below EventBus's default of 0, so this subscriber receives the
                 * event after default-priority main-thread subscribers.
                 */
                @Subscribe(threadMode = ThreadMode.MAIN, priority = -100)
                public void onLanguageChange(LanguageUtil.LanguageChangeEvent event) {
                    notifyEnvChange();
                }
        }

        public static void notifyEnvChange() {
            // The whole environment map is rebuilt and sent as an onEnvChange event, not just the
            // keys that changed.
            EventMsgData eventMsgData = new EventMsgData("onEnvChange", buildEnvParams());
            flutter.bridge.CalraTro.sendEvent(eventMsgData.resultMap());
        }

        public static void notifyUserChange() {
            // Sends the rebuilt user map as an onUserChange event through the same bridge event
            // call.
            EventMsgData eventMsgData = new EventMsgData("onUserChange", buildUserParams());
            flutter.bridge.CalraTro.sendEvent(eventMsgData.resultMap());
        }
}
