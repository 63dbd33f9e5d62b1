/*
 * Hosts the Flutter email-registration verification page and handles the callback that page sends
 * when registration completes. openEmailVerify starts the activity for a result and passes the
 * email and password as route parameters. dispatch handles only the "registerCallback" channel
 * method. It clears a stored splash flag, shows the session dialog from the returned data, saves
 * the token for the given host and replies success. Every other method goes to the base class.
 */
package com.melsanor.account.verifycode

import android.app.Activity
import android.os.Build
import account.AccountHelper
import app.callbacks.UserSession
import app.flutter4.ResultReplier
import app.flutter4.ChannelDispatcher
import com.library.util.JsonUtil
import com.sankuai.waimai.router.Router
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity
import com.melsanor.flutter.channel.model.RequestData
import com.melsanor.support.log.UMULog
import com.melsanor.util.MemoryStore
import app.router2.FlutterRouter

class EmailRegisterVerifyActivity : FlutterDefaultLifeRecycleProxyActivity(), ChannelDispatcher {

    companion object {
        fun openEmailVerify(activity: Activity, email: String, password: String) {
            val params = mapOf("email" to email, "passWord" to password)
            FlutterRouter.launchPageForResult(
                activity,
                EmailRegisterVerifyActivity::class.java,
                "umu://register/email/verify",
                params,
                0,
                null
            )
        }
    }

    override fun dispatch(request: RequestData, response: ResultReplier): Boolean {
        if (request.method == "registerCallback") {
            // An unchecked cast: it throws if "data" is missing or is not a map. host and token
            // use nullable casts, so a missing value becomes null.
            val data = request.args["data"] as Map<String, Any>
            val host = request.args["host"] as String?
            val token = request.args["token"] as String?
            MemoryStore.getInstance().remove("privacyPolicyDisplayOnSplash")
            // The dialog gets the data map serialized as JSON, with its last two arguments left
            // null.
            Router.getService(UserSession::class.java)
                .showDialog(this, JsonUtil.map2Json(data), null, null)
            UMULog.d("onEmailRegisterVerify", "onMethodCall $host")
            AccountHelper.saveToken(token, host)
            // The reply is sent only after the token has been saved, and returning true marks the
            // method as handled.
            response.replySuccess()
            return true
        }
        return super.dispatch(request, response)
    }

    override fun shouldLockPortrait(): Boolean {
        // Android O设备上禁止强制横竖屏
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // Only API level 26 exactly takes this branch; on 27 (O_MR1) and above the method
            // returns true.
            return false
        }
        return true
    }
}
