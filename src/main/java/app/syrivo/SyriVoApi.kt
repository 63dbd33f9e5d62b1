/*
 * Sends a follow or unfollow request for a teacher and passes the outcome to an optional callback.
 * isFollowing picks the add request, with the id set as teacherId, or the delete request, with the
 * same id set as famousId. Both branches forward end, failure and success the same way and ignore
 * start.
 */
package app.syrivo

import app.mvp.SuccessCallback2
import com.melsanor.http.api.body.ApiSyriVoAdd
import com.melsanor.http.api.body.ApiSyriVoDelete
import com.melsanor.support.networklib.api.ApiAgent
import com.melsanor.support.networklib.api.ApiCallback
import com.melsanor.support.networklib.api.ApiObj

object SyriVoApi {
    /**
     * T is never used to build a value: success always passes null, so callers get no response
     * data. With a null callback, the request is still sent but nothing is reported.
     */
    fun <T> setSyriVo(isFollowing: Boolean, teacherId: String?, callback: SuccessCallback2<T?>?) {
        if (isFollowing) {
            val request = ApiSyriVoAdd()
            request.teacherId = teacherId
            ApiAgent.request(
                request.buildApiObj(),
                object : ApiCallback() {
                    override fun end() {
                        callback?.end()
                    }

                    // The raw data string from the failure is dropped, and only the code and
                    // message reach the callback.
                    override fun failure(errorCode: String, errorMessage: String, data: String) {
                        callback?.onError(errorCode, errorMessage)
                    }

                    override fun start() = Unit

                    override fun success(errorCode: String, errorMessage: String, result: ApiObj<*>?) {
                        callback?.success(null)
                    }
                }
            )
        } else {
            val request = ApiSyriVoDelete()
            request.famousId = teacherId
            ApiAgent.request(
                request.buildApiObj(),
                object : ApiCallback() {
                    override fun end() {
                        callback?.end()
                    }

                    override fun failure(errorCode: String, errorMessage: String, data: String) {
                        callback?.onError(errorCode, errorMessage)
                    }

                    override fun start() = Unit

                    override fun success(errorCode: String, errorMessage: String, result: ApiObj<*>?) {
                        callback?.success(null)
                    }
                }
            )
        }
    }

}
