/*
 * Routes taps on home-page task items to web pages and builds each task's status line. The open
 * methods mark the owning TaskSection dirty, then launch a web activity titled with the task
 * title. For tasks of type 0, a notice is fetched on the io scheduler and handled on the main
 * thread. Meanwhile a context that implements ProgressIndicator shows a progress bar until the
 * stream errors or completes. buildStatusText turns second-based timestamp strings and status
 * flags into localized text, colored red when the task is overdue.
 */
package app.homepage.task;

import app.rx.AndroidSchedulers;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.util.NumberUtil;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.homepage.homepage.component.task.model.HomePageTask;
import com.melsanor.homepage.homepage.component.task.model.HomePageTaskNotice;
import com.melsanor.homepage.homepage.component.task.model.HomePageTaskParent;
import com.melsanor.i18n.R;
import com.melsanor.util.NavigationUtil;

import app.span.NullSafeSpannableBuilder;
import app.failure.BaseConsumer;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.common.TimeFormat;
import io.reactivex.rxjava3.schedulers.Schedulers;
import ui.progress.ProgressIndicator;

public abstract class TaskClickHandler {

    public static void handleTaskClick(Context context, HomePageTask task, TaskSection section) {
        // Any non-zero type skips the notice lookup and opens directly, using the task itself as
        // the parent, so the task's learnStatus picks the URL.
        if (task.taskType != 0) {
            openWebPage(context, task.title, task, section);
            return;
        }

        // Only contexts implementing ProgressIndicator get a progress bar; other contexts load
        // without one.
        if (context instanceof ProgressIndicator) {
            ((ProgressIndicator) context).showProgressBar();
        }

        // Reached only when the type is 0, so the lookup always uses type 0 with the task's group.
        // The progress bar is hidden in two places because neither covers the other: doOnError
        // handles failure and the completion action handles success.
        HomePageTaskNotice.getHomePageTaskNotice(task.taskType, task.groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    if (context instanceof ProgressIndicator) {
                        ((ProgressIndicator) context).hideProgressBar();
                    }
                })
                .subscribe(new NoOpConsumer() {
                    @Override
                    public void accept(Object notice) {
                        handleNotice((HomePageTaskNotice) notice);
                    }

                    private void handleNotice(HomePageTaskNotice notice) {
                        // While the notice element is not closed, the notice acts as the parent
                        // page, and its own learnStatus chooses between its assign and session
                        // URLs.
                        if (!notice.isNoticeElementClose) {
                            openParent(context, task.title, notice, section);
                            return;
                        }

                        // A closed element shows a dialog instead, and only its positive button
                        // opens the notice's assignUrl; this path does not mark the section dirty.
                        new MaterialDialog.Builder(context).title(context.getString(R.string.note))
                                .content(context.getString(R.string.contact_instructor_for_incomplete_private))
                                .positiveText(context.getString(R.string.iknow))
                                .onPositive((dialog, which) ->
                                        new UmuWebActivity.WebActivityBuilder(context, notice.assignUrl)
                                                .setTitle(task.title)
                                                .open())
                                .show();
                    }
                }, new FailureConsumer(), new BaseConsumer() {
                    // Completion action, which hides the progress bar after a successful load.
                    @Override
                    public void run() {
                        if (context instanceof ProgressIndicator) {
                            ((ProgressIndicator) context).hideProgressBar();
                        }
                    }
                });
    }

    public static void openParent(Context context, String title, HomePageTaskParent parent, TaskSection section) {
        openWebPage(context, title, parent, section);
    }

    public static void openWebPage(Context context, String title, HomePageTaskParent parent, TaskSection section) {
        section.markDirty(true);
        // A learnStatus of 1 opens assignUrl; any other value, including 0, opens sessionUrl.
        String url = parent.learnStatus == 1 ? parent.assignUrl : parent.sessionUrl;
        new UmuWebActivity.WebActivityBuilder(context, url).setTitle(title).open();
    }

    public static NullSafeSpannableBuilder buildStatusText(Context context, HomePageTask task) {
        NullSafeSpannableBuilder str = new NullSafeSpannableBuilder();

        if (task.learnStatus == 1) { /* Completed */
            // Timestamps arrive as strings of seconds, so a finish time of 90 becomes 90000 ms
            // before formatting. A value not above zero leaves the returned text empty.
            long finishTimeMillis = NumberUtil.parseLong(task.finishTime);
            if (finishTimeMillis > 0) {
                str.append(context.getString(R.string.homepage_some_completed, TimeFormat.formatDateTimeMinuteLocal(finishTimeMillis * 1000L)));
            }
            return str;
        }

        /* Ongoing */
        long dueTimeLong = NumberUtil.parseLong(task.dueTime);
        // Four cases come from the overdue flag (overDue parsing to 1) and expiredAccess().
        // Overdue and true gives the assessment or general expired string. Overdue and false gives
        // the due time plus the inaccessible string. Not overdue and true gives the expire string.
        // Not overdue and false gives the due time plus the post-expiry string. A due time not
        // above zero yields empty text.
        if (dueTimeLong > 0) {
            boolean isOverdue = NumberUtil.parseInt(task.overDue) == 1;
            boolean expiredAccess = task.expiredAccess();
            String dueTime = TimeFormat.formatDateTimeMinuteLocal(dueTimeLong * 1000L);
            if (isOverdue) {
                if (expiredAccess) {
                    str.append(context.getString(task.isAssessment() ? R.string.homepage_assessment_expired : R.string.homepage_some_expired, dueTime));
                } else {
                    str.append(dueTime + "  " + context.getString(R.string.learning_task_expired_inaccessible));
                }
            } else {
                str.append(expiredAccess ? context.getString(R.string.homepage_some_expire, dueTime) : dueTime + "  " + context.getString(R.string.learning_task_post_expired_inaccessible));
            }

            if (isOverdue) {
                // Overdue text, whichever case built it, is colored with the error color across
                // its full length.
                str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Error)), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return str;
    }

    /**
     * Delegates to openAssignmentPage, which marks the section dirty before opening the task's
     * assignUrl.
     */
    public static void openAssignmentUrl(Context context, HomePageTask task, TaskSection section) {
        openAssignmentPage(context, task, section);
    }

    public static void openAssignmentPage(Context context, HomePageTask task, TaskSection section) {
        section.markDirty(true);
        new UmuWebActivity.WebActivityBuilder(context, task.assignUrl).setTitle(task.title).open();
    }

    public static boolean isOverdueInaccessible(HomePageTask data) {
        // True exactly in the case that buildStatusText renders with the inaccessible string:
        // overdue with expiredAccess() false.
        return NumberUtil.parseInt(data.overDue) == 1 && !data.expiredAccess();
    }

    public static void openTaskList(Context context, TaskSection section) {
        section.markDirty(true);
        // With evaluation tasks shown, the section's own task URL opens with no title; otherwise
        // the learning task screen is opened through NavigationUtil.
        if (section.isEvaluationTaskShown()) {
            new UmuWebActivity.WebActivityBuilder(context, section.getTaskUrl()).open();
            return;
        }
        NavigationUtil.goLearningTask(context);
    }
}
