/*
 * Submits a content block request and reacts to its result on the main thread. submitBlock stores
 * the activity, shows its progress indicator and calls UgcBlockApi on an io thread. On success it
 * hides the indicator and calls onBlockSuccess; on failure it hides the indicator and leaves the
 * outcome to the default failure handling. getActivity gates every UI step: it returns null once
 * the activity is collected or finishing, which turns the progress and dialog calls into no-ops.
 * onBlockSuccess posts a UgcBlockedEvent for every type and, only for courses, shows a dialog that
 * leads back to the home screen.
 */
package com.melsanor.business.common.ugc.block;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.XApplication;
import com.melsanor.i18n.R;

import java.lang.ref.SoftReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import ui.progress.ProgressIndicator;
import app.homework.result.ResponseBodyWrapper;
import app.router3.RouterHelper;
import app.rx.AndroidSchedulers;

public class UgcBlockHelper {

    /**
     * A soft reference lets the activity be reclaimed while a request is pending. Each submitBlock
     * call replaces it, so only the most recent activity is tracked.
     */
    public SoftReference activityRef;

    public void blockContent(Activity activity, UgcBlockParam p) {
        // p and p.type must be non-null, because submitBlock calls getName on the type.
        submitBlock(activity, p.type, p.content);
    }

    public void submitBlock(Activity activity, UGCBlockType type, String content) {
        // The reference must be set before showProgressBar3, because that method finds the
        // activity through getActivity.
        this.activityRef = new SoftReference(activity);
        showProgressBar3();
        // The request runs on an io thread, and the results are observed on the main thread so the
        // progress and dialog calls touch the UI safely.
        UgcBlockApi.requestShield(type.getName(), content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoOpConsumer<ResponseBodyWrapper>() {
                    @Override
                    public void accept(ResponseBodyWrapper data) {
                        super.accept(data);
                        hideProgressBar2();
                        onBlockSuccess(type, content);
                    }

                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(ErrorInfoBean errorInfo) {
                        hideProgressBar2();
                        // Returning the superclass result leaves the decision on whether the error
                        // is fully handled to FailureConsumer.
                        return super.onInterceptHandleException(errorInfo);
                    }
                });
    }

    public final Activity getActivity() {
        if (activityRef != null) {
            Activity activity = (Activity) activityRef.get();
            // A finishing activity is treated as gone, so no indicator or dialog is attached to
            // it.
            if (activity == null || activity.isFinishing()) {
                return null;
            } else {
                return activity;
            }
        } else {
            return null;
        }
    }

    public final void hideProgressBar2() {
        // instanceof is false for null, so nothing happens when the activity is gone or is not a
        // ProgressIndicator.
        if (getActivity() instanceof ProgressIndicator) {
            ((ProgressIndicator) getActivity()).hideProgressBar();
        }
    }

    public final void onBlockSuccess(UGCBlockType type, String content) {
        // The event is posted before the activity check, so subscribers hear of the block even
        // when no dialog can be shown.
        EventBus.getDefault().post(new UgcBlockedEvent(type, content));

        // 课程屏蔽后弹窗提示+回首页
        if (type == UGCBlockType.COURSE) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            new MaterialDialog.Builder(activity)
                    .title(activity.getString(R.string.note))
                    .content(activity.getString(R.string.ugc_course_blocked_success))
                    .positiveText(activity.getString(R.string.back_to_homepage))
                    .onPositive((dialog, which) -> {
                        List<Activity> activities = XApplication.getInstance().getActivities();
                        if (activities != null) {
                            // 从栈顶依次关闭，直到首页
                            for (int i = activities.size() - 1; i >= 0; i--) {
                                Activity mActivity = activities.get(i);
                                if (mActivity.getLocalClassName().equals("com.melsanor.main.MainActivity")) {
                                    return;
                                }
                                mActivity.finish();
                            }
                        }
                        // Reached only when the activity list is null or holds no main activity;
                        // it then opens the main index module with FLAG_ACTIVITY_CLEAR_TOP.
                        RouterHelper.openModuleFull(activity, "main", "index", null, null, Intent.FLAG_ACTIVITY_CLEAR_TOP, 0);
                    })
                    .show();
        }
    }

    public final void showProgressBar3() {
        if (getActivity() instanceof ProgressIndicator) {
            ((ProgressIndicator) getActivity()).showProgressBar();
        }
    }

}
