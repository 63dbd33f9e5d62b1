/*
 * Implements the AppActions callbacks by starting group screens: the certificate browser, the
 * certificate activity, a Flutter mini-program guide page, the learning-data page and the student
 * course detail page. Arguments are passed on, unchecked, as intent extras or route parameters.
 */
package com.melsanor.biz.group

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.melsanor.activity.course.display.certificate.CertificateBrowseActivity
import com.melsanor.biz.group.detail.CourseLearningDataActivity
import com.melsanor.biz.group.detail.GroupCertificateActivity
import com.melsanor.biz.group.detail.GroupDetailStudentSkinActivity
import app.router2.FlutterRouter
import app.callbacks.AppActions

class GroupServicePortal : AppActions {
    /**
     * No toast is shown; the certificate browser is opened with the group id and the received
     * flag.
     */
    override fun showToast(context: Context?, groupId: String?, isReceived: Boolean) {
        CertificateBrowseActivity.startWithRequestInfo(context, groupId, isReceived)
    }

    override fun setNotification(
        context: Context,
        isReceived: Boolean,
        isWaitReceive: Boolean,
        largeDataId: Int
    ) {
        // These keys are the ones GroupCertificateActivity reads: isReceived goes in as
        // "isStudent" and isWaitReceive as "hasSession". largeDataId is the key under which that
        // activity takes the GroupInfo from CacheHolder.
        val intent = Intent(context, GroupCertificateActivity::class.java).apply {
            putExtra("isStudent", isReceived)
            putExtra("hasSession", isWaitReceive)
            putExtra("large_data_id", largeDataId)
        }
        context.startActivity(intent)
    }

    /**
     * groupCode and groupName reach the route under the keys "courseCode" and "courseName".
     */
    override fun openUrl(context: Context, miniProgramCodeUrl: String, groupName: String, groupCode: String) {
        FlutterRouter.openUrlWithParams(
            context, "umu://course/only_mini_program/guide", mapOf(
                "miniProgramCodeUrl" to miniProgramCodeUrl,
                "courseCode" to groupCode,
                "courseName" to groupName
            )
        )
    }

    override fun openPage(
        activity: Activity,
        groupInfo: Any,
    ) {
        // groupInfo must be a GroupInfo, because launch casts it to read the group id.
        CourseLearningDataActivity.LEARNING_DATA_LAUNCHER.launch(activity, groupInfo)
    }

    override fun reportEvent(
        context: Context,
        point: Int,
        groupId: String,
        isStudent: Boolean,
        group: String
    ) {
        // point is sent as "skinType" and isStudent as 1 or 0. The group parameter is not used.
        FlutterRouter.launchPageForResult(
            context,
            GroupDetailStudentSkinActivity::class.java,
            "umu://course/detail/student",
            mapOf(
                "groupId" to groupId,
                "skinType" to point,
                "isStudent" to (if (isStudent) 1 else 0),
            ),
            0,
            null
        )
    }
}
