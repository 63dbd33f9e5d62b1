/*
 * Builds the request for one page of a session's download records, using the service taken from
 * the client for the new API host.
 */
package download

import app.http.callback.RetrofitClient
import app.http.callback.RxSchedulers
import com.library.util.HostUtil
import io.reactivex.rxjava3.core.Observable as ApiCall
/**
 * 会话相关请求集合
 */
abstract class SessionRequests {

    companion object {

        /**
         * 获取某个会话下的记录
         */
        @JvmStatic
        fun fetchSession(sessionId: String, page: Int, limit: Int): ApiCall<DownloadRecord> {
            // The returned Observable is the service call wrapped by applySchedulers, and callers
            // subscribe to it.
            return RxSchedulers.applySchedulers(
                RetrofitClient
                    .getInstance(HostUtil.HOST_API_NEW)
                    .getService(DownloadRecordApi::class.java)
                    .getDownloadRecords(sessionId, page, limit)
            )
        }
    }
}
