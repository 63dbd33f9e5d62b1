/*
 * Loads the data for a homework element and keeps the results for callers. loadElementData always
 * asks for the element. When useAI is true, it also asks for the element's resource list and a
 * homework save, and sends all of them as one batch. ElementLoadCallback copies the responses into
 * element, resources and homeworkId, then passes the request's lifecycle on to a ProgressCallback.
 * getLimitParameter and isSpeakerMode read element, so they only give real values after success
 * has run.
 */
package app.callback2

import com.melsanor.activity.session.normal.show.homework.student.submit.bean.LimitParameterBean
import com.melsanor.bean.ElementDataBean
import com.melsanor.bean.homework.HomeworkData
import com.melsanor.business.common.resource.ResourceImageBean
import com.melsanor.http.api.body.ApiElementGet
import com.melsanor.http.api.body.homework.ApiHomeworkSave
import com.melsanor.http.api.body.resource.ApiResourceListGetV2
import com.melsanor.support.networklib.api.ApiAgent
import com.melsanor.support.networklib.api.ApiCallback
import com.melsanor.support.networklib.api.ApiObj
import util.AiSubtitleCheck

/**
 * 作业提交数据
 */
class HomeworkSubmitData{

    /**
     * 元素数据
     */
    var element: ElementDataBean? = null
        /**
         * Only ElementLoadCallback.success assigns this, so it stays null until a load succeeds.
         */
        private set

    /**
     * 资源数据
     */
    var resources: List<ResourceImageBean>? = null
        private set

    /**
     * 保存作业后返回的 homeworkId
     */
    var homeworkId: String? = null
        private set

    /**
     * Copies the threshold values from the element's setup into a new bean. If element or setup is
     * null, the bean comes back with its own default values.
     */
    fun getLimitParameter(): LimitParameterBean {
        val limit = LimitParameterBean()
        if(element?.setup != null){
            limit.aiExpressiveLimitScore = element!!.setup.aiScoreLimitLowest
            limit.aiKeywordLimitScore = element!!.setup.ai_keyword_evaluation_score_limit // 关键词限制分数
            limit.timeLimit = element!!.setup.mediaTimeLimitLowest
            limit.aiGestureLimitScore = element!!.setup.aiGesturePracticeScoreLimit // 肢体动作分数限制
            // canSkip is set by passing the raw allowSkipAiGesture value through
            // AiSubtitleCheck.isTrue, not by a direct assignment.
            limit.canSkip = AiSubtitleCheck.isTrue(element!!.setup.allowSkipAiGesture) // 肢体动作能否跳过
            limit.maxTimeLimit = element!!.setup.mediaTimeHighestLimit // 视频限制时间
        }
        return limit
    }

    /**
     * Returns true only when speakerMode equals 1. A missing element, a missing setup, or any
     * other value such as 0 gives false.
     */
    fun isSpeakerMode(): Boolean{
        if(element != null && element?.setup != null && element?.setup?.speakerMode == 1){
            return true
        }
        return false
    }

    fun loadElementData(elementId: String?, useAI: Boolean, view: ProgressCallback){

        val list = ArrayList<ApiObj<*>>()
        val elementApi = ApiElementGet().apply {
            this.element.elementId = elementId
        }
        list.add(elementApi.buildApiObj())
        val resourceApi = ApiResourceListGetV2().apply {
            this.parent_id = elementId
            // The resource_type "8" here matches the `resource_type == 8` filter in success.
            this.parent_type = "4"
            this.resource_type = "8"
        }
        val saveApi = ApiHomeworkSave().apply {
            this.parentId = elementId
            this.submitStatus = 0
            this.homeworkData = HomeworkData("11", "")
            this.videoSource = "2"
        }
        // Only with useAI are the resource and save requests added, so the batch order becomes
        // element, resources, save.
        if(useAI){
            list.add(resourceApi.buildApiObj())
            list.add(saveApi.buildApiObj())
        }
        // The callback gets all three request objects, and success reads each of them whether or
        // not it was sent.
        ApiAgent.requestList(list, ElementLoadCallback(view, elementApi, resourceApi, saveApi))
    }

    /**
     * Declared inner so it can assign the outer class's private-set properties.
     */
    private inner class ElementLoadCallback(
        private val callback: ProgressCallback,
        private val elementGet: ApiElementGet,
        private val resourceList: ApiResourceListGetV2,
        private val homeworkSave: ApiHomeworkSave,
    ): ApiCallback(){

        /**
         * The request start is passed on as onEnd; the launcher shows its progress bar there.
         */
        override fun start() {
            callback.onEnd()
        }

        /**
         * Leaves element, resources and homeworkId untouched and calls nothing on callback.
         */
        override fun failure(errorCode: String, errorMessage: String, data: String) {
        }

        /**
         * The fields are filled before callback.onStart, so the listener can read them as soon as
         * it runs.
         */
        override fun success(errorCode: String, errorMessage: String, obj: ApiObj<*>?) {
            element = elementGet.dataResult
            // Null entries and entries of other types are dropped. For example, [null, type 8,
            // type 3] gives one ResourceImageBean. A null list becomes an empty list.
            resources = resourceList.resourceDataListV2?.filterNotNull()?.filter {
                it.resource_type == 8
            }?.map {
                ResourceImageBean().apply {
                    this.resource_id = it.resource_id
                    this.resource_type = it.resource_type
                    this.url = it.url
                    this.thumb_url = it.thumb_url
                    this.file_size = it.file_size
                }
            } ?: emptyList()
            homeworkId = homeworkSave.homeworkId
            callback.onStart()
        }

        /**
         * The request end is passed on as onProgress; the launcher hides its progress bar there.
         */
        override fun end() {
            callback.onProgress()
        }
    }
}
