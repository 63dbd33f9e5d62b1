/*
 * Flutter container for profile editing that answers three channel methods and sends profile
 * changes back to Flutter. dispatch opens phone or WeChat binding through UserSession with request
 * codes 1 and 2, or shows the current teacher's avatar. Unknown methods go to the superclass. An
 * EventReceiver created in onCreate and unregistered in onDestroy listens for binding, name or
 * description, and generic profile events. Each of these goes through the companion to
 * "profileEditOnUserProfileChange" on the channel. Phone binding also posts an EmptyRecord five
 * seconds later, and the receiver turns it into the same notification.
 */
package com.melsanor.profile

import android.os.Bundle
import android.os.Handler
import com.sankuai.waimai.router.Router
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity
import com.melsanor.dao.Teacher
import com.melsanor.flutter.channel.model.RequestData
import com.melsanor.util.NavigationUtil
import app.event.AbstractRecordV
import app.event.CountFlagPair
import app.event.EmptyRecord
import app.callbacks.UserSession
import app.flutter4.ResultReplier
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ProfileEditContainerActivity : FlutterDefaultLifeRecycleProxyActivity() {

    /**
     * Assigned in onCreate; onDestroy reads it, so it must have been set there first.
     */
    lateinit var eventReceiver: EventReceiver

    override fun dispatch(requestData: RequestData, response: ResultReplier): Boolean {
        return when (requestData.method) {
            // 绑定手机
            "openBindPhone" -> {
                // 打开绑定手机页面
                (Router.getService(UserSession::class.java)).startForResult(activity, 1)
                // 5秒后发送资料变更事件
                Handler().postDelayed({ postProfileChange() }, 5_000)
                // Success is sent right after the binding page is launched, not when binding ends;
                // the delayed post is what refreshes Flutter later.
                response.replySuccess()
                true
            }
            // 绑定微信
            "openBindWechat" -> {
                (Router.getService(UserSession::class.java)).startForResult(activity, 2)
                response.replySuccess()
                true
            }
            // 导航到查看头像页面
            "profileEditOpenAvatarDetail" -> {
                val teacher = Teacher.newInstance()
                // With no current teacher, no page opens, but the call still replies success.
                if (teacher != null) {
                    NavigationUtil.goPhotoPreview(activity, teacher.photoUrl)
                }
                response.replySuccess()
                true
            }
            else -> {
                super.dispatch(requestData, response)
            }
        }
    }

    /**
     * 发送变化通知到Flutter
     */
    fun sendProfileChangeToFlutter() {
        // Every handler in EventReceiver ends up here through handleProfileChange.
        invokeChannelMethod("profileEditOnUserProfileChange", null, null)
    }


    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * 通知Flutter个人资料已变更
         */
        fun handleProfileChange(activity: ProfileEditContainerActivity) {
            activity.sendProfileChangeToFlutter()
        }

        /**
         * 发送个人资料变更事件
         */
        fun postProfileChange() {
            // The EmptyRecord goes to every subscriber registered for it, including this
            // activity's own receiver, which sends it back to Flutter.
            EventBus.getDefault().post(EmptyRecord())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy keeps EventBus from holding the activity
        // after it is destroyed.
        eventReceiver = EventReceiver(this)
    }

    override fun onDestroy() {
        eventReceiver.unregister()
        super.onDestroy()
    }

    /**
     * 个人信息页面事件响应器
     */
    class EventReceiver(val activity: ProfileEditContainerActivity) {

        /**
         * Constructor to subscribe events.
         */
        init {
            // Creating a receiver already subscribes it; unregister must be called to release it.
            EventBus.getDefault().register(this)
        }

        /**
         * Unsubscribe events.
         */
        fun unregister() {
            EventBus.getDefault().unregister(this)
        }

        /**
         * 绑定状态变化
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onBindChange(record: CountFlagPair?) {
            // None of the three handlers reads its record; receiving it is enough to notify
            // Flutter.
            handleProfileChange(activity)
        }

        /**
         * 个人信息修改用户名/描述
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onNameOrDescChange(record: AbstractRecordV?) {
            handleProfileChange(activity)
        }


        /**
         * Profile change
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onProfileChange(record: EmptyRecord?) {
            handleProfileChange(activity)
        }
    }
}
