/*
 * Parses the expiry JSON and exposes its distance in days, expire date and version type as
 * non-null values. getTeamName returns the expire date, and getEnterpriseName returns the version
 * type.
 */
package bean.expire

import com.library.util.JsonUtil
import com.melsanor.support.log.UMULog

class ExpireNotifyModel {
    private var expireInfo: ExpireNotify? = null

    /**
     * These getters use !!, so they throw NullPointerException unless the last parseExpireInfo
     * call succeeded.
     */
    fun getExpireDays(): Int = expireInfo!!.getDistanceDays()

    fun getTeamName(): String = expireInfo!!.getExpireDate().orEmpty()

    fun getEnterpriseName(): String = expireInfo!!.getVersionType().orEmpty()

    /**
     * Overwrites any earlier result, so a failed parse also clears the previous one.
     */
    fun parseExpireInfo(data: String?): Boolean {
        this.expireInfo = JsonUtil.Json2Object(data, ExpireNotify::class.java)
        UMULog.d("ExpireNotifyModel", if (expireInfo == null) "data == null" else expireInfo.toString())
        return this.expireInfo != null
    }

}
