/*
 * Routes chatbot deep links through the router. A request is claimed only when its
 * dispatch_url_key field starts with the template or homepage chatbot prefix, and a claimed
 * request is passed to DispatchInterceptor together with the router's callback.
 */
package app.chatbot

import app.router3.DispatchInterceptor
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriHandler
import com.sankuai.waimai.router.core.UriRequest

/**
 * 拦截 template 和 homepage，其他都不拦截
 */
class ChatbotUriHandler : UriHandler() {
    override fun shouldHandle(request: UriRequest): Boolean {
        return isChatbotUrl(request)
    }

    override fun handleInternal(request: UriRequest, callback: UriCallback) {
        if (isChatbotUrl(request)) {
            DispatchInterceptor.dispatchRequest(request, callback)
        }
    }

    private fun isChatbotUrl(request: UriRequest): Boolean {
        val originalUrl = request.getStringField("dispatch_url_key")
        // A missing field gives null, and null compared with true is false, so that request is not
        // handled.
        return originalUrl?.startsWith("umu://chatbot/template") == true
                || originalUrl?.startsWith("umu://chatbot/homepage") == true
    }
}
