/*
 * Shows a dismissible row that warns about a user limit, with text and an optional upgrade button
 * chosen from the FeatureFlags model. The flag checks run in a fixed order: isFeatureThree wins
 * over isFeatureTwo, which wins over isFeatureOne, and isSessionOpen picks the wording inside the
 * last two. The constructor builds everything once, so later flag changes are not shown until a
 * new holder is made. Tapping close marks the Teacher as notified and runs onDataChange so the
 * owner can rebuild its list. Tapping upgrade reads the same model again to choose the upgrade
 * page.
 */
package com.melsanor.course.detail.teacher

import android.content.Context
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.span.NullSafeSpannableBuilder
import app.span.NullSafeSpannableString
import app.util.screen.DensityUtils
import com.library.base.XApplication
import com.library.util.VersionTypeHelper
import com.melsanor.R
import com.melsanor.activity.web.activity.UmuWebActivity
import com.melsanor.constants.TeacherUtil
import com.melsanor.dao.Teacher
import com.melsanor.i18n.R as I18nR
import com.melsanor.support.ui.R as UiR
import com.melsanor.widget.atomic.UmuTextView
import com.melsanor.widget.atomic.button.UmuButton
import com.melsanor.widget.iconfont.UmuIconFont
import upgrade.LinkSpanFactory
import ti.FeatureFlags

class GroupUserLimitNotifyViewHolder(
    context: Context,
    root: ViewGroup,
    onDataChange: Runnable,
    private val model: FeatureFlags
) :
    RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.group_detail_basic_user_notify_item, root, false)) {
    init {
        val ivClose = itemView.findViewById<ImageView>(R.id.basic_user_notify_close)
        ivClose.setImageDrawable(UmuIconFont.NavClose.asDrawable(context, DensityUtils.dpToPx(context, 22.0f)))
        ivClose.setOnClickListener { onCloseClick(onDataChange, it) }

        val tv = itemView.findViewById<UmuTextView>(R.id.basic_user_notify_desc)
        // LinkMovementMethod is what delivers taps to the KnowMoreSpan inside the description;
        // without it the appended link text would show but not respond.
        tv.movementMethod = LinkMovementMethod.getInstance()
        tv.text = buildDescription(context)


        val buttonUpgrade = itemView.findViewById<UmuButton>(R.id.basic_user_notify_upgrade)
        val upgradeText = getUpgradeText()
        // An empty string means no upgrade path applies. GONE hides the button and also removes
        // its space from the layout.
        if (upgradeText.isEmpty()) {
            buttonUpgrade.visibility = View.GONE
        } else {
            buttonUpgrade.visibility = View.VISIBLE
            buttonUpgrade.text = upgradeText
            // The holder itself is passed so the companion handler can read its private model.
            buttonUpgrade.setOnClickListener { onUpgradeClick(this, it) }
        }
    }

    /**
     * Returns the first matching case. Feature three always gets the upgrade text, whatever the
     * session state. Feature two gets the renewal text only while the session is open. For
     * example, isFeatureTwo true with isSessionOpen false gives "" and the button is hidden.
     */
    private fun getUpgradeText(): String {
        return when {
            model.isFeatureThree() -> {
                XApplication.getTopContext().getString(I18nR.string.growth_upgrade_now)
            }
            model.isFeatureTwo() && model.isSessionOpen() -> {
                XApplication.getTopContext().getString(I18nR.string.immediate_renewal)
            }
            else -> ""
        }
    }

    /**
     * Feature three fills the quota into a growth message and may append a link. Feature two and
     * feature one each pass getBuildVersion and the quota into an admin or a normal message,
     * depending on isSessionOpen. If no flag matches, the text view is left blank.
     */
    private fun buildDescription(context: Context): CharSequence {
        when {
            model.isFeatureThree() -> {
                val descText = context.getString(I18nR.string.growth_interaction_limit_notification)
                val formatted = String.format(descText, TeacherUtil.getQuota())
                val builder = NullSafeSpannableBuilder(formatted)
                // The know-more link is appended only when isCn is true; otherwise the description
                // is the formatted text alone.
                if (VersionTypeHelper.isCn()) {
                    val span = NullSafeSpannableString(context.getString(I18nR.string.hint_know_more))
                    // The span covers the whole appended phrase, and EXCLUSIVE_EXCLUSIVE keeps it
                    // from growing over text added at either edge.
                    span.setSpan(KnowMoreSpan(context), 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    builder.append(span)
                }
                return builder
            }
            model.isFeatureTwo() -> {
                return if (model.isSessionOpen()) {
                    XApplication.getTopContext().getString(
                        I18nR.string.team_version_access_data_admin,
                        model.getBuildVersion(),
                        TeacherUtil.getQuota()
                    )
                } else {
                    XApplication.getTopContext().getString(
                        I18nR.string.team_version_access_data_team_normal,
                        model.getBuildVersion(),
                        TeacherUtil.getQuota()
                    )
                }
            }
            model.isFeatureOne() -> {
                return if (model.isSessionOpen()) {
                    XApplication.getTopContext()
                        .getString(
                            I18nR.string.enterprise_version_access_data_admin,
                            model.getBuildVersion(),
                            TeacherUtil.getQuota()
                        )
                } else {
                    XApplication.getTopContext().getString(
                        I18nR.string.enterprise_version_access_data_normal,
                        model.getBuildVersion(),
                        TeacherUtil.getQuota()
                    )
                }
            }
        }
        return ""
    }

    /**
     * Opens a web page in UmuWebActivity from the current top activity, and draws the phrase in
     * SubColor without an underline.
     */
    class KnowMoreSpan(private val context: Context) : ClickableSpan() {
        override fun onClick(widget: View) {
            UmuWebActivity.WebActivityBuilder(XApplication.getInstance().topActivity, "https://m.learning.example/session/article/2SDIO554e").open()
        }

        override fun updateDrawState(ds: TextPaint) {
            // The base call applies the default link color and underline, so both are overridden
            // after it.
            super.updateDrawState(ds)
            ds.color = ContextCompat.getColor(context, UiR.color.SubColor)
            ds.isUnderlineText = false
        }
    }


    companion object {
        fun onCloseClick(onDataChange: Runnable, view: View) {
            // If newInstance returns null, the notified flag is not set, but onDataChange still
            // runs.
            val teacher = Teacher.newInstance()
            if (teacher != null) {
                teacher.hasNotifiedLimitAtGroupDetail = true
            }
            onDataChange.run()
        }

        fun onUpgradeClick(viewHolder: GroupUserLimitNotifyViewHolder, view: View) {
            // Only feature two goes to the team upgrade page; every other case, feature three
            // included, opens the general upgrade page.
            if (viewHolder.model.isFeatureTwo()) {
                LinkSpanFactory.openTeamUpgrade(XApplication.getInstance().topActivity)
            } else {
                LinkSpanFactory.openUpgrade(XApplication.getInstance().topActivity)
            }
        }
    }


}
