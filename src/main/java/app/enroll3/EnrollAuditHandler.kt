/*
 * Sends an approve or reject decision for one enrollment to the server and, on success, updates
 * the local status and redraws the list item. Subclasses supply the status, the fold count and the
 * status setter, while enrollId and messageId come from EnrollBase. The status values written here
 * (2 and 4) are the ones formatEnrollTitle turns into its allowed and refused labels.
 */
package app.enroll3

import android.app.Activity
import app.http.callback.ApiCallback2
import com.library.base.BaseActivity
import com.library.util.NumberUtil
import com.melsanor.adapter.item.base.Item
import com.melsanor.http.HttpRequestData
import java.util.ArrayList

abstract class EnrollAuditHandler : EnrollBase() {
    /**
     * 报名状态
     */
    abstract val enrollStatus: Int

    abstract val foldCount: Int

    /**
     * 更新数据状态
     */
    abstract fun updateStatus(status: Int)


    /**
     * 执行审核
     * @param activity context
     * @param isAgree true 同意 false 不同意
     * @param item 自带刷新方法
     */
    fun auditEnroll(isAgree: Boolean, activity: Activity, item: Item<*>) {
        // The request always carries a list with exactly one entry, the parsed messageId.
        val messageIds: MutableList<Int?> = ArrayList()
        messageIds.add(NumberUtil.parseInt(messageId))
        // Agreement is sent as "1" and refusal as "2".
        HttpRequestData.auditEnroll(
            activity, enrollId, if (isAgree) "1" else "2", messageIds,
            object : ApiCallback2<String?>() {
                // The progress bar is shown only when the host is a BaseActivity; other activities
                // get no loading feedback.
                override fun onStart() {
                    if (activity is BaseActivity) {
                        activity.showProgressBar()
                    }
                }

                override fun onFinish() {
                    if (activity is BaseActivity) {
                        activity.hideProgressBar()
                    }
                }

                override fun onSuccess(successFul: Boolean, responseBody: String?) {
                    // Agreement moves the status to 2 and refusal to 4, and the item then redraws
                    // with the new value.
                    updateStatus(if (isAgree) 2 else 4)
                    item.notifyAdapterItem()
                }

                // A failed request leaves the local status and the item unchanged.
                override fun onFailure(statusCode: String, responseBody: String) {
                }
            }
        )
    }
}
