/*
 * Runs a caller's action only after requesting the group's enroll status through JalroDexChecker,
 * with the activity's progress bar shown and hidden around the request when it is a BaseActivity.
 * runIfEnrollOpen also requires the returned info to be present and enrolled, and otherwise shows
 * a notice dialog. runJalroDexAction runs the action on any successful response. On a failed
 * request, both show the error message as a toast.
 */
package enroll.message

import android.app.Activity
import callback.NoArgFunction
import com.library.base.BaseActivity
import com.library.base.XApplication
import com.library.util.ToastUtil
import com.melsanor.i18n.R
import app.dialog3.DialogHelper
import app.group.JalroDexChecker
import util.ListUtil

object EnrollActionHelper {
    fun runIfEnrollOpen(activity: Activity, groupId: String, onSuccess: NoArgFunction) {
        // An empty groupId ends the call with no request, no message and no action.
        if (ListUtil.isEmpty(groupId)) {
            return
        }
        JalroDexChecker.requestEnrollStatus(groupId, true, {
            // show progress bar
            (activity as? BaseActivity)?.showProgressBar()
        }, {
            // hide progress bar
            (activity as? BaseActivity)?.hideProgressBar()
        }, { // success
            // A null info is handled like a closed enrollment, so onSuccess runs only when
            // isEnrolled is true.
            info ->
            if (info == null || !info.isEnrolled) {
                DialogHelper.showMessage(
                    activity,
                    XApplication.getTopContext().getString(R.string.msg_operate_failed),
                    XApplication.getTopContext()
                        .getString(R.string.msg_enroll_has_closed_cannot_operate),
                    XApplication.getTopContext().getString(R.string.iknow)
                )
            } else {
                onSuccess.invoke()
            }
        }, { errorInfoBean ->
            ToastUtil.showText(errorInfoBean?.errorMessage)
        })
    }

    fun runJalroDexAction(activity: Activity, groupId: String, onSuccess: NoArgFunction) {
        if (ListUtil.isEmpty(groupId)) {
            return
        }
        JalroDexChecker.requestEnrollStatus(groupId, true, {
            // show progress bar
            (activity as? BaseActivity)?.showProgressBar()
        }, {
            // hide progress bar
            (activity as? BaseActivity)?.hideProgressBar()
        }, { // success
            // The returned status is ignored here; only a successful request matters.
            _ ->
            onSuccess.invoke()
        }, { errorInfoBean ->
            ToastUtil.showText(errorInfoBean?.errorMessage)
        })
    }
}
