/*
 * Adapts a MessageInfo to EnrollMessageBase. autoCheck, auditStatus and the three display fields
 * are read from the wrapped MessageInfo on every access, so later changes to it show through.
 */
package enroll.message

import com.melsanor.model.msg.MessageInfo
import app.enroll3.EnrollMessageBase

class JalroDexMessage(val messageInfo: MessageInfo) : EnrollMessageBase() {
    override val autoCheck: String
        get() = messageInfo.autoCheck

    override val auditStatus: String
        get() = messageInfo.auditStatus

    val enrollNum: String
        get() = messageInfo.enrollNum

    val groupHeadImg: String
        get() = messageInfo.groupHeadImg

    val groupTitle: String
        get() = messageInfo.groupTitle
}
