/*
 * Receives JPush custom messages and, only while the app is in the foreground, shows each one as a
 * notification titled with the app name. A null message is dropped and logged in debug builds
 * only. Messages that arrive while the app is in the background are ignored here.
 */
package com.melsanor.push.receiver;

import android.content.Context;
import android.util.Log;

import app.push.PushNotifier;
import app.util.screen.ForegroundTracker;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.library.util.AppInfo;

/**
 * 极光推送
 */
public class JPushReceiver extends JPushMessageReceiver {

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        if (customMessage == null) {
            if (AppInfo.isDebug()) {
                Log.e("jpush", "JPush customMessage == null");
            }
            return;
        }

        // The id, text and extras go to PushNotifier unchanged.
        String messageId = customMessage.messageId;
        String message = customMessage.message;
        String extras = customMessage.extra;
        boolean inForeground = ForegroundTracker.getInstance().isForeground();
        if (inForeground) {
            String title = AppInfo.getAppName();
            PushNotifier.showNotification(context, title, messageId, message, extras);
        }
    }

}
