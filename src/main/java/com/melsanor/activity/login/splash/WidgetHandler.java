/*
 * Routes a launch that carries a widget_action extra to the matching WidgetAction.
 * handleWidgetIntent records the intent in the static pendingIntent and returns false when the
 * action is unknown or no token is stored. When only splash activities exist, it opens the main
 * page and finishes the current activity after a delay; otherwise it runs the action at once.
 * resumePendingIntent later runs a recorded intent, and executeAction clears pendingIntent before
 * each run so one intent cannot fire twice.
 */
package com.melsanor.activity.login.splash;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import com.library.base.XApplication;
import com.library.util.OS;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.util.NavigationUtil;

import account.AccountHelper;

public abstract class WidgetHandler {
    public static Intent pendingIntent;

    public static boolean handleWidgetIntent(ComponentActivity activity) {
        // 清除上一个的缓存
        pendingIntent = null;

        // 先判断是否是小部件的点击事件
        Intent intent = activity.getIntent();
        String action = intent.getStringExtra("widget_action");

        WidgetAction widgetAction = null;
        for (WidgetAction value : WidgetAction.values()) {
            if (value.match(action)) {
                widgetAction = value;
                break;
            }
        }
        if (widgetAction == null) {
            return false;
        }

        // Recorded before the login check, so a logged-out launch leaves it here for
        // resumePendingIntent.
        pendingIntent = intent;

        // 未登录时直接返回
        if (TextUtils.isEmpty(AccountHelper.getToken())) {
            return false;
        }

        if (!XApplication.getInstance().hasNonSplashActivity()) {
            // The widget extras are forwarded to the main page, and pendingIntent stays set for a
            // later resumePendingIntent call.
            NavigationUtil.goMainIndex(activity, intent.getExtras());
            // 延时关闭当前页面
            OS.delayRun(activity::finish, 600L);
            return true;
        }

        executeAction(activity, widgetAction);
        activity.finish();
        return true;
    }

    /**
     * 继续执行挂起的页面
     */
    public static void resumePendingIntent(Activity activity) {
        if (pendingIntent == null) {
            return;
        }

        // Cleared before matching, so an intent with an unknown action is discarded rather than
        // kept for another try.
        Intent intent = pendingIntent;
        // 手动消费掉
        pendingIntent = null;

        // 先判断是否是小部件的点击事件
        String action = intent.getStringExtra("widget_action");

        WidgetAction widgetAction = null;
        for (WidgetAction value : WidgetAction.values()) {
            if (value.match(action)) {
                widgetAction = value;
                break;
            }
        }
        if (widgetAction == null) {
            return;
        }

        executeAction(activity, widgetAction);
    }

    public static void executeAction(Activity activity, WidgetAction widgetAction) {
        // 先消费掉，防止重复触发
        pendingIntent = null;
        widgetAction.consume(activity);
    }

    public enum WidgetAction {
        /**
         * 链接类型
         */
        LINK("link", activity -> {
            // Reads url and title from the intent of the activity it receives and does nothing
            // when url is empty.
            Intent intent = activity.getIntent();
            String url = intent.getStringExtra("url");
            String title = intent.getStringExtra("title");

            if (TextUtils.isEmpty(url)) {
                return;
            }

            new UmuWebActivity.WebActivityBuilder(activity, url)
                    .setTitle(title)
                    .open();
        });

        private final String type;
        private final Consumer<Activity> consumer;

        WidgetAction(@NonNull String type, @NonNull Consumer<Activity> consumer) {
            this.type = type;
            this.consumer = consumer;
        }

        public void consume(@NonNull Activity activity) {
            consumer.accept(activity);
        }

        public String getType() {
            return type;
        }

        public boolean match(String action) {
            // A null action never matches, because equals is called on the non-null type.
            return this.type.equals(action);
        }
    }
}
