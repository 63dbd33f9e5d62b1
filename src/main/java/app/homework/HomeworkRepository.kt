/*
 * Wraps two invite endpoints. Each call builds the service on the HOST_API_NEW host and returns
 * the request with RxSchedulers.applySchedulers applied. One lists a practice's invited users for
 * an element, and the other sets one user's invite status.
 */
package app.homework

import app.http.callback.RetrofitClient
import app.http.callback.RxSchedulers
import com.library.util.HostUtil
import com.melsanor.activity.session.normal.show.homework.practice.invite.InviteUser
import com.melsanor.widget.recycle.model.PageResult
import io.reactivex.rxjava3.core.Observable as ApiCall

/** The practice's invited users and their invitations (Java and Kotlin callers name it HomeworkRepository). */
object HomeworkRepository {

/**
 * Requests only page 1 with 5 users and a fixed obj_type of "1". elementId is sent as obj_id and
 * homeworkId as practice_id.
 */
@JvmStatic
fun fetchElementHomework(elementId: String, homeworkId: String): ApiCall<PageResult<InviteUser>> {
    val api = RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(InviteApi::class.java)
    return RxSchedulers.applySchedulers(
        api.fetchInviteUsers(
            mapOf(
                "obj_id" to elementId, "obj_type" to "1",
                "page" to "1", "size" to "5",
                "practice_id" to homeworkId
            )
        )
    )
}

@JvmStatic
fun updateInviteStatus(elementId: String, invite: Boolean, umuId: String, practiceId: String): ApiCall<PracticeScoreResult> {
    val api = RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(InviteApi::class.java)
    // true is sent as invite_status "1" and false as "2"; umuId is passed unchanged as umu_ids.
    val status = if (invite) "1" else "2"
    return RxSchedulers.applySchedulers(
        api.fetchInviteScore(
            mapOf(
                "obj_id" to elementId, "obj_type" to "1", "umu_ids" to umuId,
                "invite_status" to status, "practice_id" to practiceId
            )
        )
    )
}
}
