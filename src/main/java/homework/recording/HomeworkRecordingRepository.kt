/*
 * Wraps three homework recording endpoints on the new API host and applies the shared schedulers
 * to each. getRecordingUrl maps the raw body to a URL string, getRecordingList parses the body
 * into a resource list, and submitRecording returns the response untouched. Each call builds its
 * service through createApi.
 */
package homework.recording

import app.http.callback.RetrofitClient
import app.http.callback.RxSchedulers
import app.score.ResourceListResult
import com.library.util.HostUtil
import com.library.util.JsonUtil
import io.reactivex.rxjava3.core.Observable as e
import org.json.JSONObject

/**
 * 作业 - 录音相关 API 数据层
 *
 * 统一管理录音链接获取、列表获取、录音提交三个接口。
 */
object HomeworkRecordingRepository {

    /**
     * 获取录音链接
     * @param homeworkId 作业ID
     */
    @JvmStatic
    fun getRecordingUrl(homeworkId: String): e<*> {
        return RxSchedulers.applySchedulers(createApi().fetchRecordingUrl(homeworkId))
            .map { wrapper ->
                parseRecordingUrl(wrapper.body)
            }
    }

    /**
     * 获取录音列表
     * @param homeworkId 作业ID
     */
    @JvmStatic
    fun getRecordingList(homeworkId: String): e<*> {
        // Requests page 1 with up to 100 entries; a null parse result becomes an empty list rather
        // than an error.
        return RxSchedulers.applySchedulers(createApi().fetchRecordingList(homeworkId, 1, 100))
            .map { wrapper ->
                val resp = JsonUtil.Json2Object(wrapper.body, ResourceListResult::class.java)
                resp?.getList() ?: emptyList<Any>()
            }
    }

    /**
     * 提交录音资源
     * @param homeworkId 作业ID
     * @param presentationId 演示文稿ID
     * @param questionIndex 题目序号，仅在 isCover 为 true 时提交
     * @param isCover 是否覆盖已有录音
     * @param questionId 题目ID
     * @param duration 录音时长
     */
    @JvmStatic
    fun submitRecording(
        homeworkId: String,
        presentationId: String,
        questionIndex: Int,
        isCover: Boolean,
        questionId: String?,
        duration: Long
    ): e<*> {
        return RxSchedulers.applySchedulers(
            createApi().submitRecording(
                homeworkId,
                presentationId,
                if (isCover) questionIndex else 0,
                if (isCover) 1 else 0,
                questionId ?: "",
                duration
            )
        )
    }

    /**
     * 从响应体中提取录音链接
     */
    private fun parseRecordingUrl(body: String?): String {
        var url = ""
        if (!body.isNullOrEmpty()) {
            try {
                val json = JSONObject(body)
                // The key may hold a plain string or a JSON object, and an object is returned as
                // its JSON text; a missing key, another type, a blank body or malformed JSON all
                // leave url empty.
                val obj = json.opt("presentation_recording")
                if (obj is String) {
                    url = obj
                } else if (obj is JSONObject) {
                    url = obj.toString()
                }
            } catch (e: Exception) {
                // Ignore
            }
        }
        return url
    }

    private fun createApi(): HomeworkApi {
        return RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
            .getService(HomeworkApi::class.java)
    }
}
