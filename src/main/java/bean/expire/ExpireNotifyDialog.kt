/*
 * Shows a launch-time expiry reminder. bind parses the DialogUnRead payload through
 * ExpireNotifyModel, then builds a title and a styled message from the remaining days and the
 * model's status string, and shows them in a two-button dialog. When TeacherStatus.isTeamStatus
 * accepts the status, the dialog has Cancel plus a renew button that opens the renew page through
 * LinkSpanFactory. Otherwise it has a single acknowledge button with no handler.
 */
package bean.expire

import android.app.Activity
import android.content.DialogInterface
import com.google.common.collect.Lists
import com.library.util.StringUtil
import com.melsanor.i18n.R
import com.melsanor.support.ui.R as UiR
import com.melsanor.util.dialog.launch.base.DialogUnRead
import com.melsanor.util.dialog.launch.base.LaunchDialog
import app.dialog3.DialogHelper
import span.LinkSpanFactory
import teacher.status.TeacherStatus

/**
 * 版本到期提醒弹窗
 */
class ExpireNotifyDialog(private val activity: Activity) : LaunchDialog {

    /**
     * Holds the parsed expiry info between parseExpireInfo and the getters, which need a
     * successful parse first.
     */
    private val model = ExpireNotifyModel()

    override fun bind(data: DialogUnRead?) {
        // A null payload, or one that fails to parse, shows no dialog at all.
        data ?: return
        val isParse = model.parseExpireInfo(data.data)
        if (!isParse) return

        // Read only after the parse check, because the model getters dereference the parsed object
        // with !!.
        val days = model.getExpireDays()
        val teamName = model.getTeamName()
        val enterpriseName = model.getEnterpriseName()

        val title = buildTitle(days, enterpriseName)
        val content = buildMessage(days, teamName, enterpriseName)

        // The same team check picks both button texts and the confirm handler, so team users get
        // Cancel and renew while everyone else gets one acknowledge button.
        val cancelText = if (TeacherStatus.isTeamStatus(enterpriseName)) {
            activity.getString(R.string.Cancel)
        } else {
            null
        }
        val confirmText = if (TeacherStatus.isTeamStatus(enterpriseName)) {
            activity.getString(R.string.to_renew)
        } else {
            activity.getString(R.string.iknow)
        }
        val confirmHandler = if (TeacherStatus.isTeamStatus(enterpriseName)) {
            ({ i: DialogInterface, _: Int ->
                LinkSpanFactory.openRenewPage(activity)
            })
        } else {
            null
        }

        // Wraps the Kotlin lambda as an OnClickListener for DialogHelper; a null handler stays
        // null, so the acknowledge button gets no listener.
        val confirmListener = confirmHandler?.let { lambdaX -> DialogInterface.OnClickListener { i, index -> lambdaX.invoke(i, index) } }

        DialogHelper.showTwoButtonDialog(activity, title, content, cancelText, confirmText, null, confirmListener)
    }

    /**
     * Any day count above zero uses the countdown wording, e.g. 3 gives few_days_expire filled
     * with the described status and 3; zero or a negative count uses the today wording.
     */
    fun buildTitle(days: Int, status: String): String {
        return if (days > 0) {
            activity.getString(R.string.few_days_expire, TeacherStatus.describeStatus(status), days)
        } else {
            activity.getString(R.string.today_expire_version_space, TeacherStatus.describeStatus(status), activity.getString(R.string.today_expire))
        }
    }

    /**
     * Team and enterprise statuses pass the same format arguments (described status, teamName,
     * expiry phrase, then status and teamName again) and differ in template and spans: the team
     * text gets a color span and a link span, the enterprise text only the color span. Any other
     * status gives an empty message.
     */
    fun buildMessage(days: Int, teamName: String, enterpriseName: String): CharSequence {
        if (TeacherStatus.isTeamStatus(enterpriseName)) {
            //团队
            return if (days > 0) {
                StringUtil.replaceSpan(
                    activity.getString(R.string.official_version_will_expire_content_team_admin, TeacherStatus.describeStatus(enterpriseName), teamName, activity.getString(R.string.few_days_will_expire, days), TeacherStatus.describeStatus(enterpriseName), teamName),
                    Lists.newArrayList(LinkSpanFactory.colorSpan(activity.resources.getColor(UiR.color.Error)), LinkSpanFactory.linkSpan(activity))
                )
            } else {
                StringUtil.replaceSpan(
                    activity.getString(R.string.official_version_will_expire_content_team_admin, TeacherStatus.describeStatus(enterpriseName), teamName, activity.getString(R.string.today_expire), TeacherStatus.describeStatus(enterpriseName), teamName),
                    Lists.newArrayList(LinkSpanFactory.colorSpan(activity.resources.getColor(UiR.color.Error)), LinkSpanFactory.linkSpan(activity))
                )
            }
        } else if (TeacherStatus.isEnterpriseStatus(enterpriseName)) {
            //企业
            return if (days > 0) {
                StringUtil.replaceSpan(
                    activity.getString(R.string.official_version_will_expire_content_enterprise_admin, TeacherStatus.describeStatus(enterpriseName), teamName, activity.getString(R.string.few_days_will_expire, days), TeacherStatus.describeStatus(enterpriseName), teamName),
                    Lists.newArrayList(LinkSpanFactory.colorSpan(activity.resources.getColor(UiR.color.Error)))
                )
            } else {
                StringUtil.replaceSpan(
                    activity.getString(R.string.official_version_will_expire_content_enterprise_admin, TeacherStatus.describeStatus(enterpriseName), teamName, activity.getString(R.string.today_expire), TeacherStatus.describeStatus(enterpriseName), teamName),
                    Lists.newArrayList(LinkSpanFactory.colorSpan(activity.resources.getColor(UiR.color.Error)))
                )
            }
        } else {
            return ""
        }
    }
}
