/*
 * Sends a delete-session request and turns its JSON reply into this object. deleteSession runs the
 * call on the io scheduler, switches to the main thread, then maps the Retrofit Response to its
 * body through ResponseBodyMapper, so subscribers read isSuccess and firstFailCode on the main
 * thread.
 */
package app.delete

import app.http.callback.RetrofitClient
import com.google.gson.annotations.SerializedName
import com.library.util.HostUtil
import com.melsanor.http.HttpRequestData
import io.reactivex.rxjava3.schedulers.Schedulers
import app.rx.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import retrofit2.Response

data class DeleteElementResult(
    @SerializedName("success")
    private val success: Int,
    @SerializedName("fail")
    private val fail: Map<String, Int>,
    @SerializedName("success_list")
    private val successList: List<Any>

) {

    companion object {

        fun deleteSession(
            groupId: String,
            sessionId: String
        ): Observable<DeleteElementResult> {

            val paramsMap = HashMap<String, Any>()

            paramsMap["groupId"] = groupId
            paramsMap["sessionId"] = sessionId

            return RetrofitClient.getInstance(HostUtil.HOST_TAPP)
                .getService(DeleteSessionService::class.java)
                .httpDeleteSession(HttpRequestData.removeNull(paramsMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(ResponseBodyMapper)
        }

        object ResponseBodyMapper :
            Function<Response<DeleteElementResult>, DeleteElementResult> {

            override fun apply(t: Response<DeleteElementResult>): DeleteElementResult {
                return t.body()!!
            }

        }
    }

    /**
     * Only a success value of exactly 1 counts as success; any other number gives false.
     */
    fun isSuccess(): Boolean = success == 1

    /**
     * Uses the key of the first fail entry as the error code, e.g. {"30012": 1} gives 30012; an
     * empty map throws NoSuchElementException and a non-numeric key throws NumberFormatException.
     */
    fun firstFailCode(): Int = fail.entries.first().key.toInt()

}
