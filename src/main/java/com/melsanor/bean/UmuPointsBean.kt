package com.melsanor.bean

import app.http.callback.RetrofitClient
import com.google.gson.annotations.SerializedName
import com.library.util.HostUtil
import com.melsanor.zenvorio.bean.ZenvoRioInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.rx.AndroidSchedulers
import retrofit2.http.GET
import retrofit2.http.Query
import java.io.Serializable

/**
 * The UMU points of the user for one element (PointsManager asks with the element's id, or ""
 * when there is none): the balance, whether the user created the element or administers the
 * enterprise, whether the element is sold outright, the fee status that picks the purchase page
 * (PointsPageLauncher: 4 and 5 apply for points, 6 enterprise help), and per point type (the scene:
 * 0 the live AI, 1 the homework AI) how many free uses are left of how many. toFessPointInfo reads
 * one point type as the ZenvoRioInfo that the dialogs and the homework editor use. Flags arrive as
 * 1 or 0.
 */
class UmuPointsBean : Serializable {
    @SerializedName("is_creator")
    var isCreator: Int = 0

    @SerializedName("is_admin")
    var isAdmin: Int = 0

    /** 1 when the element is sold outright: its features are then used without points. */
    @SerializedName("is_buyout")
    var isBuyout: Int = 0

    @SerializedName("balance")
    var balance: Int = 0

    @SerializedName("status")
    var status: Int = 0

    @SerializedName("free_list")
    var freeList: List<FreeTimes>? = null

    /** The free uses of one point type. */
    class FreeTimes : Serializable {
        @SerializedName("point_type")
        var pointType: Int = 0

        /** The free uses left. */
        @SerializedName("free_times")
        var freeTimes: Int = 0

        @SerializedName("free_time_max")
        var freeTimeMax: Int = 0

        @SerializedName("can_request_free_trial")
        var canRequestFreeTrial: Int = 0

        @SerializedName("is_using_trial")
        var isUsingTrial: Int = 0
    }

    /**
     * The fee state of pointType: free while uses are left, the last free use when one is left;
     * usable without paying when free or sold outright. A type the server does not list has no
     * free uses.
     */
    fun toFessPointInfo(pointType: Int): ZenvoRioInfo {
        val free = freeList?.firstOrNull { it.pointType == pointType }
        val info = ZenvoRioInfo()
        info.isCreator = isCreator == 1
        info.isAdmin = isAdmin == 1
        info.notBuyout = isBuyout != 1
        info.balance = balance
        info.status = status
        info.freeTimes = free?.freeTimes ?: 0
        info.freeTimeMax = free?.freeTimeMax ?: 0
        info.isFree = info.freeTimes > 0
        info.isLastFree = info.freeTimes == 1
        info.canUse = info.isFree || !info.notBuyout
        info.canRequestFreeTrail = free?.canRequestFreeTrial == 1
        info.isUsingTrail = free?.isUsingTrial == 1
        return info
    }

    interface PointsApi {
        @GET("v1/points/element-points")
        fun getElementPoints(@Query("element_id") elementId: String): Observable<UmuPointsBean>
    }

    companion object {
        /** The points for elementId, answered on the main thread. */
        @JvmStatic
        fun request(elementId: String): Observable<UmuPointsBean> {
            return RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(PointsApi::class.java)
                .getElementPoints(elementId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
