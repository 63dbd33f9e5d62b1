/*
 * Shared helpers that link the fetch, the cache and the widget views. refresh checks login and a
 * refreshing flag, refreshes the CDN cookie, loads up to 8 tasks on the io scheduler and passes
 * the page on the main thread to TaskListCallback, which saves the JSON cache, sets the title and
 * notifies every widget list; the list factory then reads that cache. updateViews applies small
 * changes, such as the refresh spinner and the title, to every widget instance at once.
 */
package com.melsanor.widget.task;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sankuai.waimai.router.Router;
import com.melsanor.R;
import com.melsanor.business.TokenService;
import com.melsanor.dao.Teacher;

import app.failure.FailureConsumer;
import app.rx.UiSchedulers;
import app.source.CdnCookieManager;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

public abstract class LearningTaskWidgets {

    /**
     * Process-wide guard: compareAndSet lets only one fetch run at a time, and doFinally resets
     * it.
     */
    public static final AtomicBoolean refreshing = new AtomicBoolean(false);
    public static final Gson gson = new Gson();

    public static void refreshTitle(Context context, boolean showAssessment) {
        updateTitle(context, showAssessment);
    }

    public static void saveCache(Context context, List<LearningTask> tasks) {
        final SharedPreferences.Editor editor = context.getSharedPreferences("learning_task_widget_prefs", Context.MODE_PRIVATE).edit();
        // Null writes "" rather than removing the key; Gson parses "" to null, which the factory
        // treats as no cache.
        if (tasks == null) {
            editor.putString("cached_data", "");
        } else {
            editor.putString("cached_data", gson.toJson(tasks));
        }
        editor.apply();
    }

    public static void clearCache(Context context) {
        saveCache(context, null);
    }

    public static void refresh(Context context) {
        final boolean hasToken = Router.getService(TokenService.class).hasToken();
        if (!hasToken) {
            // Logged out: the spinner is hidden and nothing is fetched.
            setRefreshing(context, false);
            return;
        }
        // A call made while a fetch is running returns without touching the views.
        if (!refreshing.compareAndSet(false, true)) {
            return;
        }
        setRefreshing(context, true);

        CdnCookieManager.getInstance().refreshCookie(map -> {
            // Arguments map to getTasks(learnStatus 2, from 2, page 1, size 8).
            LearningTask.getTasks(2, 2, 1, 8)
                    .subscribeOn(Schedulers.io())
                    .observeOn(UiSchedulers.mainThread())
                    .doFinally(() -> {
                        // doFinally runs after success, error or dispose, so the refresh button
                        // and the flag are restored in each case.
                        setRefreshing(context, false);
                        refreshing.set(false);
                    })
                    .subscribe(new TaskListCallback(context), new FailureConsumer());
        });
    }

    public static int[] getWidgetIds(Context context) {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        final ComponentName componentName = new ComponentName(context, LearningTaskAppWidgetProvider.class);
        return appWidgetManager.getAppWidgetIds(componentName);
    }

    public static List<LearningTask> loadCache(Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("learning_task_widget_prefs", Context.MODE_PRIVATE);
        final String json = sharedPreferences.getString("cached_data", "");
        final Type type = new TypeToken<List<LearningTask>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public static void notifyDataChanged(Context context) {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.notifyAppWidgetViewDataChanged(getWidgetIds(context), R.id.learning_task_appwidget_list);
    }

    /**
     * Each call builds a new RemoteViews from the main layout holding only the consumer's changes,
     * and partiallyUpdateAppWidget merges them into every instance, leaving what the provider set.
     */
    public static void updateViews(Context context, Consumer<RemoteViews> consumer) {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        final ComponentName componentName = new ComponentName(context, LearningTaskAppWidgetProvider.class);
        final int[] ids = appWidgetManager.getAppWidgetIds(componentName);
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.learning_task_app_widget);
        consumer.accept(remoteViews);
        appWidgetManager.partiallyUpdateAppWidget(ids, remoteViews);
    }

    /**
     * Sends ACTION_APPWIDGET_UPDATE with every current widget id, so the provider's onUpdate
     * rebuilds each instance.
     */
    public static void sendUpdateBroadcast(Context context) {
        final Intent intent = new Intent(context, LearningTaskAppWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        final int[] widgetIds = getWidgetIds(context);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
        context.sendBroadcast(intent);
    }

    public static void setRefreshing(Context context, boolean refreshing) {
        updateViews(context, remoteViews -> {
            // The refresh button and the progress indicator swap, so only one of them shows at a
            // time.
            remoteViews.setViewVisibility(R.id.learning_task_btn_refresh, refreshing ? View.GONE : View.VISIBLE);
            remoteViews.setViewVisibility(R.id.learning_task_refresh_progress, refreshing ? View.VISIBLE : View.GONE);
        });
    }

    public static void updateTitle(Context context, boolean showAssessment) {
        final Teacher teacher = Teacher.newInstance();
        final boolean hasPermission = teacher != null && teacher.hasAssessmentPermission();
        // my_assign is shown only when the page was flagged and the teacher has assessment
        // permission; a null Teacher counts as no permission, giving learningTask.
        final int titleIdRes = showAssessment && hasPermission ? com.melsanor.i18n.R.string.my_assign : com.melsanor.i18n.R.string.learningTask;
        updateViews(context, remoteViews -> remoteViews.setTextViewText(R.id.learning_task_widget_title, context.getString(titleIdRes)));
    }
}
