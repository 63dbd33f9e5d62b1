/*
 * Exposes a Flutter channel handler that turns two share method URIs into WeChat friend or moments
 * shares, reading title, content, url and icon_url from the request arguments.
 */
package app.share

import android.app.Activity
import com.melsanor.flutter.channel.model.RequestData
import app.flutter4.ResultReplier
import app.share4.ShareWechatCircle
import app.share4.ShareWechatFriend
import flutter.bridge2.ChannelHandler

object ShareHandlers {
    @JvmStatic
    fun createShareHandler(): ChannelHandler = object : ChannelHandler() {
        // The base method list is extended in place with the two share URIs, so the handler also
        // answers whatever the base class lists.
        override fun getMethods(): List<String> = super.getMethods().apply {
            add("umu://share/wechat/friend")
            add("umu://share/wechat/moments")
        }

        override fun handle(request: RequestData, response: ResultReplier): Boolean {
            // Without an Activity context the request is declined with false and no reply is sent.
            val activity = context as? Activity ?: return false
            // Missing or non-string arguments fall back to a default instead of failing the cast.
            val title = request.args["title"] as? String ?: ""
            val content = request.args["content"] as? String ?: ""
            val url = request.args["url"] as? String ?: ""
            val iconUrl = request.args["icon_url"] as? String ?: ""

            // Success is replied as soon as the share call returns; other methods go to the base
            // handle.
            return when (request.method) {
                "umu://share/wechat/friend" -> {
                    ShareWechatFriend.shareFriendUrlImage(
                        activity, title, content, iconUrl, url,
                        null
                    )
                    response.replySuccess()
                    true
                }
                "umu://share/wechat/moments" -> {
                    ShareWechatCircle.shareCircleUrlImage(
                        activity, title, content, iconUrl, url,
                        null
                    )
                    response.replySuccess()
                    true
                }
                else -> super.handle(request, response)
            }
        }
    }
}
