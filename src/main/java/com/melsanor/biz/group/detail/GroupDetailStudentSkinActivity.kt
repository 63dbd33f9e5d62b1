/*
 * Hosts a Flutter page for one group and answers its channel calls, reading the group id and skin
 * type from the launch URL parameters in onCreate. Channel requests go first to the base class,
 * then to a router command handler, and only then to the certificate branch, which builds a
 * presenter from JSON and loads its dialog info; onRestart reloads that info. A nested listener,
 * registered on EventBus at creation, forwards KeyCountV events back to the activity, which tells
 * Flutter about submitted sessions, and onDestroy unregisters it. A log point is fetched and
 * started on each resume and stopped on pause.
 */
package com.melsanor.biz.group.detail

import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import util.ListUtil
import app.event.KeyCountV
import app.flutter4.ResultReplier
import app.router.RouterCommandHandler
import com.library.util.JsonUtil
import com.library.util.NumberUtil
import com.sankuai.waimai.router.Router
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity
import com.melsanor.course.common.Skin
import com.melsanor.course.detail.certificate.caet.CaetCertificatePresenter
import com.melsanor.course.detail.certificate.caet.bean.CaetCertificateInfo
import com.melsanor.flutter.channel.model.RequestData
import com.melsanor.service.ElementService
import com.melsanor.util.WindowInsetsUtil
import com.melsanor.util.log.BizLogFactory
import com.melsanor.util.log.BizLogPoint
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupDetailStudentSkinActivity : FlutterDefaultLifeRecycleProxyActivity() {

    private val requestHandler = RouterCommandHandler()
    private var groupId = ""
    private var certificateHelper: CaetCertificatePresenter? = null
    private var eventListener: GroupSkinEventListener? = null

    /**
     * Returns true as soon as one handler claims the request, so the base class and the router
     * commands take precedence over the certificate method.
     */
    override fun dispatch(requestData: RequestData?, resultReplier: ResultReplier?): Boolean {
        if (super.dispatch(requestData, resultReplier)) {
            return true
        }
        if (requestHandler.dispatch(this, requestData, resultReplier)) {
            return true
        }
        if (requestData != null && "caetCertificateInfoSend" == requestData.method) {
            // A missing or non-String argument makes this cast throw, because null is not a
            // String.
            val jsonStr = requestData.args["caetCertificateInfo"] as String
            val certificateInfo = JsonUtil.Json2Object(jsonStr, CaetCertificateInfo::class.java)
            // Each such request replaces the presenter, so onRestart reloads only the latest one;
            // groupId is whatever onCreate stored and may be empty.
            certificateHelper = CaetCertificatePresenter(
                activity, groupId, certificateInfo
            )
            certificateHelper?.loadDialogInfo()
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val bundle = urlParams
        // The base onCreate still runs before finish, because an Activity must always call
        // super.onCreate.
        if (bundle == null) {
            super.onCreate(savedInstanceState)
            finish()
            return
        }

        // 班课id
        if (bundle["groupId"] is String) {
            groupId = bundle["groupId"] as String
        } else {
            // A missing or non-String groupId falls back to the empty string, which is then passed
            // to the presenter and the log point.
            groupId = ""
        }

        // 游戏化皮肤：透明导航栏
        if (Skin.of(NumberUtil.parseInt(bundle["skinType"])).isGamificationSkin) {
            // The transparent navigation bar is set before super.onCreate, while the dark status
            // bar is applied only after it.
            window.navigationBarColor = Color.TRANSPARENT
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }

        super.onCreate(savedInstanceState)

        // The skin type is parsed again from the same bundle value, so this check agrees with the
        // earlier one.
        if (Skin.of(NumberUtil.parseInt(bundle["skinType"])).isGamificationSkin) {
            WindowInsetsUtil.setDarkStatusBar(window)
        }

        // Constructing the listener registers it with EventBus immediately.
        eventListener = GroupSkinEventListener(this)
        val handler =  Router.getService(ElementService::class.java).getFlutterHandler()
        channelHandler.registerHandler(handler)
    }

    override fun onDestroy() {
        super.onDestroy()
        eventListener?.unregister()
    }

    private var bizLogPoint: BizLogPoint? = null

    override fun onRestart() {
        super.onRestart()
        certificateHelper?.loadDialogInfo()
    }

    override fun onResume() {
        super.onResume()
        // A fresh point is fetched on each resume, replacing the previous one, so every start is
        // paired with the stop in the next onPause.
        bizLogPoint = BizLogFactory.getGroupPoint(groupId)
        bizLogPoint?.start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: KeyCountV) {
        // Only a count of exactly 3 sends the notification, using the event key as the session id;
        // the key is dropped when ListUtil reports it empty.
        if (event.count == 3) {
            val sessionId = event.key
            if (ListUtil.isEmpty(sessionId)) return
            invokeChannelMethod("sessionSubmittedNotify", mapOf("sessionId" to sessionId), null)
        }
    }

    override fun onPause() {
        super.onPause()
        bizLogPoint?.stop()
    }

    /**
     * EventBus registration lives in this separate object, so the activity's own subscriber method
     * is reached only through this forwarder.
     */
    private class GroupSkinEventListener(private val activity: GroupDetailStudentSkinActivity) {
        init {
            EventBus.getDefault().register(this)
        }

        fun unregister() {
            EventBus.getDefault().unregister(this)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEventMainThread(event: KeyCountV) {
            activity.onEventMainThread(event)
        }
    }
}
