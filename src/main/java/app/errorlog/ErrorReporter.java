package app.errorlog;

import app.analytics.LogEvent;
import app.analytics.LogReporter;

import com.library.util.JsonUtil;
import com.library.util.VersionTypeHelper;
import com.melsanor.constants.UserConfig;
import com.melsanor.template.log.MsgBean;

/**
 * A utility class for reporting errors in a standardized format.
 * <p>
 * This class builds a {@link MsgBean} with common metadata (timestamp, version, etc.) and
 * sends it to the logging infrastructure as an "error" level log event.
 */
public abstract class ErrorReporter {

    /**
     * Reports an error with the given tag and message.
     *
     * @param tag The log tag or category.
     * @param msg The error message to log.
     */
    public static void reportError(String tag, String msg) {
        // This path always passes null for innerMsg and deviceInfo.
        MsgBean msgBean = ErrorReporter.buildMsgBean(tag, null, null, msg);
        // The bean is serialized to JSON as the message text, and the level is always "error".
        LogEvent logEvent = new LogEvent.Builder()
                .message(JsonUtil.object2Json(msgBean))
                .level("error")
                .build();
        LogReporter.reportLog(logEvent);
    }

    /**
     * Builds a {@link MsgBean} containing common fields for all error reports.
     *
     * @param tag        The log tag.
     * @param innerMsg   Passed through to the bean; null when called from reportError.
     * @param deviceInfo Passed through to the bean; null when called from reportError.
     * @param msg        The error message.
     * @return A {@link MsgBean} instance.
     */
    public static MsgBean buildMsgBean(String tag, String innerMsg, String deviceInfo, String msg) {
        // Arguments are positional and must follow the MsgBean constructor order. The timestamp is
        // epoch milliseconds taken at build time, as a string. Role type is converted to a string,
        // and the system name is upper-cased.
        return new MsgBean(
                tag,
                UserConfig.getUmuId(),
                String.valueOf(System.currentTimeMillis()),
                String.valueOf(UserConfig.getRoleType()),
                "android",
                VersionTypeHelper.getSystem().toUpperCase(),
                UserConfig.getTeacherStatus(),
                innerMsg,
                deviceInfo,
                "1",
                msg
        );
    }
}
