/*
 * Compares the signed-in account id with the session's create_teacher_id; a null session or an
 * empty sessionInfo yields false.
 */
package app.session.teacher

import com.melsanor.model.SessionData
import util.ListUtil
import account.AccountStore

/**
 *
 * Description:某个题单是否是用户创建的
 *
 *
 */
object  SessionUtil {
    @JvmStatic
    fun isTeacherSession(sessionData: SessionData?): Boolean {
        if (ListUtil.isEmpty(sessionData?.sessionInfo)) {
            return false
        }
        val accountId = AccountStore.getAccountId()
        return accountId == sessionData!!.sessionInfo.create_teacher_id
    }
}
