/*
 * Lists the native operations the Flutter bridge's method-channel dispatcher calls, each from one
 * named Dart method, with arguments already unpacked from the call.
 */
package flutter.bridge;

import java.util.List;
import java.util.Map;

import app.flutter4.ResultReplier;

public interface BridgeHost {
    /**
     * Methods that take a ResultReplier must answer it themselves, because the dispatcher sends no
     * reply for them.
     */
    void uploadFile(String filePath, int mediaType, boolean showDialog, ResultReplier replier);
    String transformImageUrl(String url, String width);
    Map getEnv();
    Map getCurrentUser();
    /**
     * The dispatcher ignores the returned boolean and always passes a null appId and destination
     * 0.
     */
    boolean openUrl(String url, Map extras, String appId, int destination);
    void trackAnalyticsEvent(String event, Map params);
    void recordCrashlytics(String exception,
                               String reason,
                               String information,
                               boolean fatal,
                               List stackTraceElements);
    void handleDartError(String error);
    void notifyTokenChanged(String token);
    Map getLangName(String langString);
    void updateUser(ResultReplier resultReplier);
    void recordHttpTransaction(Map responseData);
    void pickCoverFromCamera(int cropRatioX, int cropRatioY, ResultReplier replier);
    void pickCoverFromAlbum(int cropRatioX, int cropRatioY, ResultReplier replier);
    void notifyChatbotTheme(String method, Map argsData);
    void logReport(Map data);
    void reportHttpError(int errorCode);
}
