/*
 * Flutter container for account security. dispatch handles phone binding, WeChat binding, account
 * logout and password change through the routed UserSession service, and the rest goes to the
 * superclass. onCreate creates an EventReceiver and adds the FlutterHostProvider handler to
 * channelHandler; onDestroy unregisters the receiver. The receiver forwards EmptyRecord and
 * CountFlagPair events to the activity's onEventMainThread overloads. These call "onProfileChange"
 * or "onBindingChange" on the Flutter channel. Phone binding also posts an EmptyRecord five
 * seconds later, so Flutter gets "onProfileChange" after that delay.
 */
package com.melsanor.profile.account

import android.os.Bundle
import android.os.Handler
import com.sankuai.waimai.router.Router
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity
import com.melsanor.flutter.channel.model.RequestData
import com.melsanor.i18n.R
import app.event.CountFlagPair
import app.event.EmptyRecord
import app.callbacks.UserSession
import app.flutter4.ResultReplier
import calratro.FlutterHostProvider
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AccountSecurityFlutterContainerActivity : FlutterDefaultLifeRecycleProxyActivity() {

    /**
     * Set in onCreate and read in onDestroy, so onCreate must run first.
     */
    lateinit var eventReceiver: EventReceiver

    override fun dispatch(requestData: RequestData, response: ResultReplier): Boolean {
        return when (requestData.method) {
            // 绑定手机
            "openBindPhone" -> {
                // 打开绑定手机页面
                (Router.getService(UserSession::class.java)).startForResult(this, 1)
                // 5秒后发送资料变更事件
                Handler().postDelayed({ postProfileChange() }, 5_000)
                // The reply goes out as soon as the page is launched; the binding result is not
                // reported through it.
                response.replySuccess()
                true
            }
            // 绑定微信
            "openBindWechat" -> {
                (Router.getService(UserSession::class.java)).startForResult(this, 2)
                response.replySuccess()
                true
            }
            // 注销账号
            "openAccountLogout" -> {
                (Router.getService(UserSession::class.java)).login(this)
                response.replySuccess()
                true
            }
            // 打开修改密码页面
            "openChangePassword" -> {
                (Router.getService(UserSession::class.java)).openLink(this, getString(R.string.account_change_password))
                // The string is resolved through getString, so its value comes from the resources
                // for the current locale.
                response.replySuccess()
                true
            }
            else -> {
                super.dispatch(requestData, response)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventReceiver = EventReceiver(this)
        // Adds the handler from the routed FlutterHostProvider to channelHandler, so its methods
        // are served next to those in dispatch.
        channelHandler.registerHandler((Router.getService(FlutterHostProvider::class.java)).getFlutterHandler())
    }

    override fun onDestroy() {
        eventReceiver.unregister()
        super.onDestroy()
    }

    /**
     * 用户在App内修改了个人资料
     *
     * @param event 资料变更事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EmptyRecord?) {
        // Called through EventReceiver; a null event stops here before the channel is touched.
        event ?: return
        // 通知Flutter页面
        invokeChannelMethod("onProfileChange", null, null)
    }

    /**
     * 用户在App内修改了绑定状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(record: CountFlagPair?) {
        // Binding changes use their own Flutter method, separate from the profile one above.
        record ?: return
        // 通知Flutter页面
        invokeChannelMethod("onBindingChange", null, null)
    }

    companion object {
        /**
         * 发送个人资料变更事件
         */
        private fun postProfileChange() {
            // Only the delayed task in dispatch posts this; the receiver then passes it to
            // onEventMainThread(EmptyRecord).
            EventBus.getDefault().post(EmptyRecord())
        }
    }

    /**
     * 账号安全页面事件响应器
     */
    class EventReceiver(val activity: AccountSecurityFlutterContainerActivity) {

        /**
         * Constructor to subscribe events.
         */
        init {
            // Subscribes on construction and stays subscribed until onDestroy calls unregister.
            EventBus.getDefault().register(this)
        }

        /**
         * Unsubscribe events.
         */
        fun unregister() {
            EventBus.getDefault().unregister(this)
        }

        /**
         * 用户在App内修改了个人资料
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEventMainThread(event: EmptyRecord?) {
            // Kotlin picks the activity overload by the static parameter type, so EmptyRecord and
            // CountFlagPair reach different handlers.
            activity.onEventMainThread(event)
        }

        /**
         * 用户在App内修改了绑定状态
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEventMainThread(record: CountFlagPair?) {
            activity.onEventMainThread(record)
        }
    }

}
