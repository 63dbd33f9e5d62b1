/*
 * Formats a list of gesture packages as "Gesture:<channel>:<info>" and sends it both to the debug
 * log and to LogReporter at verbose level.
 */
package app.gesture.log;

import com.melsanor.support.log.UMULog;

import java.util.List;

import app.analytics.LogEvent;
import app.analytics.LogReporter;
import app.gesture.GesturePackage;

public abstract class GestureLog {

    public static void logPackages(List<GesturePackage> gestures) {
        String msg = gestureTag("Packages", joinGestures(gestures));
        UMULog.d("sendPackagesLog", msg);
        LogReporter.reportLog(new LogEvent.Builder().message(msg).level("verbose").build());
    }

    public static String gestureTag(String channel, String info) {
        return "Gesture:" + channel + ":" + info;
    }

    public static String joinGestures(List<GesturePackage> gestures) {
        StringBuilder builder = new StringBuilder();
        // IDs are concatenated with no separator and null entries become "null". An empty list
        // gives "Gesture:Packages:", and a null list throws NullPointerException.
        for (GesturePackage gesture : gestures) {
            builder.append(gesture == null ? "null" : gesture.describeId());
        }
        return builder.toString();
    }

}
