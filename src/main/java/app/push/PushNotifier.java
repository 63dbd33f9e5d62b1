/*
 * Shows a push message as a system notification that opens the app's splash activity when tapped.
 * showNotification checks its inputs and creates the "message" channel with createChannel on first
 * use. It then builds a PendingIntent carrying the message id and extra data with
 * createPendingIntent. Finally it posts the notification tagged with the message id and records
 * the tag in NotificationTagStore, so old notifications can be trimmed.
 */
package app.push;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.melsanor.push.R;

public abstract class PushNotifier {
    /**
     * High importance lets notifications on this channel pop up on screen as well as appear in the
     * shade.
     */
    public static NotificationChannel createChannel(String channelId, String name, String description) {
        // 初始化 NotificationChannel
        NotificationChannel mChannel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH);
        // 配置通知渠道的属性
        mChannel.enableLights(true);
        mChannel.enableVibration(true);
        // 设置通知出现时的闪灯（如果 android 设备支持的话）
        mChannel.setLightColor(Color.RED);
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        // 设置是否在桌面icon右上角展示小红点
        mChannel.setShowBadge(true);
        // 允许在勿扰模式下发出通知
        mChannel.setBypassDnd(true);
        // The pattern alternates off and on durations in milliseconds, starting with a 100 ms wait
        // before the first 200 ms vibration.
        mChannel.setVibrationPattern(new long[]{100, 200, 300, 400});
        mChannel.setDescription(description);
        return mChannel;
    }

    /*
     * 自定义PendingIntent
     */
    public static PendingIntent createPendingIntent(Context context, String mid, String message) {
        // The caller's message lands under the "extra" key, where PushPayload.fromBundle reads it
        // on its raw-cn branch.
        Bundle bundle = new Bundle();
        bundle.putString("extra", message);
        bundle.putString("INTENT_RECEIVER_NOTIFY_MID", mid);

        Intent intent = null;
        try {
            // The activity is looked up by class name at run time, not referenced at compile time.
            Class<?> cls = Class.forName("com.melsanor.activity.login.SplashActivity");
            intent = new Intent(context, cls);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtras(bundle);


        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // From Android 12, a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Using the uptime as request code gives each notification its own PendingIntent; with a
        // shared code, FLAG_UPDATE_CURRENT would replace the extras of earlier notifications.
        return PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), intent, flags);
    }


    public static void showNotification(Context context, String title, String mid, String message, String extra) {
        // Title, message and mid must all be non-empty, while extra may be empty or null.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(message) || TextUtils.isEmpty(mid)) {
            return;
        }
        String channelId = "message";
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != notificationManager) {
            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
            // The channel takes its name and description from the notification that first creates
            // it; later calls reuse it unchanged, whatever their title.
            if (null == channel) {
                String description = message;
                NotificationChannel notificationChannel = createChannel(channelId, title, description);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        // The intent carries extra, not message, so a tap hands extra to the activity.
        PendingIntent pendingIntent = createPendingIntent(context, mid, extra);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentIntent(pendingIntent)
                .setLocalOnly(true)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.normal_yellow))
                .setContentTitle(title)
                .setContentText(message)
                .setTicker(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setAutoCancel(true)
                .setNumber(1);
        Notification notification = builder.build();
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        // Nothing is posted or tagged without POST_NOTIFICATIONS (API 33 and up), and the store keeps at most 10
        // tags: each message's notification is posted under its mid as tag (id 0), as the store
        // cancels it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            // Reusing a mid as tag replaces the earlier notification with that tag instead of
            // adding a second one.
            notificationManagerCompat.notify(mid, 0, notification);
            NotificationTagStore.getInstance().addTag(mid);
            NotificationTagStore.getInstance().trimNotifications(context, 10);
        }
    }
}
