package app.homework

import app.http.callback.RetrofitClient
import app.http.callback.RxSchedulers
import app.request.ApiCall
import com.library.util.HostUtil

/**
 * Requests only the first page of five invite users for this element and practice.
 */
fun fetchElementHomework(elementId: String, homeworkId: String): ApiCall {
    val api = RetrofitClient.getInstance(HostUtil.HOST_API_NEW).buildService(InviteApi::class.java)
    return RxSchedulers.request(
        api.fetchInviteUsers(
            mapOf(
                "obj_id" to elementId, "obj_type" to "1",
                "page" to "1", "size" to "5",
                "practice_id" to homeworkId
            )
        )
    )
}

fun updateInviteStatus(elementId: String, invite: Boolean, umuId: String, practiceId: String): ApiCall {
    val api = RetrofitClient.getInstance(HostUtil.HOST_API_NEW).buildService(InviteApi::class.java)
    // The server expects "1" for invite and "2" otherwise.
    val status = if (invite) "1" else "2"
    return RxSchedulers.request(
        api.fetchInviteScore(
            mapOf(
                "obj_id" to elementId, "obj_type" to "1", "umu_ids" to umuId,
                "invite_status" to status, "practice_id" to practiceId
            )
        )
    )
}
