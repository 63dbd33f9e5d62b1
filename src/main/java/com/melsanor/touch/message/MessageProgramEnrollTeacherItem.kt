/*
 * Shows one message-list row for a program enrollment message, with a header, a content card and
 * an allow/refuse button row. bindData stores the MessageObj first, then builds the header (whose
 * title comes from buildTitle), the card and the button row. Every other method reads the
 * enrollment details back from that stored object through getEnrollInfo, so they only work after
 * the first bind. Tapping or long-pressing the card opens the enrollment's share URL in a web
 * page. The buttons pass true or false to auditEnroll on the parsed info.
 */
package com.melsanor.touch.message

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.library.base.XApplication
import com.library.util.NumberUtil
import com.melsanor.R
import com.melsanor.activity.web.activity.UmuWebActivity
import com.melsanor.adapter.item.base.Item
import com.melsanor.i18n.R as I18nR
import com.melsanor.model.msg.MessageObj
import com.melsanor.view.MessageCardView
import app.enroll3.EnrollMessageFormatter
import app.enroll3.EnrollResModel
import enroll.message.ProgramEnrollTeacherInfo
import imageload.ImageUrlRules
import app.messagecard.MessageCardHolder
import app.messagecard.MessageHeadVM
import app.messagecard.MessageHeaderHolder

class MessageProgramEnrollTeacherItem(parent: ViewGroup) :
    Item<MessageObj>(
        R.layout.adapter_message_enroll,
        parent
    ) {
    /**
     * Set only in bindData; any click handler or getEnrollInfo call made before the first bind
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var msgObj: MessageObj
    val contentBinder = MessageHeaderHolder()
    val cardBinder = MessageCardHolder()
    /**
     * Nullable because findViewById may find no such id in the inflated layout; init uses safe
     * calls, while bindData asserts these views with !!.
     */
    private val operateLayout: View?
    private val refuseView: TextView?
    private val allowView: TextView?

    init {
        contentBinder.bindViews(itemView)
        cardBinder.bindViews(itemView, { onCardClick(it) }, { onCardLongClick(it) })
        operateLayout = itemView.findViewById(R.id.ll_operate)

        refuseView = itemView.findViewById(R.id.tv_refuse)
        refuseView?.text = XApplication.getTopContext().getString(I18nR.string.refuse)
        refuseView?.setOnClickListener { onRefuseClick(it) }
        allowView = itemView.findViewById(R.id.tv_allow)
        allowView?.text = XApplication.getTopContext().getString(I18nR.string.Allow)
        allowView?.setOnClickListener { onAllowClick(it) }
    }

    override fun bindListeners(context: Context?) {

    }

    override fun initViews() {

    }

    private fun onCardClick(view: View) {
        openEnrollPage()
    }

    private fun onCardLongClick(view: View) {
        openEnrollPage()
    }

    private fun onRefuseClick(view: View) {
        getEnrollInfo().auditEnroll(false, activity, this)
    }

    private fun onAllowClick(view: View) {
        getEnrollInfo().auditEnroll(true, activity, this)
    }

    /**
     * Parses the enrollment details from the currently bound message on each call and caches
     * nothing, so rebinding to another message changes what every click handler sees.
     */
    fun getEnrollInfo(): ProgramEnrollTeacherInfo {
        return msgObj.getParsedInfo(ProgramEnrollTeacherInfo::class.java, { null })
    }

    override fun bindData(position: Int, data: MessageObj) {
        // Must come before the header is built, because buildTitle reaches the message through
        // getEnrollInfo.
        msgObj = data

        // 1. 更新消息头部逻辑
        val headVM = MessageHeadVM(
            data,
            if (data.isFold) R.drawable.ic_message_enroll else 0,
            ImageUrlRules.appendWidthOrDp(data.avatar, true),
            data.level,
            data.isShowAchievement,
            true,
            data.isRead,
            buildTitle(data)
        )
        contentBinder.bind(headVM)

        // 2. 更新消息体逻辑
        val enrollInfo = getEnrollInfo()
        // The count both picks the plural form and fills the string's placeholder, e.g. 1 selects
        // the singular form and 5 the plural in English.
        val enrollNum: Int = NumberUtil.parseInt(enrollInfo.enrollNum)
        val messageCardState = MessageCardView.MessageCardState(
            enrollInfo.objTitle,
            SpannableStringBuilder(
                activity.resources.getQuantityString(I18nR.plurals.enroll_num, enrollNum, enrollNum)
            ),
            null,
            Int.MAX_VALUE,
            1,
            null,
            enrollInfo.objHeadImg,
            0L,
            null
        )
        cardBinder.bind(msgObj, messageCardState)

        // 3. 更新审核按钮逻辑
        allowView!!.text = XApplication.getTopContext().getString(I18nR.string.Allow)
        refuseView!!.text = XApplication.getTopContext().getString(I18nR.string.refuse)
        val enrollInfo1 = getEnrollInfo()
        // Auto-checked enrollments never show the buttons, whatever their status.
        if ("1" == enrollInfo1.autoCheck) {
            operateLayout!!.visibility = View.GONE
            return
        }
        val state: Int = NumberUtil.parseInt(enrollInfo1.enrollStatus)
        // Only status 3 shows the buttons; 2, 4 and every other value hide them, so a recycled row
        // is hidden again when it is bound to a different status.
        when (state) {
            3 -> {
                operateLayout!!.visibility = View.VISIBLE
            }

            2 -> {
                operateLayout!!.visibility = View.GONE
            }

            4 -> {
                operateLayout!!.visibility = View.GONE
            }

            else -> {
                operateLayout!!.visibility = View.GONE
            }
        }
    }

    private fun buildTitle(data: MessageObj): CharSequence {
        val enrollInfo = getEnrollInfo()
        val model = EnrollResModel(
            I18nR.plurals.enrollments_added_message,
            I18nR.string.enrollment_program_pay,
            I18nR.string.enrolled_in_your_learning_project
        )
        return EnrollMessageFormatter.formatEnrollTitle(data, enrollInfo, model, activity)
    }

    private fun openEnrollPage() {
        val info = getEnrollInfo()
        UmuWebActivity.WebActivityBuilder(activity, info.objShareUrl).open()
    }
}
