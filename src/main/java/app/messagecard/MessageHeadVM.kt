/*
 * Carries what a message header shows and derives its time, treating msg_time as seconds.
 */
package app.messagecard

import app.common.TimeFormat
import com.library.util.NumberUtil
import com.melsanor.model.msg.MessageObj

/**
 * 消息页头部状态
 */
data class MessageHeadVM(
    val msgObj: MessageObj,
    val avatarImageResource: Int,
    val avatarUrl: String?,
    val level: Int,
    val showAchievement: Boolean,
    val showMore: Boolean,
    val isRead: Boolean,
    val title: CharSequence
) {

    fun getMessageTimeMillis(): Long {
        // For example, msg_time 90 gives 90000 ms; a result of zero makes getMessageTime2 return
        // an empty label.
        return NumberUtil.parseLong(msgObj.msg_time) * 1_000L
    }

    fun getMessageTime2(): String {
        val messageTimeMillis = getMessageTimeMillis()
        if (messageTimeMillis == 0L) return ""
        return TimeFormat.formatTimeAgo(null, messageTimeMillis)
    }
}
