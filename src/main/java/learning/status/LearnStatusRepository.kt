/*
 * Fetches a session's learning status from the new API host, with the shared schedulers applied to
 * the returned Observable.
 */
package learning.status

import app.http.callback.RetrofitClient
import app.http.callback.RxSchedulers
import com.library.util.HostUtil
import io.reactivex.rxjava3.core.Observable as e
object LearnStatusRepository {
  @JvmStatic
  fun fetchLearnStatus(sessionId: String): e<LearnStatusResponse> {
    val api = RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
      .getService(LearnStatusApi::class.java)
    return RxSchedulers.applySchedulers(api.getLearnStatus(sessionId))
  }
}
