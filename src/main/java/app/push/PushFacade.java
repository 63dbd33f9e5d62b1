/*
 * Static entry points for push; each method forwards its call unchanged to JPushHelper.
 */
package app.push;

import android.content.Context;

import app.callback3.VoidCallback;

public abstract class PushFacade {

    public static void bindPushId() {
        JPushHelper.bindPushId();
    }

    public static void removeTag(String tag) {
        JPushHelper.removeTag(tag);
    }

    public static void initPush(Context context) {
        JPushHelper.initPush(context);
    }

    public static void stopPush(Context context) {
        JPushHelper.stopPush(context);
    }

    public static void reportOpened(Context context, String messageId) {
        JPushHelper.reportOpened(context, messageId);
    }

    public static void unbindPush() {
        // Passing null sends the unbind request with no one notified, and JPushHelper's failure
        // handler then returns true.
        unbindPushWithCallback(null);
    }

    public static void unbindPushWithCallback(VoidCallback callback) {
        JPushHelper.unbindPush(callback);
    }
}
