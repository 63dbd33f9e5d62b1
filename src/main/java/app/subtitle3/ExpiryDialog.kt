/*
 * Builds the title, body and buttons of a notice from two TeacherStatus checks, the team-expired
 * check and the expired-paid-user check, and varies the texts by whether the user has the
 * sub-admin role. All flags are read once, when the object is built, so a later status change
 * needs a new instance. showExpiryDialog gets its texts from getTitle and getContentText and
 * returns whether it asked DialogHelper to show a dialog.
 */
package app.subtitle3

import android.app.Activity
import android.content.DialogInterface
import android.text.style.CharacterStyle
import com.google.common.collect.Lists
import com.library.base.XApplication
import com.library.util.StringUtil
import com.melsanor.constants.UserConfig
import com.melsanor.i18n.R
import com.melsanor.support.ui.R as UiR
import app.dialog3.DialogHelper
import span.LinkSpanFactory
import teacher.status.TeacherStatus

class ExpiryDialog {
    /**
     * True when either status check is true; it alone decides whether showExpiryDialog shows
     * anything.
     */
    private val showNotice = TeacherStatus.isExpiredPaidUser() || TeacherStatus.isTeamExpired()
    private val isTrial = TeacherStatus.isExpiredPaidUser()
    private val isExpired = TeacherStatus.isTeamExpired()
    private val isAdmin = UserConfig.isSubAdminRole()
    private val organizationName = TeacherStatus.getExpireDate()
    private val expireDate = TeacherStatus.getTeacherStatusText()

    fun getContentText(context: Activity): CharSequence {
        // The expired case is checked first, so it wins when both flags are set. Admins get a link
        // span after the error-colour span, and normal users get only the colour span, each list
        // going to StringUtil.replaceSpan with the formatted string.
        if (isExpired) {
            return if (isAdmin) {
                StringUtil.replaceSpan(
                    context.getString(R.string.official_version_has_expire_content_admin, expireDate, organizationName),
                    Lists.newArrayList<CharacterStyle>(
                        LinkSpanFactory.colorSpan(context.resources.getColor(UiR.color.Error)),
                        LinkSpanFactory.linkSpan(context)
                    )
                )
            } else {
                StringUtil.replaceSpan(
                    context.getString(R.string.official_version_has_expire_content_normal, expireDate, organizationName),
                    Lists.newArrayList<CharacterStyle>(LinkSpanFactory.colorSpan(context.resources.getColor(UiR.color.Error)))
                )
            }
        } else if (isTrial) {
            // The trial texts are plain strings with no spans.
            return if (isAdmin) {
                context.getString(R.string.trial_version_upgrade_content_admin, expireDate)
            } else {
                context.getString(R.string.trial_version_upgrade_content_normal, expireDate)
            }
        }
        // Neither flag is set here, which matches isNoticeShown returning false.
        return ""
    }

    fun getTitle(): String {
        if (isExpired) {
            // Strings are resolved through XApplication.getTopContext() rather than through a
            // passed Activity.
            return XApplication.getTopContext().getString(R.string.official_version_has_expire_title, expireDate)
        } else if (isTrial) {
            return XApplication.getTopContext().getString(R.string.official_version_upgrade_title)
        }
        return ""
    }

    fun isNoticeShown(): Boolean {
        return showNotice
    }

    fun showExpiryDialog(activity: Activity): Boolean {
        var isPaid = false
        if (showNotice) {
            // Only an expired admin gets the renew flow: a Cancel text and a renew button whose
            // listener opens the renew page. Every other case passes a null cancel text, the
            // acknowledge text and no listener.
            if (isExpired && isAdmin) {
                isPaid = true
            }
            DialogHelper.showTwoButtonDialog(
                activity,
                getTitle(),
                getContentText(activity),
                if (isPaid) activity.getString(R.string.Cancel) else null,
                activity.getString(if (isPaid) R.string.to_renew else R.string.iknow),
                null, if (isPaid) DialogInterface.OnClickListener { _, _ -> LinkSpanFactory.openRenewPage(activity) } else null
            )
            // True means a dialog was requested. False means nothing was shown because neither
            // flag was set.
            return true
        }

        return false
    }

}
