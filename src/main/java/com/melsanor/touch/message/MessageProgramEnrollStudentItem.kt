/*
 * Renders a student-side program enrollment message in a list by parsing its payload into
 * ProgramEnrollStudentInfo through getParsedInfo. The header title comes from
 * EnrollMessageFormatter with not-approved, approved and successful strings, and the card shows
 * objTitle, objHeadImg and a pluralised enrolment count. Tap and long tap both open objShareUrl in
 * UmuWebActivity.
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
import com.melsanor.view.MessageCardView
import enroll.message.ProgramEnrollStudentInfo
import imageload.ImageUrlRules

/**
 * 消息：消息详情 ：学生报名的项目, 消息点击进入到项目卡片Url链接
 */
class MessageProgramEnrollStudentItem(parent: ViewGroup) : Item<MessageObj>(R.layout.adapter_message_base, parent) {

    /**
     * Assigned in bindData, and read by parsedInfo, so every method that parses needs a prior
     * bind.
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

    /**
     * Calls getParsedInfo again on each call, and buildTitle, bindData and openLink each make
     * their own call.
     */
    fun parsedInfo(): ProgramEnrollStudentInfo =
        msgObj.getParsedInfo(ProgramEnrollStudentInfo::class.java) { null }

    override fun bindListeners(context: Context) {}

    /**
     * Passes the parsed info straight to the formatter, which picks among the three enrollment
     * strings.
     */
    private fun buildTitle(context: Context): CharSequence {
        return EnrollMessageFormatter.formatEnrollMessage(
            parsedInfo(), EnrollStringRes(
                i18nR.string.enrollment_not_approved,
                i18nR.string.enrollment_approved,
                i18nR.string.enrollment_successful
            ), context
        )
    }

    /**
     * Assigns the field before buildTitle runs, because buildTitle reaches msgObj through
     * parsedInfo.
     */
    override fun bindData(position: Int, msgObj: MessageObj) {
        this.msgObj = msgObj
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

        val peInfo = parsedInfo()
        // The count drives both the plural form and the number shown, so "1" uses the one form in
        // English.
        val enrollNum = NumberUtil.parseInt(peInfo.enrollNum)
        val cardState = MessageCardView.MessageCardState(
            peInfo.objTitle,
            SpannableStringBuilder(
                activity.resources.getQuantityString(i18nR.plurals.enroll_num, enrollNum, enrollNum)
            ),
            null,
            Int.MAX_VALUE, 1, null,
            peInfo.objHeadImg, 0, null
        )
        touchHandler.bind(msgObj, cardState)

    }

    /**
     * 点击消息Item, 进入到学生报名项目的项目信息
     */
    private fun openLink() {
        // TextUtils.isEmpty is true for null as well as "", so an absent share URL opens nothing.
        val pInfo = parsedInfo()
        val link = pInfo.objShareUrl
        if (TextUtils.isEmpty(link)) return
        UmuWebActivity.WebActivityBuilder(activity, link).open()
    }

    private fun onCardClick(itemView: View) {
        openLink()
    }

    /**
     * A long press opens the same link as a tap.
     */
    private fun onCardLongClick(itemView: View) {
        openLink()
    }

}
