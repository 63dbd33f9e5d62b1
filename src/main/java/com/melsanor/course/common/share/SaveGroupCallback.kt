/*
 * Save callback for the learn-within switch: it shows progress during the request and, on success,
 * only posts the group update, leaving the cell list unchanged. Failures are ignored.
 */
package com.melsanor.course.common.share

import com.melsanor.model.GroupData
import app.http.callback.ApiCallback2

class SaveGroupCallback(activity: MiniProgramActivity) :
    ApiCallback2<GroupData>() {
    private val activity: MiniProgramActivity

    init {
        this.activity = activity
    }

    override fun onSuccess(
        resultSuccessMsg: Boolean,
        data: GroupData?
    ) {
        activity.postGroupUpdate()
    }

    override fun onFailure(code: String?, msg: String?) {
    }

    override fun onStart() {
        activity.showProgressBar()
    }

    override fun onFinish() {
        if (!activity.isFinishing()) {
            activity.hideProgressBar()
        }
    }
}
