/*
 * Builds user-service requests against the HostUtil.HOST_API_NEW host, and wraps each one with
 * RxSchedulers.applySchedulers before returning it to the caller.
 */
package app.account.api

import app.http.callback.RetrofitClient
import app.http.callback.RxSchedulers
import com.library.util.HostUtil
import com.library.util.JsonUtil
import io.reactivex.rxjava3.core.Observable as ApiCall

fun fetchUserInfo(id: String): ApiCall<EvaluateData> {
    return RxSchedulers.applySchedulers(RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
            .getService(UserService::class.java)
            .getUserInfo(0, 0, 0, 4, id))
}

/**
 * Passes the same id as both of the last two arguments, so the pair query is made with one value
 * on both sides.
 */
fun fetchUserInfoByPair(id: String): ApiCall<QueryUserPair> {
    return RxSchedulers.applySchedulers(RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
            .getService(UserService::class.java)
            .getUserInfoByPair(0, 0, 0, 4, id, id))
}

fun submitTemplate(parentType: String, templateEnt: EvaluateData): ApiCall<String> {
    return RxSchedulers.applySchedulers(RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
            .getService(UserService::class.java)
            .saveTemplate(JsonUtil.object2Json(templateEnt), parentType))
}
