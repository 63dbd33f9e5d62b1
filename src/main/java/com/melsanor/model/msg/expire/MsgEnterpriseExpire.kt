/*
 * Supplies title, body text and click behaviour for messages about an enterprise or team version
 * expiring or being renewed, as a singleton MsgBase. The type parsed from msgObj.type picks the
 * branch: codes 332 and 334 give an expiry notice and 333 a renewal notice. Any other code throws
 * UnreachableException in debug builds and yields empty text otherwise. Text is formatted from
 * msgInfo.versionType, leftDay and expireDate. The expiry body gets different spans for team and
 * enterprise status.
 */
package com.melsanor.model.msg.expire

import android.app.Activity
import android.content.Context
import android.text.style.CharacterStyle
import com.google.common.collect.Lists
import com.library.base.XApplication
import com.library.util.AppInfo
import com.library.util.NumberUtil
import com.library.util.StringUtil
import com.melsanor.exception.UnreachableException
import com.melsanor.i18n.R
import com.melsanor.model.msg.MsgBase
import com.melsanor.util.MiscUtil
import teacher.status.TeacherStatus
import app.span.NullSafeSpannableBuilder
import span.LinkSpanFactory

object MsgEnterpriseExpire: MsgBase() {
    /**
     * Team status is tested before enterprise status, so a versionType that passes both gets the
     * team text. The status description and date each fill two template slots; the third slot
     * depends on daysLeft. For example, 3 gives few_days_will_expire formatted with 3, while 0 or
     * any negative value gives today_expire.
     */
    private fun buildExpireNotifyContent(context: Context, daysLeft: Int, expireDate: String): CharSequence {
        return when {
            TeacherStatus.isTeamStatus(msgInfo.versionType) -> {
                if (daysLeft > 0) {
                    // Team admins get the Error colour plus a link span built from the activity
                    // behind context, passed to StringUtil.replaceSpan in that order.
                    StringUtil.replaceSpan(
                        context.getString(
                            R.string.official_version_will_expire_content_team_admin,
                            TeacherStatus.describeStatus(msgInfo.versionType),
                            expireDate,
                            context.getString(R.string.few_days_will_expire, daysLeft),
                            TeacherStatus.describeStatus(msgInfo.versionType),
                            expireDate
                        ),
                        Lists.newArrayList<CharacterStyle>(
                            LinkSpanFactory.colorSpan(context.resources.getColor(com.melsanor.support.ui.R.color.Error)),
                            LinkSpanFactory.linkSpan(MiscUtil.getActivity(context))
                        )
                    )
                } else {
                    StringUtil.replaceSpan(
                        context.getString(
                            R.string.official_version_will_expire_content_team_admin,
                            TeacherStatus.describeStatus(msgInfo.versionType),
                            expireDate,
                            context.getString(R.string.today_expire),
                            TeacherStatus.describeStatus(msgInfo.versionType),
                            expireDate
                        ),
                        Lists.newArrayList<CharacterStyle>(
                            LinkSpanFactory.colorSpan(context.resources.getColor(com.melsanor.support.ui.R.color.Error)),
                            LinkSpanFactory.linkSpan(MiscUtil.getActivity(context))
                        )
                    )
                }
            }

            TeacherStatus.isEnterpriseStatus(msgInfo.versionType) -> {
                if (daysLeft > 0) {
                    // Enterprise text gets only the Text1 colour span and no link; itemClickable
                    // likewise returns true only for team status.
                    StringUtil.replaceSpan(
                        context.getString(
                            R.string.official_version_will_expire_content_enterprise_admin,
                            TeacherStatus.describeStatus(msgInfo.versionType),
                            expireDate,
                            XApplication.getTopContext().getString(R.string.few_days_will_expire, daysLeft),
                            TeacherStatus.describeStatus(msgInfo.versionType),
                            expireDate
                        ),
                        Lists.newArrayList<CharacterStyle>(
                            LinkSpanFactory.colorSpan(context.resources.getColor(com.melsanor.support.ui.R.color.Text1))
                        )
                    )
                } else {
                    // Both the template and the today phrase are read through
                    // XApplication.getTopContext() rather than context; the colour still comes
                    // from context.resources.
                    StringUtil.replaceSpan(
                        XApplication.getTopContext().getString(
                            R.string.official_version_will_expire_content_enterprise_admin,
                            TeacherStatus.describeStatus(msgInfo.versionType),
                            expireDate,
                            XApplication.getTopContext().getString(R.string.today_expire),
                            TeacherStatus.describeStatus(msgInfo.versionType),
                            expireDate
                        ),
                        Lists.newArrayList<CharacterStyle>(
                            LinkSpanFactory.colorSpan(context.resources.getColor(com.melsanor.support.ui.R.color.Text1))
                        )
                    )
                }
            }

            else -> {
                ""
            }
        }
    }

    /**
     * A renewal body passes the formatted renewal title as its first format argument, followed by
     * expireDate.
     */
    override fun getContent(context: Context): CharSequence {
        return when {
            isExpireNotifyMsg() -> buildExpireNotifyContent(context, msgInfo.leftDay, msgInfo.expireDate)
            isRenewedMsg() -> context.getString(
                R.string.official_version_renewal_success_content,
                context.getString(R.string.official_version_renewal_success_title, TeacherStatus.describeStatus(msgInfo.versionType)), msgInfo.expireDate
            )
            // Unknown type codes throw only when AppInfo.isDebug() is true; otherwise the body is
            // empty.
            AppInfo.isDebug() -> throw UnreachableException()
            else -> ""
        }
    }

    /**
     * Expiry titles follow the same leftDay split as the body: above 0 gives the dated title,
     * otherwise the today title. The title is wrapped in a NullSafeSpannableBuilder with no spans.
     */
    override fun getTitle(context: Context): NullSafeSpannableBuilder {
        val title = when {
            isExpireNotifyMsg() -> {
                if (msgInfo.leftDay > 0) {
                    context.getString(R.string.official_version_will_expire_date_title, TeacherStatus.describeStatus(msgInfo.versionType), msgInfo.expireDate)
                } else {
                    context.getString(R.string.official_version_will_expire_today_title, TeacherStatus.describeStatus(msgInfo.versionType))
                }
            }

            isRenewedMsg() -> context.getString(R.string.official_version_renewal_success_title, TeacherStatus.describeStatus(msgInfo.versionType))
            AppInfo.isDebug() -> throw UnreachableException()
            else -> ""
        }

        return NullSafeSpannableBuilder(title)
    }

    override fun getViewType(): Int {
        return -5
    }

    /**
     * This message has no card: card title and content are null, and onCardClick does nothing.
     */
    override fun getCardTitle(context: Context): NullSafeSpannableBuilder? {
        return null
    }

    override fun getCardContent(context: Context): NullSafeSpannableBuilder? {
        return null
    }

    override fun getCardImgType(): Int {
        return -1
    }

    override fun onCardClick(activity: Activity) {
        // do nothing
    }

    /**
     * Opens the renew page for any message type; itemClickable reports true only for expiry
     * notices with team status.
     */
    override fun onItemClick(activity: Activity) {
        LinkSpanFactory.openRenewPage(activity)
    }

    override fun itemClickable(): Boolean {
        return isExpireNotifyMsg() && TeacherStatus.isTeamStatus(msgInfo.versionType)
    }

    //=== msg functions ===

    /**
     * 是否为到期提醒消息
     * */
    private fun isExpireNotifyMsg(): Boolean {
        // 332 and 334 both count as expiry notices and isRenewedMsg checks only 333, so a type
        // matches at most one branch in getContent and getTitle.
        val type: Int = NumberUtil.parseInt(msgObj.type)
        return type == 332 || type == 334
    }

    private fun isRenewedMsg(): Boolean {
        return NumberUtil.parseInt(msgObj.type) == 333
    }
}
