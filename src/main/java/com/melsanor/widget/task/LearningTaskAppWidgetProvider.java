/*
 * Builds the RemoteViews for each home-screen widget instance. The refresh button broadcasts an
 * update back to this provider for that one id, the title and login button open SplashActivity,
 * and the task list is backed by LearningTaskAppWidgetService with a click template for its rows.
 * Login state decides whether the login button or the list is shown. After the views are pushed,
 * the list is notified so the factory reloads its data.
 */
package com.melsanor.widget.task;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.sankuai.waimai.router.Router;
import com.melsanor.R;
import com.melsanor.activity.login.SplashActivity;
import com.melsanor.business.TokenService;

public class LearningTaskAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id gets its own RemoteViews because the refresh intent and the list adapter intent
        // both carry that single id.
        for (int id : appWidgetIds) {
            updateWidget(context, appWidgetManager, id);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.learning_task_app_widget);

        final Intent intent = new Intent(context, LearningTaskAppWidgetProvider.class);
        // The action equals ACTION_APPWIDGET_UPDATE, so a tap on refresh runs onUpdate again for
        // just this widget.
        intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});

        final int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // The request code is the widget id: the intents differ only in extras, which
        // PendingIntent matching ignores, so a shared code would make every widget share one
        // PendingIntent whose extras FLAG_UPDATE_CURRENT overwrites with the latest id.
        final PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent, flag);
        remoteViews.setOnClickPendingIntent(R.id.learning_task_btn_refresh, refreshPendingIntent);

        final Intent titleIntent = new Intent(context, SplashActivity.class);
        // The fixed request codes 1000, 1001 and 1100 keep the SplashActivity PendingIntents
        // apart, since their intents would otherwise match.
        final PendingIntent titlePendingIntent = PendingIntent.getActivity(context, 1000, titleIntent, flag);
        remoteViews.setOnClickPendingIntent(R.id.learning_task_widget_title, titlePendingIntent);

        final boolean hasToken = Router.getService(TokenService.class).hasToken();
        // Logged out: the login button shows and the list is made INVISIBLE, so it keeps its
        // space.
        if (!hasToken) {
            remoteViews.setViewVisibility(R.id.learning_task_btn_login, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.learning_task_appwidget_list_layout, View.INVISIBLE);

            final Intent loginIntent = new Intent(context, SplashActivity.class);
            final PendingIntent loginPendingIntent = PendingIntent.getActivity(context, 1001, loginIntent, flag);
            remoteViews.setOnClickPendingIntent(R.id.learning_task_btn_login, loginPendingIntent);
        } else {
            remoteViews.setViewVisibility(R.id.learning_task_btn_login, View.GONE);
            remoteViews.setViewVisibility(R.id.learning_task_appwidget_list_layout, View.VISIBLE);
        }

        final Intent listIntent = new Intent(context, LearningTaskAppWidgetService.class);
        listIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Putting the intent's own URI form into its data makes intents for different widget ids
        // unequal under Intent.filterEquals, which ignores extras, so each widget binds its own
        // list factory.
        listIntent.setData(Uri.parse(listIntent.toUri(Intent.URI_INTENT_SCHEME)));

        remoteViews.setRemoteAdapter(R.id.learning_task_appwidget_list, listIntent);
        // The empty layout is shown whenever the factory reports a count of 0.
        remoteViews.setEmptyView(R.id.learning_task_appwidget_list, R.id.learning_task_empty_list_layout);

        final Intent itemIntent = new Intent(context, SplashActivity.class);
        itemIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // On Android 12 and later the template must be FLAG_MUTABLE so each row's fill-in intent
        // can add its extras; older versions have no such flag and use FLAG_UPDATE_CURRENT alone.
        final int flag2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        final PendingIntent templatePendingIntent = PendingIntent.getActivity(context, 1100, itemIntent, flag2);
        remoteViews.setPendingIntentTemplate(R.id.learning_task_appwidget_list, templatePendingIntent);

        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.learning_task_appwidget_list);//->onDataSetChanged
    }

}
