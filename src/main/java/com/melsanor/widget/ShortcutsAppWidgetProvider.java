/*
 * Builds the home-screen shortcut widget, which has four shortcut buttons and, at the largest size
 * only, a "visit now" area; every tap opens SplashActivity. onUpdate and onAppWidgetOptionsChanged
 * both pass the widget's options Bundle to updateWidget. On API 31+ with a reported size list,
 * updateWidget builds one layout per size and lets the launcher pick among them. Otherwise it
 * builds a single layout from the minimum width and height. createRemoteViews chooses the layout
 * from the size and wires the clicks through createPendingIntent.
 */
package com.melsanor.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SizeF;
import android.widget.RemoteViews;

import com.library.util.AppInfo;
import com.library.util.ToastUtil;
import com.melsanor.R;
import com.melsanor.activity.login.SplashActivity;
import com.melsanor.support.log.UMULog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import appwidget.WidgetSizeMapper;

/**
 * 快捷访问的 AppWidget
 */
public class ShortcutsAppWidgetProvider extends AppWidgetProvider
{

    /**
     * Short widgets (height under 140) get a one-row layout and taller ones get a block layout;
     * width then picks the variant. Example: 250x100 gives line_small, 300x100 gives line, 300x200
     * gives square because the test is strictly over 300, and 320x200 gives large.
     */
    public final RemoteViews createRemoteViews(Context context, SizeF size) {
        float h = size.getHeight();
        float w = size.getWidth();
        if (AppInfo.isDebug()) {
            UMULog.v("ShortcutsAppWidgetProvider", "createRemoteViews, width = " + w + ", height = " + h);
        }

        RemoteViews views;
        String packageName = context.getPackageName();
        boolean large = false;
        if (h < 140) {
            if (w < 280) {
                views = new RemoteViews(packageName, R.layout.widget_shortcuts_line_small);
            }
            else {
                views = new RemoteViews(packageName, R.layout.widget_shortcuts_line);
            }
        }
        else {
            large = w > 300;
            if (large) {
                views = new RemoteViews(packageName, R.layout.widget_shortcuts_large);
            }
            else {
                views = new RemoteViews(packageName, R.layout.widget_shortcuts_square);
            }
        }

        // 设置点击事件
        views.setOnClickPendingIntent(R.id.umu_shortcut_btn_access_code, createPendingIntent(context, "enter_access_code", 1201));
        // Each button has its own request code (1200 to 1204). PendingIntent matching ignores
        // extras, so with a shared code all buttons would collapse into one PendingIntent and
        // FLAG_UPDATE_CURRENT would leave every button with the last shortcut_id.
        views.setOnClickPendingIntent(R.id.umu_shortcut_btn_scan, createPendingIntent(context, "scan_qr_code", 1202));
        views.setOnClickPendingIntent(R.id.umu_shortcut_btn_courses, createPendingIntent(context, "courses", 1203));
        views.setOnClickPendingIntent(R.id.umu_shortcut_btn_tasks, createPendingIntent(context, "tasks", 1204));

        // 大尺寸才有立即访问
        if (large) {
            views.setOnClickPendingIntent(R.id.umu_shortcut_visit_now_layout, createPendingIntent(context, null, 1200));
        }

        return views;
    }

    /**
     * A null or empty shortcutId adds no extra, so SplashActivity starts with no shortcut_id, as
     * for the visit-now tap.
     */
    public final PendingIntent createPendingIntent(Context context, String shortcutId, int requestCode) {
        Intent intent = new Intent(context, SplashActivity.class);
        if (!TextUtils.isEmpty(shortcutId)) {
            intent.putExtra("shortcut_id", shortcutId);
        }

        // FLAG_IMMUTABLE sets the mutability flag that API 31+ requires. FLAG_UPDATE_CURRENT
        // replaces the extras of an existing PendingIntent with the same request code.
        int flag = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getActivity(context, requestCode, intent, flag);
    }

    /**
     * firstUpdate is used only in the debug log and toast text.
     */
    public final void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions, boolean firstUpdate) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // 如果是 API 31 以上的
            ArrayList<SizeF> sizes = newOptions.getParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES);
            // An empty size list is treated like a missing one, so the code falls through to the
            // min-size path instead of building an empty mapping.
            if (sizes != null && sizes.isEmpty()) {
                sizes = null;
            }

            if (sizes != null) {
                if (AppInfo.isDebug()) {
                    String message = "appWidgetId " + appWidgetId + ", firstUpdate " + firstUpdate
                            + ", sizes = " + sizes;
                    UMULog.v("ShortcutsAppWidgetProvider", message);
                    ToastUtil.showText(message);
                }

                // 因为大小尺寸有好几个，因此需要采用新的写法来匹配和布局
                Map<SizeF, RemoteViews> viewMapping = new ArrayMap<>();
                // One RemoteViews per reported size, keyed by that size, so each size the launcher
                // may show has a matching layout.
                for (SizeF size : sizes) {
                    RemoteViews remoteViews = createRemoteViews(context, size);
                    viewMapping.put(size, remoteViews);
                }

                RemoteViews remoteViews = WidgetSizeMapper.buildSizeMappedViews(viewMapping);
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

                // Returning here skips the single-layout path, so the widget is updated only once.
                return;
            }
        }

        // 尺寸的最小值和最大值
        int appWidgetMinWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        // Only the minimum width and height are used below; the maximums appear only in the debug
        // message. Bundle.getInt returns 0 for a missing key, so a Bundle without sizes yields
        // 0x0, which selects line_small.
        int appWidgetMaxWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        int appWidgetMinHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        int appWidgetMaxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

        if (AppInfo.isDebug()) {
            String message = "appWidgetId " + appWidgetId + ", firstUpdate " + firstUpdate
                    + ", appWidgetMinWidth = " + appWidgetMinWidth
                    + ", appWidgetMaxWidth = " + appWidgetMaxWidth
                    + ", appWidgetMinHeight = " + appWidgetMinHeight
                    + ", appWidgetMaxHeight = " + appWidgetMaxHeight;
            UMULog.v("ShortcutsAppWidgetProvider", message);
            ToastUtil.showText(message);
        }

        // 最小尺寸
        SizeF minSize = new SizeF(appWidgetMinWidth, appWidgetMinHeight);
        RemoteViews remoteViews = createRemoteViews(context, minSize);

        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        // Runs when the widget is resized, with firstUpdate false.
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        updateWidget(context, appWidgetManager, appWidgetId, newOptions, false);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (AppInfo.isDebug()) {
            UMULog.v("ShortcutsAppWidgetProvider", "onUpdate, appWidgetIds = " + Arrays.toString(appWidgetIds));
        }

        // onUpdate supplies only ids, so each widget's options Bundle is read from the manager to
        // get its current size.
        for (int appWidgetId : appWidgetIds) {
            // 控件的 option Bundle
            Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);

            updateWidget(context, appWidgetManager, appWidgetId, options, true);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
