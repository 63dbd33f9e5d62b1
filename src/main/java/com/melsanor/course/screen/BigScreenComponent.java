/*
 * Asks the server whether a group may be displayed on a big screen, then either opens the QR-code
 * scan screen for that group or shows a dialog saying display is blocked. Progress handling is
 * split across three callbacks: the error path hides the bar in doOnError and FailureConsumer
 * handles the error itself, while the success path hides it only in the completion callback.
 */
package com.melsanor.course.screen;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melsanor.i18n.R;
import com.melsanor.util.NavigationUtil;

import app.failure.BaseConsumer;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.Serializable;

import app.rx.AndroidSchedulers;

import ui.progress.ProgressIndicator;

public class BigScreenComponent implements Serializable {

    /**
     * 查询活动是否可在大屏展示，可展示则跳转，否则弹出提示
     *
     * @param activity 上下文
     */
    public static void show(Activity activity, String groupId) {
        // The progress bar is shown only for activities that implement ProgressIndicator. The error
        // and completion handlers below hide it under the same check, so show and hide stay paired.
        if (activity instanceof ProgressIndicator) {
            ((ProgressIndicator) activity).showProgressBar();
        }
        // The request runs on an IO thread and its result arrives on the main thread, where the
        // dialog and the navigation are created.
        BigScreenAvailable.getState(groupId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    if (activity instanceof ProgressIndicator) {
                        ((ProgressIndicator) activity).hideProgressBar();
                    }
                })
                .subscribe(new NoOpConsumer<BigScreenAvailable>() {
                    @Override
                    public void accept(BigScreenAvailable available) {
                        super.accept(available);
                        // A response without available_status reads as false, so it shows the
                        // blocked dialog rather than navigating.
                        if (available.available) {
                            NavigationUtil.goQrCodeScanToDisplay(activity, groupId);
                        } else {
                            new MaterialDialog.Builder(activity)
                                    .content(activity.getString(R.string.bigscreen_display_blocked_tips))
                                    .positiveText(activity.getString(R.string.iknow))
                                    .show();
                        }
                    }
                }, new FailureConsumer(), new BaseConsumer() {
                    @Override
                    public void run() {
                        // Runs only after the Observable completes normally, which comes after
                        // accept has navigated or shown the dialog.
                        if (activity instanceof ProgressIndicator) {
                            ((ProgressIndicator) activity).hideProgressBar();
                        }
                    }
                });
    }
}
