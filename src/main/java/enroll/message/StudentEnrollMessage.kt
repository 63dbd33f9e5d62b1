/*
 * Adapts a MessageInfo to EnrollAuditHandler, reading each value from it on every access.
 * enrollStatus and foldCount run the string fields enrollStatus and payAmount through
 * NumberUtil.parseInt. updateStatus writes the new status back as text, so updateStatus(2) stores
 * "2" and the next enrollStatus read gives 2.
 */
package enroll.message

import com.library.util.NumberUtil
import com.melsanor.model.msg.MessageInfo
import app.enroll3.EnrollAuditHandler

class StudentEnrollMessage(val messageInfo: MessageInfo) : EnrollAuditHandler() {

    override val autoCheck: String
        get() = messageInfo.autoCheck

    override val enrollId: String
        get() = messageInfo.enrollId
    override val submitStudentId: String
        get() = messageInfo.submitStudentId

    override val enrollStatus: Int
        get() = NumberUtil.parseInt(messageInfo.enrollStatus)

    override val foldCount: Int
        get() = NumberUtil.parseInt(messageInfo.payAmount)
    override fun updateStatus(status:Int) {
        messageInfo.enrollStatus = status.toString()
    }

    val enrollNum: String
        get() = messageInfo.enrollNum
    val groupHeadImg: String
        get() = messageInfo.groupHeadImg
    val groupTitle: String
        get() = messageInfo.groupTitle

}
