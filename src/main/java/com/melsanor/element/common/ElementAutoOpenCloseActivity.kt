/*
 * Hosts a Flutter page that forwards router commands to a RouterCommandHandler in addition to the
 * base proxy's own channel handling.
 */
package com.melsanor.element.common

import app.flutter4.ResultReplier
import app.router.RouterCommandHandler
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity
import com.melsanor.flutter.channel.model.RequestData

class ElementAutoOpenCloseActivity : FlutterDefaultLifeRecycleProxyActivity() {

    private val elementHandler = RouterCommandHandler()

    /**
     * The base dispatch runs first, and the router handler sees a request only when the base
     * returns false, so a method that both can handle goes to the base.
     */
    override fun dispatch(requestData: RequestData, response: ResultReplier): Boolean {
        return super.dispatch(requestData, response)
                || elementHandler.dispatch(this, requestData, response)
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
