/*
 * Renders a student-side enrollment notice in a list: the header title comes from
 * EnrollMessageFormatter over a JalroDexMessage with refused, allowed and auto-check strings, and
 * the card shows the group title, head image and a pluralised enrolment count. Tap and long tap
 * both end in openTarget, which reads the stored msgObj and opens either the group detail screen
 * or the group's share URL in a web page.
 */
package com.melsanor.touch.message

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import app.enroll3.EnrollMessageFormatter
import app.enroll3.EnrollStringRes
import app.messagecard.MessageCardHolder
import app.messagecard.MessageHeadVM
import app.messagecard.MessageHeaderHolder
import com.library.util.NumberUtil
import com.melsanor.R
import com.melsanor.activity.web.activity.UmuWebActivity
import com.melsanor.adapter.item.base.Item
import com.melsanor.i18n.R as i18nR
import com.melsanor.model.msg.MessageObj
import com.melsanor.util.ActivityNavigator
import com.melsanor.view.MessageCardView
import enroll.message.JalroDexMessage
import imageload.ImageUrlRules

/**
 * 消息：消息详情 ：报名通知
 */
class MessageJalroDexStudentItem(parent: ViewGroup) : Item<MessageObj>(R.layout.adapter_message_base, parent) {

    /**
     * Assigned in bindData before buildTitle runs, and read later by openTarget from the click
     * callbacks.
     */
    private lateinit var msgObj: MessageObj
    private var cardBinder = MessageHeaderHolder()
    private var touchHandler = MessageCardHolder()

    init {
        cardBinder.bindViews(itemView)
        touchHandler.bindViews(
            itemView, { onCardClick(it) },
            { onCardLongClick(it) })
    }

    override fun initViews() {}

    override fun bindListeners(context: Context) {}

    /**
     * Reads msgObj rather than a parameter, so it works only after bindData has assigned the
     * field.
     */
    private fun buildTitle(context: Context): CharSequence {
        val groupMessage = JalroDexMessage(msgObj.msgInfo)
        return EnrollMessageFormatter.formatEnrollMessage(
            groupMessage, EnrollStringRes(
                i18nR.string.message_enroll_check_refused_end,
                i18nR.string.message_enroll_check_allowed_end,
                i18nR.string.message_enroll_success_auto_check_title
            ), context
        )
    }

    /**
     * The parameter shadows the field, so this.msgObj must be assigned before buildTitle is called
     * a few lines below.
     */
    override fun bindData(position: Int, msgObj: MessageObj) {
        this.msgObj = msgObj
        // Passes no header icon resource and false as the sixth argument, unlike the teacher-side
        // item.
        val headVM = MessageHeadVM(
            msgObj,
            0,
            ImageUrlRules.appendWidthOrDp(msgObj.avatar, true),
            msgObj.getLevel(),
            msgObj.isShowAchievement(),
            false,
            msgObj.isRead(),
            buildTitle(activity)
        )
        cardBinder.bind(headVM)

        val imInfo = msgObj.msgInfo
        val groupMessage = JalroDexMessage(imInfo)
        // For example, an enrollNum of "3" selects the plural form for 3 and is also formatted
        // into it.
        val enrollNum = NumberUtil.parseInt(groupMessage.enrollNum)
        val cardState = MessageCardView.MessageCardState(
            groupMessage.groupTitle,
            SpannableStringBuilder(
                activity.resources.getQuantityString(i18nR.plurals.enroll_num, enrollNum, enrollNum)
            ),
            null,
            Int.MAX_VALUE, 1, null,
            groupMessage.groupHeadImg, 0, null
        )
        touchHandler.bind(msgObj, cardState)

    }

    /**
     * 根据审核情况, 判断如何进入到小组详情
     */
    private fun openTarget() {
        // A missing msgInfo or flag counts as "0". With isCooperator "0" and auditStatus "1" the
        // group detail opens, and with both "0" the share URL opens instead.
        val msgI = msgObj.msgInfo
        val isCooperator = (msgI?.isCooperator ?: "0") == "1"
        val isAuditPass = (msgI?.auditStatus ?: "0") == "1"
        if (isCooperator or isAuditPass) {
            // 协作者或审核通过 (isCooperator = 1 || auditStatus = 1) 时进入小组详情
            val groupId = msgObj.msgInfo.groupId
            if (TextUtils.isEmpty(groupId)) return
            ActivityNavigator.goGroupDetail(activity, groupId)
        } else {
            // The Elvis return leaves on a null URL, and the next line also leaves on an empty
            // one.
            val groupUrl: String = msgI?.groupShareUrl ?: return
            if (TextUtils.isEmpty(groupUrl)) return
            UmuWebActivity.WebActivityBuilder(activity, groupUrl).open()
        }
    }

    private fun onCardClick(itemView: View) {
        openTarget()
    }

    /**
     * A long press behaves exactly like a tap.
     */
    private fun onCardLongClick(itemView: View) {
        openTarget()
    }

}
