package app.account.api

import app.http.callback.RetrofitClient
import app.http.callback.request
import app.reactive.ApiCall
import com.library.util.HostUtil
import com.library.util.JsonUtil

fun fetchUserInfo(id: String): ApiCall<String> {
    // The four leading arguments are fixed at 0, 0, 0, 4 for every call.
    return request(RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
            .buildService(UserService::class.java)
            .getUserInfo(0, 0, 0, 4, id))
}

fun fetchUserInfoByPair(id: String): ApiCall<QueryUserPair> {
    // The same id is sent as both values of the pair.
    return request(RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
            .buildService(UserService::class.java)
            .getUserInfoByPair(0, 0, 0, 4, id, id))
}

fun submitTemplate(parentType: String, templateEnt: EvaluateData): ApiCall<String> {
    // The template is serialized to a JSON string before it is sent.
    return request(RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
            .buildService(UserService::class.java)
            .saveTemplate(JsonUtil.object2Json(templateEnt), parentType))
}
