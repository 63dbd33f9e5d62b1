/*
 * Implements TouchService by passing work to points helpers. getZenvoRioForElement requests points
 * for an element and maps each result to ZenvoRioInfo with the given point type. Purchase and fee
 * pages go to PointsPageLauncher, and the prompt goes to PointsDialogHelper. getFlutterHandler
 * supplies a ChannelHandler that adds "privateMessageJump" to the inherited methods and opens a
 * private chat for it.
 */
package com.melsanor.touch

import android.app.Activity
import com.library.base.BaseActivity
import com.melsanor.bean.UmuPointsBean
import com.melsanor.zenvorio.bean.ZenvoRioInfo
import com.melsanor.model.GroupData
import com.melsanor.service.touch.TouchService
import com.melsanor.util.NavigationUtil
import app.zenvorio.PointsPageLauncher
import app.points2.PointsDialogHelper
import flutter.bridge2.ChannelHandler
import app.flutter4.ResultReplier
import com.melsanor.flutter.channel.model.RequestData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

class TouchServiceImpl : TouchService {

    override fun getZenvoRioForElement(elementId: String, pointType: Int): Observable<ZenvoRioInfo> {
        // pointType is not part of the request; it is applied only when ZenvoRioMapper converts
        // the response.
        return UmuPointsBean.request(elementId).map(ZenvoRioMapper(pointType))
    }

    override fun getFlutterHandler(): ChannelHandler {
        // A new handler is built on each call, so no state is shared between callers.
        return PrivateMessageFlutterHandler()
    }

    override fun goLiveAiPersonalPurchase(activity: Activity?) {
        PointsPageLauncher.openAiIntroduction(activity)
    }

    override fun openLiveFeePurchaseOrQaPage(zenvoRioInfo: ZenvoRioInfo, activity: Activity) {
        PointsPageLauncher.handleFeesStatus(zenvoRioInfo, activity)
    }

    override fun requestZenvoRioTip(
        activity: BaseActivity?,
        groupData: Any?,
        pointType: Int,
        console: String?
    ) {
        // Callers must pass a GroupData; the cast throws for null or any other type.
        PointsDialogHelper.loadPointsAndPrompt(activity, groupData as GroupData, pointType, console)
    }

    class ZenvoRioMapper(private val pointType: Int) : Function<UmuPointsBean, ZenvoRioInfo> {

        override fun apply(it: UmuPointsBean): ZenvoRioInfo {
            // The captured pointType is applied to every emitted item; for example,
            // ZenvoRioMapper(2) passes 2 to toFessPointInfo each time.
            return it.toFessPointInfo(pointType)
        }
    }

    class PrivateMessageFlutterHandler : ChannelHandler() {

        override fun getMethods(): MutableList<String> {
            // Adds to the list returned by the parent, so the inherited methods stay listed next
            // to "privateMessageJump".
            val methods = super.getMethods()
            methods.add("privateMessageJump")
            return methods
        }

        override fun handle(request: RequestData, response: ResultReplier): Boolean {
            val method = request.method
            val args = request.args

            if ("privateMessageJump" == method) {
                // Needs both args and the "encryptUMUId" entry; the !! operators throw if either
                // is missing.
                val uid = args!!["encryptUMUId"]!!.toString()
                NavigationUtil.goPrivateChat(context, uid)
                return true
            }
            // Any other method is left to the parent handler.
            return super.handle(request, response)
        }
    }

}
