/*
 * Builds logging entities. buildBasicMsg collects identity and device fields from the account
 * service, AppInfo, CommonHeaders, SessionIds and the device service into one BasicMsgEntity, and
 * buildBizMsg wraps a category, a business name and a log text.
 */
package logging.entity

import com.library.util.AppInfo
import com.library.util.DeviceInfo
import com.sankuai.waimai.router.Router
import com.melsanor.business.logger.entity.BasicMsgEntity
import com.melsanor.business.logger.entity.BizMsgEntity
import app.callbacks.AccountInfo
import app.callbacks.DeviceInfo2
import app.network.CommonHeaders
import app.report.SessionIds
import java.util.Locale

object LogEntityFactory {

    @JvmStatic
    fun buildBasicMsg(): BasicMsgEntity {
        // Services are looked up through Router on every call, so each message carries the values
        // current at that moment.
        val uid = Router.getService(AccountInfo::class.java).getUserId()
        val appName = AppInfo.getAppName()
        val eid = CommonHeaders.getEid()
        val appSource = CommonHeaders.getAppSource()
        // apiVersion is always the fixed "-" string.
        val apiVersion = "-"
        val sessionId = SessionIds.sessionId
        // The platform string is upper-cased using the device's default locale.
        val provider = CommonHeaders.getPlatform().uppercase(Locale.getDefault())
        val packageName = Router.getService(DeviceInfo2::class.java).getPackageName()
        val deviceName = DeviceInfo.getModel()
        val deviceId = CommonHeaders.getDeviceIdParam()

        // The arguments are positional, so their order must match the BasicMsgEntity constructor.
        return BasicMsgEntity(uid, appName, eid, appSource, apiVersion,
            sessionId, provider, packageName, deviceName, deviceId)
    }

    @JvmStatic
    fun buildBizMsg(category: String, bizName: String, log: String): BizMsgEntity {
        return BizMsgEntity(category, bizName, log)
    }
}
