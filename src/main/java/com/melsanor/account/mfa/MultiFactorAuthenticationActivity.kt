/*
 * Opens the multi-factor authentication Flutter page and serves its channel calls. The companion's
 * openMfaPage packs the authentication type, session code and payload into route parameters and
 * launches this activity for a result. Once the activity is created, it registers two channel
 * handlers, one from the MFA service and one for captcha, so the page's calls can reach them.
 */
package com.melsanor.account.mfa

import android.content.Context
import android.os.Bundle
import app.captcha2.CaptchaBridge
import app.router2.FlutterRouter
import com.sankuai.waimai.router.Router
import com.melsanor.account.utils.MFAManager
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity
import com.melsanor.service.MFAService

class MultiFactorAuthenticationActivity : FlutterDefaultLifeRecycleProxyActivity() {

    companion object {
        fun openMfaPage(
            context: Context,
            type: MFAManager.AuthenticationType,
            sessionCode: String,
            data: String
        ) {
            // The route gets the enum constant's name in lower case; a constant named FOO_BAR
            // would be sent as foo_bar.
            val typeValue = type.name.lowercase()
            val params = mapOf(
                "type" to typeValue,
                "session_code" to sessionCode,
                "data" to data
            )
            // The activity opens for a result with request code 0 and no extra options.
            FlutterRouter.launchPageForResult(
                context,
                MultiFactorAuthenticationActivity::class.java,
                "umu://login/mfa",
                params,
                0,
                null
            )

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Handlers are registered only after super.onCreate has run.
        channelHandler.registerHandler(Router.getService(MFAService::class.java).flutterHandler)
        channelHandler.registerHandler(CaptchaBridge.createChannelHandler())
    }
}
