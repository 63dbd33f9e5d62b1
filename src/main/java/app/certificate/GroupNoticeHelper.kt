/*
 * Asks the user to confirm turning a group's message notice off or on, then sends the new switch
 * state to the server. showCloseDialog and showOpenDialog both go through showNoticeDialog, which
 * picks the title and the region-specific body text. The dialog's callback calls onDialogConfirm,
 * which runs updateStatus. updateStatus shows a progress bar while the request runs and hides it
 * when the request ends. On success it stores the converted status on the given GroupInfo; a
 * failure is only logged.
 */
package app.certificate

import android.content.DialogInterface
import app.dialog3.DialogHelper
import app.failure.FailureConsumer
import app.failure.NoOpConsumer
import app.homework.result.ResponseBodyWrapper
import app.http.callback.RetrofitClient
import app.http.callback.RxSchedulers
import com.library.base.BaseActivity
import com.library.base.XApplication
import com.library.util.HostUtil
import com.library.util.VersionTypeHelper
import com.melsanor.business.network.helper.PayloadHelper
import com.melsanor.i18n.R
import com.melsanor.model.GroupInfo
import com.melsanor.support.log.UMULog
import util.AiSubtitleCheck

object GroupNoticeHelper {

    @JvmStatic
    fun showCloseDialog(activity: BaseActivity, groupInfo: GroupInfo) {
        showNoticeDialog(activity, true, groupInfo)
    }

    fun getCloseContent():String{
        // Chinese-region builds get dialog_notice_close_content and all others get the _global
        // variant; the text is read from XApplication's top context, not from the calling
        // activity.
        if (VersionTypeHelper.isCn())
            return XApplication.getTopContext().getString(R.string.dialog_notice_close_content)
        else
            return  XApplication.getTopContext().getString(R.string.dialog_notice_close_content_global)
    }

    fun getOpenContent():String{
        if(VersionTypeHelper.isCn())
            return XApplication.getTopContext().getString(R.string.dialog_notice_open_content)
        else
            return  XApplication.getTopContext().getString(R.string.dialog_notice_open_content_global)
    }

    @JvmStatic
    fun showOpenDialog(activity: BaseActivity, groupInfo: GroupInfo) {
        showNoticeDialog(activity, false, groupInfo)
    }

    /**
     * 更新开关状态
     */
    private fun updateStatus(activity: BaseActivity, status: Boolean, info: GroupInfo) {
        // The closeMessage endpoint on the HOST_API_NEW host is called for both opening and
        // closing, and the status field tells the server which one is meant.
        val api = RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(MessageApi::class.java)
        // The body carries the status, the group's id and the fixed object type "1".
        val body = PayloadHelper.convertToMap(MessageSwitchParams(status, info.groupId, "1"))
        // doFinally hides the progress bar whether the request succeeds, fails or is disposed, so
        // the bar never stays on screen.
        RxSchedulers.applySchedulers(api.closeMessage(body))
                .doOnSubscribe { activity.showProgressBar() }
                .doFinally { dismissProgress(activity) }
                .subscribe(object : NoOpConsumer<ResponseBodyWrapper>() {
                    override fun accept(t: ResponseBodyWrapper) {
                        UMULog.d("request", "success : $t")
                        // The local GroupInfo changes only after the server accepts the change, so
                        // a failed request leaves the cached switch state as it was.
                        info.message_close_status = AiSubtitleCheck.convertStatus(status)
                    }
                }, object : FailureConsumer() {
                    override fun accept(throwable: Throwable) {
                        UMULog.e("request", "failure : $throwable")
                    }
                })
    }

    private fun dismissProgress(activity: BaseActivity) {
        activity.hideProgressBar()
    }

    /**
     * 显示提示对话框
     */
    private fun showNoticeDialog(activity: BaseActivity, isClose: Boolean, info: GroupInfo) {
        val title = if (isClose) {
            activity.getString(R.string.dialog_notice_close_title)
        } else {
            activity.getString(R.string.dialog_notice_open_title)
        }

        DialogHelper.showTwoButtonDialog(activity, title, if(isClose) getCloseContent() else getOpenContent(), activity.getString(R.string.Cancel), activity.getString(R.string.OK), null) { dialog, which ->
            onDialogConfirm(activity, isClose, info, dialog, which)
        }
    }

    /**
     * 提示对话框点击确认回调
     */
    private fun onDialogConfirm(activity: BaseActivity, isClose: Boolean, info: GroupInfo, dialog: DialogInterface, which: Int) {
        // The status sent is the inverse of isClose. For example, showCloseDialog passes
        // isClose=true, so status=false is sent.
        updateStatus(activity, !isClose, info)
    }
}
