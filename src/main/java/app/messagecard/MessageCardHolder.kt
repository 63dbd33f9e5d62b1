/*
 * Binds a message item's card and body areas. bindViews finds both views and installs click
 * listeners, falling back to this holder's own handlers when none is given. bind then records the
 * message those handlers act on, and sets the card's visibility and enabled state from that
 * message.
 */
package app.messagecard

import android.view.View
import app.dialog3.ActivityResolver
import com.melsanor.R
import com.melsanor.model.msg.MessageObj
import com.melsanor.view.MessageCardView

/**
 * 统一处理卡片区域的 View 绑定与点击行为。
 */
class MessageCardHolder {
    private var cardView: MessageCardView? = null
    private var bodyView: View? = null
    private lateinit var msgObj: MessageObj

    fun bindViews(view: View, cardClickListener: View.OnClickListener?, bodyClickListener: View.OnClickListener?) {
        cardView = view.findViewById(R.id.fl_card)
        // For non-audio cards the default card handler reads msgObj, so such a click before bind
        // fails on the unset lateinit field.
        cardView?.setOnClickListener(cardClickListener ?: View.OnClickListener(this::onCardClick))
        bodyView = view.findViewById(R.id.fl_body)
        bodyView?.setOnClickListener(bodyClickListener ?: View.OnClickListener(this::onBodyClick))
    }

    fun isCardVisible(): Boolean = cardView?.visibility == View.VISIBLE

    fun bind(data: MessageObj, cardState: MessageCardView.MessageCardState?) {
        this@MessageCardHolder.msgObj = data
        cardView?.apply {
            if (!data.isShowCard) {
                setVisibility(View.GONE)
            } else {
                setVisibility(View.VISIBLE)
                bindMessage(this@MessageCardHolder.msgObj, cardState)
                setEnabled(this@MessageCardHolder.msgObj.cardClickable())
            }
        }
        // This is set even when the card is hidden, and bodyView must already have been found by
        // bindViews.
        bodyView!!.isEnabled = msgObj.itemClickable()
    }

    private fun onCardClick(view: View) {
        cardView!!.run {
            if (isAudioCard) {
                attachAudioListener()
                return@run
            }
            // 点击卡片操作
            this@MessageCardHolder.msgObj.onCardClick(ActivityResolver.findActivity(getContext()))
        }
    }

    private fun onBodyClick(view: View) {
        msgObj.onItemClick(ActivityResolver.findActivity(bodyView!!.getContext()))
    }
}
