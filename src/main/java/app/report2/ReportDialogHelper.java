/*
 * Runs a report flow for users or content. `show` stores the activity, shows progress, fetches the
 * server's report policy, and opens a single-choice dialog for the options whose kind matches the
 * report. Pressing Report maps the selected row to a server option id and submits a
 * `ReportRequest`. A success brings up a tip dialog; a failure turns the server code into a toast
 * message. Every UI step goes through `getActivity`, so it is skipped once the activity is gone or
 * finishing. `checkCanReport` is a separate static check that the caller can run on its own before
 * starting the flow.
 */
package app.report2;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.library.base.XApplication;
import com.library.util.ToastUtil;
import com.melsanor.business.common.ugc.report.ReportCategory;
import com.melsanor.business.common.ugc.report.ReportKind;
import com.melsanor.business.common.ugc.report.bean.ReportInfo;
import com.melsanor.business.common.ugc.report.bean.ReportPolicy;
import com.melsanor.business.common.ugc.report.bean.ReportPolicy.ReportKindOption;
import com.melsanor.business.common.ugc.report.bean.ReportRequest;
import com.melsanor.business.common.ugc.report.bean.ViolationCheck;
import com.melsanor.i18n.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.homework.result.ResponseBodyWrapper;
import app.callback3.ObjectCallback;
import app.dialog3.DialogHelper;
import app.failure.BaseConsumer;
import app.failure.FailureConsumer;
import app.failure.FailureConsumer.ErrorInfoBean;
import app.failure.NoOpConsumer;
import ui.progress.ProgressIndicator;

public class ReportDialogHelper {

    /**
     * A soft reference lets the helper avoid holding the activity strongly. Read it only through
     * `getActivity`.
     */
    public SoftReference activityRef;

    /**
     * Returns null if `show` was never called, the reference was cleared, or the activity is
     * finishing. Callers treat null as "skip the UI".
     */
    public final Activity getActivity() {
        Activity activity = null;
        if (activityRef != null) {
            activity = (Activity) activityRef.get();
        }
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity;
    }

    /**
     * Turns a server error code string into a string resource id. Unknown codes fall back to
     * `service_error`; for example, "999" gives `service_error` and "110101" gives
     * `you_report_too_often`.
     */
    public final int mapErrorCode(String code, boolean isUser) {
        int id = R.string.service_error;
        switch (code) {
            case "10001":
                id = R.string.no_permission;
                break;
            case "100304":
                id = R.string.bad_parameter;
                break;
            case "100401":
                id = R.string.not_logged_on;
                break;
            case "110101":
                id = R.string.you_report_too_often;
                break;
            case "110102":
                // Code "110102" is the only one whose message depends on whether a user or content
                // was reported.
                if (isUser) {
                    id = R.string.you_have_already_reported_the_user;
                } else {
                    id = R.string.you_have_already_reported_the_content;
                }
                break;
            case "110103":
                id = R.string.can_not_report_your_own_content;
                break;
            case "110104":
                id = R.string.object_not_found;
                break;
            case "110105":
                id = R.string.parameter_not_supported;
                break;
            default:
        }
        return id;
    }

    public static void checkCanReport(ReportCategory category, String targetId,
            final ObjectCallback callback) {
        // The category supplies the check type sent with the target id. The Boolean result reaches
        // `callback` on the main thread. A failure is intercepted by returning true, and
        // `callback` is not called in that case.
        String checkType = category.getEnableCheckType();
        ViolationCheck.checkReportable(checkType, targetId)
                .subscribeOn(Schedulers.io()).observeOn(
                app.rx.AndroidSchedulers.mainThread())
                .subscribe(new NoOpConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        super.accept(aBoolean);
                        callback.callback(aBoolean);
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(ErrorInfoBean bean) {
                        return true;
                    }
                });
    }

    public final void hideProgressBar() {
        if (getActivity() instanceof ProgressIndicator) {
            ((ProgressIndicator) getActivity()).hideProgressBar();
        }
    }

    public final void onOptionSelected(ReportInfo info, List<ReportKindOption.ReportOption> options,
            MaterialDialog dialog, DialogAction action) {
        // The dialog rows come from a local string array, while `options` comes from the server,
        // and the two are matched only by position. If there are 5 rows and 3 options, picking row
        // 4 returns here without submitting anything.
        int index = dialog.getSelectedIndex();
        if (index >= options.size()) return;
        ReportKindOption.ReportOption option = options.get(index);
        // The chosen option id is copied into the request's `problem` field inside `submitReport`.
        info.problem = option.id;
        submitReport(info);
    }

    public void show(final Activity activity, final ReportInfo info) {
        activityRef = new SoftReference(activity);
        // On success this progress indicator is hidden by the completion action, and on failure by
        // the error consumer.
        showProgressBar();
        // 获取服务端返回举报选项列表
        ReportPolicy.fetchPolicy(info.kind.getName())
                .subscribeOn(Schedulers.io())
                .observeOn(app.rx.AndroidSchedulers.mainThread())
                .subscribe(new NoOpConsumer<ReportPolicy>() {
                        @Override
                        public void accept(ReportPolicy policy) {
                            super.accept(policy);
                            List<ReportKindOption> kinds = policy.kinds;
                            // If there is no kinds list, no dialog opens; the completion action
                            // still hides the progress indicator.
                            if (kinds == null) return;
                            String kind = info.kind.getName();
                            for (ReportKindOption k : kinds) {
                                // Only the first kind whose name matches is used.
                                if (kind.equals(k.kind)) {
                                    showReportOptionsFor(ReportDialogHelper.this, info, k.options);
                                    break;
                                }
                            }
                        }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(ErrorInfoBean bean) {
                        hideProgress(ReportDialogHelper.this);
                        return super.onInterceptHandleException(bean);
                    }
                }, new BaseConsumer() {
                    @Override
                    public void run() {
                        hideProgress(ReportDialogHelper.this);
                    }
                });
    }

    public final void showProgressBar() {
        if (getActivity() instanceof ProgressIndicator) {
            ((ProgressIndicator) getActivity()).showProgressBar();
        }
    }

    public final void showReportOptions(final ReportInfo info,
            final List<ReportKindOption.ReportOption> options) {
        final Activity activity = getActivity();
        // A missing or empty options list means there is nothing to offer, so no dialog is shown.
        if (activity == null || options == null || options.isEmpty()) return;
        // 弹出举报选项列表
        int policies = R.array.content_report_policy;
        if (info.kind == ReportKind.USER) {
            policies = R.array.user_report_policy;
        }
        final String[] items = activity.getResources().getStringArray(policies);
        final MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.report_problems))
                .items(items)
                .itemsCallbackSingleChoice(-1, (selectedDialog, itemView, which, text) -> {
                    MDButton button = selectedDialog.getActionButton(DialogAction.POSITIVE);
                    button.setEnabled(true);
                    button.setTextColor(activity.getApplicationContext().getResources()
                            .getColor(com.melsanor.support.ui.R.color.SubColor));
                    return true;
                })
                .negativeText(R.string.Cancel)
                .negativeColor(Color.GRAY)
                .positiveText(activity.getString(R.string.report))
                .positiveColor(Color.GRAY)
                .onNegative((clickedDialog, action) -> clickedDialog.dismiss())
                .onPositive((clickedDialog, action) -> onOptionSelected(info, options, clickedDialog, action))
                .alwaysCallSingleChoiceCallback()
                .show();
        MDButton button = dialog.getActionButton(DialogAction.POSITIVE);
        // The Report button starts disabled, so the user must pick a row first; the selection
        // callback then enables it.
        button.setEnabled(false);
        MDButton negativeButton = dialog.getActionButton(DialogAction.NEGATIVE);
        negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    public final void showReportSuccess(ReportInfo info) {
        final Activity activity = getActivity();
        if (activity == null) return;
        // 弹出举报成功提示
        String tips = activity.getString(info.kind == ReportKind.USER
                ? R.string.report_user_success_tip : R.string.report_content_success_tip);
        DialogHelper.showCancelable(activity, null, tips, null, activity.getString(R.string.OK),
                false, null, null);
    }

    public final void submitReport(final ReportInfo info) {
        showProgressBar();
        ReportRequest request = new ReportRequest();
        // `info.content` becomes the request's `targetId`, while `info.targetId` is sent
        // separately under "violation_url" in `args`.
        request.targetId = info.content;
        request.category = info.category.getName();
        request.problem = info.problem;
        // Only non-empty fields are added as key/value entries. For example, if only `reason` is
        // set, `args` holds a single "from_user_page" entry.
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        if (!TextUtils.isEmpty(info.reason)) {
            HashMap<String, String> m0 = new HashMap<String, String>();
            m0.put("key", "from_user_page");
            m0.put("value", info.reason);
            list.add(m0);
        }
        if (!TextUtils.isEmpty(info.extra)) {
            HashMap<String, String> m0 = new HashMap<String, String>();
            m0.put("key", "violation_user_page");
            m0.put("value", info.extra);
            list.add(m0);
        }
        if (!TextUtils.isEmpty(info.targetId)) {
            HashMap<String, String> m0 = new HashMap<String, String>();
            m0.put("key", "violation_url");
            m0.put("value", info.targetId);
            list.add(m0);
        }
        request.args = list;
        request.submit()
                .subscribeOn(Schedulers.io())
                .observeOn(app.rx.AndroidSchedulers.mainThread())
                .subscribe(new NoOpConsumer<ResponseBodyWrapper>() {
                        @Override
                        public void accept(ResponseBodyWrapper responseBodyWrapper) {
                            super.accept(responseBodyWrapper);
                            // The progress indicator is hidden before the success dialog opens.
                            hideProgress(ReportDialogHelper.this);
                            onReportSuccess(ReportDialogHelper.this, info);
                        }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(ErrorInfoBean bean) {
                        hideProgress(ReportDialogHelper.this);
                        // A non-zero resource id is shown as a toast, and returning true stops the
                        // default failure handling. Only a zero id falls through to the `super`
                        // handling.
                        int code = resolveErrorMessage(ReportDialogHelper.this,
                                bean.getErrorCode(), info.kind == ReportKind.USER);
                        if (code != 0) {
                            ToastUtil.showText(XApplication.getTopContext().getString(code));
                            return true;
                        }
                        return super.onInterceptHandleException(bean);
                    }
                });
    }

    /**
     * This and the static methods below forward to instance methods. The anonymous consumers call
     * them with `ReportDialogHelper.this`.
     */
    public static int resolveErrorMessage(ReportDialogHelper helper, String code, boolean isUser) {
        return helper.mapErrorCode(code, isUser);
    }

    public static void hideProgress(ReportDialogHelper helper) {
        helper.hideProgressBar();
    }

    public static void showReportOptionsFor(ReportDialogHelper helper, ReportInfo info,
            List<ReportKindOption.ReportOption> options) {
        helper.showReportOptions(info, options);
    }

    public static void onReportSuccess(ReportDialogHelper helper, ReportInfo info) {
        helper.showReportSuccess(info);
    }

}
