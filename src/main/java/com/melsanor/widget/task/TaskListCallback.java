/*
 * Success handler for the widget task fetch: it saves the list to the cache, sets the title from
 * the page's showAssessment value, and notifies every widget list so the factory reads that cache.
 */
package com.melsanor.widget.task;

import android.content.Context;

import java.util.List;

import app.failure.NoOpConsumer;

public class TaskListCallback extends NoOpConsumer {

    public final Context context;

    public TaskListCallback(Context context) {
        this.context = context;
    }

    @Override
    public void accept(Object o) {
        // The item is cast to TaskPage, the type getTasks emits.
        onTasksLoaded((LearningTask.TaskPage) o);
    }

    public void onTasksLoaded(LearningTask.TaskPage page) {
        // A null page saves an empty cache and leaves the default learningTask title.
        List<LearningTask> tasks = page == null ? null : page.list;

        LearningTaskWidgets.saveCache(context, tasks);

        boolean showAssessment = page != null && page.showAssessment == 1;
        LearningTaskWidgets.refreshTitle(context, showAssessment);

        LearningTaskWidgets.notifyDataChanged(context);
    }
}
