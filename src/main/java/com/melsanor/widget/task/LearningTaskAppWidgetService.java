/*
 * Supplies the rows of the widget's task list. TaskListFactory takes its tasks from the
 * SharedPreferences cache written after a fetch, then clears that cache so it is used once; if
 * nothing is cached it starts a fetch, whose callback saves the cache and notifies the list, which
 * brings onDataSetChanged back with data. Each task becomes either an assessment row with due time
 * text or a task row with progress and a thumbnail. A short list is padded to four rows with
 * placeholders, and row taps carry fill-in extras for the provider's click template.
 */
package com.melsanor.widget.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.library.util.AppInfo;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.activity.login.splash.WidgetHandler;

import app.source.AuthGatewayFactory;
import app.util.screen.DensityUtils;
import app.common.TimeFormat;
import image.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class LearningTaskAppWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        final Context context = getApplicationContext();
        // Each call builds a new factory with the application context and an empty task list.
        return new TaskListFactory(context);
    }

    public static class TaskListFactory implements RemoteViewsFactory {

        public final List<LearningTask> tasks = new ArrayList<>();
        public final Context context;

        public TaskListFactory(Context context) {
            this.context = context;
        }

        @Override
        public void onCreate() {
            // A fetch starts as soon as the factory is created; its result reaches the rows
            // through the cache and onDataSetChanged.
            LearningTaskWidgets.refresh(context);
        }

        @Override
        public void onDataSetChanged() {
            //注意查看时序
            final List<LearningTask> cache = LearningTaskWidgets.loadCache(context);
            // A cleared cache holds "", which loadCache turns into null, so a second call without
            // a fresh save starts a fetch and keeps the rows already shown.
            if (cache != null) {
                tasks.clear();

                // At most 8 tasks are kept, the same number refresh asks for.
                int maxNum = Math.min(8, cache.size());
                for (int i = 0; i < maxNum; i++) {
                    tasks.add(cache.get(i));
                }

                // Clearing right after copying means each saved result is read once.
                LearningTaskWidgets.clearCache(context);
            } else {
                LearningTaskWidgets.refresh(context);
            }
        }

        @Override
        public void onDestroy() {
            tasks.clear();
        }

        @Override
        public int getCount() {
            final int size = tasks.size();
            // Zero keeps the empty view; otherwise the count is raised to at least 4: 2 tasks give
            // 4 rows (2 placeholders), and 6 tasks give 6 rows.
            if (size == 0) {
                return 0;
            } else {
                return Math.max(size, 4);
            }
        }

        @Override
        public RemoteViews getViewAt(int position) {
            final int size = tasks.size();
            final int countSize = getCount();
            if (position < 0 || position >= countSize) {
                return null;
            }

            final RemoteViews remoteViews;
            // Positions below size are real tasks; the rest, up to getCount, are placeholders.
            if (position < size) {
                final LearningTask task = tasks.get(position);
                if (task.isAssessment()) {
                    //评估
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.learning_task_app_widget_assessment_item);
                    bindDueTime(remoteViews, task);
                } else {
                    //任务
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.learning_task_app_widget_item);

                    remoteViews.setViewVisibility(R.id.learning_task_progress_layout, View.VISIBLE);
                    int progress = 0;
                    try {
                        //有可能给过来字符串null
                        final String finishRatio = task.finishRatio;
                        // parseInt throws for text such as "null", which the catch turns into 0%;
                        // parsed values are clamped to 0 to 100, so "150" shows 100% and "-5"
                        // shows 0%.
                        progress = finishRatio != null ? Integer.parseInt(finishRatio) : 0;
                        progress = Math.max(progress, 0);
                        progress = Math.min(progress, 100);
                        remoteViews.setProgressBar(R.id.learning_task_progress, 100, progress, false);
                        remoteViews.setTextViewText(R.id.learning_task_tv_progress, progress + "%");
                    } catch (Throwable e) {
                        remoteViews.setProgressBar(R.id.learning_task_progress, 100, 0, false);
                        remoteViews.setTextViewText(R.id.learning_task_tv_progress, "0%");
                    }

                    // loadBitmap waits for the image synchronously, which the RemoteViewsService
                    // contract allows in getViewAt; a null result falls back to the default photo.
                    final Bitmap bitmap = loadBitmap(task.showPic);
                    if (bitmap != null) {
                        remoteViews.setImageViewBitmap(R.id.learning_task_iv_url, bitmap);
                    } else {
                        remoteViews.setImageViewResource(R.id.learning_task_iv_url, R.drawable.bg_widget_default_photo);
                    }
                }

                final String title = task.title != null ? task.title : "";
                remoteViews.setTextViewText(R.id.learning_task_tv_title, title);

                // With fewer than 4 tasks getCount is 4, so countSize equals size only when there
                // are exactly 4 tasks; every other short list gets 10dp vertical padding and no
                // split line.
                if (needsPlaceholders()) {
                    boolean isFilled = countSize == size;
                    boolean hasSplitLine = false;
                    int padding;
                    if (isFilled) {
                        hasSplitLine = position < size - 1;
                        padding = DensityUtils.dpToPx(12.0F);
                    } else {
                        padding = DensityUtils.dpToPx(10.0F);
                    }

                    int paddingH = DensityUtils.dpToPx(20.0F);

                    remoteViews.setViewVisibility(R.id.learning_task_split_line, hasSplitLine ? View.VISIBLE : View.GONE);
                    remoteViews.setViewPadding(R.id.learning_task_body, paddingH, padding, paddingH, padding);

                } else {
                    //不空超过4个，说明已经被填满了
                    final boolean hasSplitLine = position < size - 1;
                    // A split line goes under every task except the last: with 5 tasks, positions
                    // 0 to 3 get one.
                    remoteViews.setViewVisibility(R.id.learning_task_split_line, hasSplitLine ? View.VISIBLE : View.GONE);

                }

                final Intent intent = new Intent();
                // These extras are merged into the provider's template PendingIntent, so
                // SplashActivity receives the action type, url and title of the tapped task.
                intent.putExtra("widget_action", WidgetHandler.WidgetAction.LINK.getType());
                intent.putExtra("url", task.assignUrl);
                intent.putExtra("title", task.title);
                remoteViews.setOnClickFillInIntent(R.id.learning_task_body, intent);

            } else {
                //占位用的
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.learning_task_app_widget_placeholder_item);
            }

            return remoteViews;
        }

        @Override
        public RemoteViews getLoadingView() {
            // The placeholder layout also stands in while a row is still being built.
            return new RemoteViews(context.getPackageName(), R.layout.learning_task_app_widget_placeholder_item);
        }

        @Override
        public int getViewTypeCount() {
            // Three layouts are used: assessment, task and placeholder.
            return 3;
        }

        @Override
        public long getItemId(int position) {
            // The position itself is the id, and stable ids are reported.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        public final boolean needsPlaceholders() {
            return tasks.size() < 4;
        }

        public final void bindDueTime(RemoteViews remoteViews, LearningTask task) {
            // dueTime is in seconds and is multiplied by 1000 below; zero, negative or unparsable
            // values leave the text empty.
            final long dueTime = NumberUtil.parseLong(task.dueTime);
            if (dueTime <= 0) {
                remoteViews.setTextViewText(R.id.learning_task_tv_due_time, "");
                return;
            }

            final boolean isExpired = NumberUtil.parseInt(task.overDue) == 1;
            final boolean expiredAccess = task.expiredAccess();

            final String dueTimeStr = TimeFormat.formatDateTimeMinuteLocal(dueTime * 1000);
            String formatTimeStr;
            // Four texts: overdue or not, crossed with whether access continues after expiry; with
            // access the date is passed into a format string, otherwise a suffix is appended after
            // two spaces. Overdue rows use the Error color, all others Text2.
            if (isExpired) {
                if (expiredAccess) {
                    formatTimeStr = context.getString(com.melsanor.i18n.R.string.homepage_assessment_expired, dueTimeStr);
                } else {
                    formatTimeStr = dueTimeStr + "  " + context.getString(com.melsanor.i18n.R.string.learning_task_expired_inaccessible);
                }

            } else {
                if (expiredAccess) {
                    formatTimeStr = context.getString(com.melsanor.i18n.R.string.homepage_some_expire, dueTimeStr);
                } else {
                    formatTimeStr = dueTimeStr + "  " + context.getString(com.melsanor.i18n.R.string.learning_task_post_expired_inaccessible);
                }
            }
            remoteViews.setTextViewText(R.id.learning_task_tv_due_time, formatTimeStr);

            final int textColorId = isExpired ? com.melsanor.support.ui.R.color.Error : com.melsanor.support.ui.R.color.Text2;
            remoteViews.setTextColor(R.id.learning_task_tv_due_time, ContextCompat.getColor(context, textColorId));
        }

        public final Bitmap loadBitmap(String url) {
            // A null or empty url returns null, and the caller shows the default photo.
            if (TextUtils.isEmpty(url)) {
                return null;
            }

            Bitmap bitmap = null;
            final Context topContext = context.getApplicationContext();

            final int w = DensityUtils.dpToPx(106.0F);
            final int h = DensityUtils.dpToPx(60.0F);
            try {
                // The image url is requested at the 106dp display width; Glide then decodes to
                // RGB_565, center-crops to 106x60dp and rounds the corners by 8dp, and get()
                // blocks until it is done.
                final String picUrl = AuthGatewayFactory.create().getImageUrl(url, w);
                Object model = GlideUtil.with(topContext).toModel(picUrl);

                final RequestOptions options = new RequestOptions()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(8.0F)));

                bitmap = Glide.with(topContext)
                        .asBitmap()
                        .load(model)
                        .apply(options)
                        .submit(w, h)
                        .get();
            } catch (Throwable e) {
                // Any failure gives null, so the default photo is used; the stack trace is printed
                // only in debug builds.
                if (AppInfo.isDebug()) {
                    e.printStackTrace();
                }
            }

            return bitmap;
        }
    }
}
