/*
 * Renders a teacher-side enrollment audit message in a list: a header with a title and optional
 * icon, a group card with title, head image and a pluralised enrolment count, and an Allow/Refuse
 * row. The constructor finds the views and wires the click callbacks once, and bindData stores the
 * current MessageObj in msgObj, which every click path reads later. A card tap opens group detail,
 * and the enroll callback opens the audit screen with a GroupData built from the message. Refuse
 * and Allow call StudentEnrollMessage.auditEnroll with false or true and pass this item along.
 */
package com.melsanor.touch.message

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.enroll3.EnrollMessageFormatter
import app.enroll3.EnrollResModel
import app.messagecard.MessageCardHolder
import app.messagecard.MessageHeadVM
import app.messagecard.MessageHeaderHolder
import app.ui.helper.CooperationPermission
import com.library.base.XApplication
import com.library.util.NumberUtil
import com.melsanor.R
import com.melsanor.adapter.item.base.Item
import com.melsanor.i18n.R as i18nR
import com.melsanor.model.Enroll
import com.melsanor.model.GroupData
import com.melsanor.model.GroupInfo
import com.melsanor.model.msg.MessageObj
import com.melsanor.util.ActivityNavigator
import com.melsanor.view.MessageCardView
import enroll.message.EnrollActionHelper
import enroll.message.StudentEnrollMessage
import imageload.ImageUrlRules

/**
 * 消息：消息详情 ：报名审核
 */
class MessageEnrollTeacherItem(parent: ViewGroup) : Item<MessageObj>(R.layout.adapter_message_enroll, parent) {

    /**
     * Set only in bindData and read by every click handler, so a click that arrives before the
     * first bind would throw UninitializedPropertyAccessException.
     */
    private lateinit var msgObj: MessageObj
    /**
     * Binds the message header, meaning the avatar, icon, level, read state and title.
     */
    private val cardBinder = MessageHeaderHolder()
    /**
     * Binds the group card and routes its two click callbacks.
     */
    private val touchHandler = MessageCardHolder()

    /**
     * These three views are nullable because they come from findViewById, but bindData
     * dereferences them with !!, so the layout must contain ll_operate, tv_refuse and tv_allow.
     */
    private var operateLayout: View? = null
    private var refuseView: TextView? = null
    private var allowView: TextView? = null

    init {
        cardBinder.bindViews(itemView)

        // The first lambda goes to onMessageClick and the second to onEnrollClick.
        touchHandler.bindViews(
            itemView,
            { itemView -> onMessageClick(itemView) },
            { onEnrollClick(it) })

        operateLayout = itemView.findViewById(R.id.ll_operate)
        refuseView = itemView.findViewById(R.id.tv_refuse)
        // The labels are set here and set again in every bindData call.
        refuseView?.text = XApplication.getTopContext().getString(i18nR.string.refuse)
        refuseView?.setOnClickListener { onRefuseClick(it) }
        allowView = itemView.findViewById(R.id.tv_allow)
        allowView?.text = XApplication.getTopContext().getString(i18nR.string.Allow)
        allowView?.setOnClickListener { onAllowClick(it) }

    }

    override fun initViews() {}

    override fun bindListeners(context: Context) {}

    /**
     * Bundles a plurals id and two string ids into EnrollResModel and leaves the choice of text to
     * EnrollMessageFormatter, which also receives the whole MessageObj.
     */
    private fun buildTitle(obj: MessageObj): CharSequence {
        val enrollMessage = StudentEnrollMessage(obj.msgInfo!!)
        val p = EnrollResModel(
            i18nR.plurals.message_title_enroll_fold,
            i18nR.string.message_title_enroll_amount,
            i18nR.string.message_enroll_title
        )
        return EnrollMessageFormatter.formatEnrollTitle(obj, enrollMessage, p, activity)
    }

    override fun bindData(position: Int, data: MessageObj) {
        msgObj = data

        // The header gets ic_message_enroll only for folded messages, and resId is 0 otherwise.
        val resId =
            if (msgObj.isFold()) {
                R.drawable.ic_message_enroll
            } else {
                0
            }
        // The sixth argument is true here, while the two student-side items pass false.
        val headVM = MessageHeadVM(
            msgObj,
            resId,
            ImageUrlRules.appendWidthOrDp(msgObj.avatar, true),
            msgObj.getLevel(),
            msgObj.isShowAchievement(),
            true,
            msgObj.isRead(),
            buildTitle(data)
        )
        cardBinder.bind(headVM)

        val enrollMessage = StudentEnrollMessage(msgObj.msgInfo)
        // getQuantityString uses enrollNum both to pick the plural form and as the format
        // argument, so in English "1" uses the one form and "5" the other form.
        val enrollNum = NumberUtil.parseInt(enrollMessage.enrollNum)
        val cardTitle = enrollMessage.groupTitle
        val cardState = MessageCardView.MessageCardState(
            cardTitle,
            SpannableStringBuilder(
                activity.resources.getQuantityString(i18nR.plurals.enroll_num, enrollNum, enrollNum)
            ),
            null,
            Int.MAX_VALUE, 1, null,
            enrollMessage.groupHeadImg, 0, null
        )
        touchHandler.bind(msgObj, cardState)

        allowView!!.text = XApplication.getTopContext().getString(i18nR.string.Allow)
        refuseView!!.text = XApplication.getTopContext().getString(i18nR.string.refuse)

        val msgInfo = msgObj.msgInfo
        // An autoCheck of "1" hides the action row whatever the status is. Otherwise only an
        // enrollStatus of 3 shows it: for example, autoCheck "0" with enrollStatus "3" is visible,
        // and "2", "4" or any other value is hidden.
        if ("1" == msgInfo.autoCheck) {
            operateLayout!!.setVisibility(View.GONE)
        } else {
            when (NumberUtil.parseInt(msgInfo.enrollStatus)) {
                2 -> operateLayout!!.setVisibility(View.GONE)
                3 -> operateLayout!!.setVisibility(View.VISIBLE)
                4 -> operateLayout!!.setVisibility(View.GONE)
                else -> operateLayout!!.setVisibility(View.GONE)
            }
        }
        // This runs after the status logic, so the fourth role callback can hide a row that status
        // 3 just made visible; the other three callbacks do nothing.
        CooperationPermission.dispatchByRoleType(msgInfo.roleType, {}, {}, {}, { operateLayout!!.setVisibility(View.GONE) })
    }

    /**
     * Returns without navigating when groupId is null or empty.
     */
    private fun openGroup() {
        val groupId = msgObj.msgInfo.groupId
        if (TextUtils.isEmpty(groupId)) return
        ActivityNavigator.goGroupDetail(activity, groupId)
    }

    private fun onMessageClick(itemView: View) {
        EnrollActionHelper.runJalroDexAction(activity, msgObj.msgInfo?.groupId.orEmpty()) {
            openGroup()
        }
    }

    /**
     * Builds a GroupData that carries only groupId and enrollId. isPaid becomes true only when
     * payAmount parses above zero, so "12" gives true and "0" gives false. A null msgInfo leaves
     * both objects empty and isPaid false.
     */
    private fun openEnroll() {
        val msgI = msgObj.msgInfo
        var isPaid = false
        val groupData = GroupData().apply {
            groupInfo = GroupInfo().apply {
                if (null != msgI) {
                    groupId = msgI.groupId
                }
            }
            enroll = Enroll().apply {
                if (null != msgI) {
                    enrollId = msgI.enrollId
                    if (NumberUtil.parseLong(msgI.payAmount) > 0) {
                        isPaid = true
                    }
                }
            }
        }
        ActivityNavigator.goEnrollAudit(activity, groupData, isPaid)
    }

    private fun onEnrollClick(itemView: View) {
        // Enroll, refuse and allow are all gated by runIfEnrollOpen, while a plain card tap goes
        // through runJalroDexAction instead.
        EnrollActionHelper.runIfEnrollOpen(activity, msgObj.msgInfo?.groupId.orEmpty()) {
            openEnroll()
        }
    }

    private fun onRefuseClick(itemView: View) {
        EnrollActionHelper.runIfEnrollOpen(activity, msgObj.msgInfo?.groupId.orEmpty()) {
            showRefuseDialog()
        }
    }

    /**
     * false selects the refuse path of auditEnroll, and this item is handed over as the third
     * argument.
     */
    private fun showRefuseDialog() {
        StudentEnrollMessage(msgObj.msgInfo).auditEnroll(false, activity, this)
    }

    private fun onAllowClick(itemView: View) {
        EnrollActionHelper.runIfEnrollOpen(activity, msgObj.msgInfo?.groupId.orEmpty()) {
            showAllowDialog()
        }
    }

    /**
     * true selects the allow path of the same auditEnroll call that showRefuseDialog uses.
     */
    private fun showAllowDialog() {
        StudentEnrollMessage(msgObj.msgInfo).auditEnroll(true, activity, this)
    }

}
