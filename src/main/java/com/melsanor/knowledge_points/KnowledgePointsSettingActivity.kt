/*
 * Hosts the knowledge point selection page as a Flutter container and carries its result back to
 * the Activity that launched it. Callers start it through the companion launchers, which open one
 * route with different argument maps for batch setup or for a single question. When Flutter sends
 * that same route back as a method call, dispatch converts the chosen list, stores it in
 * LargeDataStorage and finishes with RESULT_OK and the storage key. The launcher's requestCode
 * identifies that result in the caller's onActivityResult.
 */
package com.melsanor.knowledge_points

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import app.flutter4.ResultReplier
import app.intent.LargeDataStorage
import app.jsonlist.JsonListUtil
import app.router2.FlutterRouter
import com.library.util.NumberUtil
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity
import com.melsanor.flutter.channel.model.RequestData
import com.melsanor.i18n.R
import com.melsanor.knowledge_points.model.KnowledgePoint
import com.melsanor.model.QuestionInfo
import com.melsanor.support.log.UMULog
import media.MediaUtils
import util.AiSubtitleCheck

/**
 * 知识点设置页面
 */
class KnowledgePointsSettingActivity : FlutterDefaultLifeRecycleProxyActivity() {
    /**
     * The base class gets the call first. Only unclaimed, non-null requests reach the selection
     * branch, and returning false leaves the call unhandled.
     */
    override fun dispatch(data: RequestData?, response: ResultReplier?): Boolean {
        if (super.dispatch(data, response)) return true
        if (data == null) return false

        // 接收知识点选择结果并返回给调用页面
        if (data.method == "umu://common/knowledge-point-select") {
            // If resultSelectList is missing or is not a list, this cast throws, so Flutter must
            // always send the list with this route.
            val list = data.args["resultSelectList"] as List<*>
            UMULog.d("RQ-KnowledgePointsSetting", "onMethodCall list : $list")
            val resultList = JsonListUtil.toObjectList(list, KnowledgePoint::class.java)

            val intent = Intent().apply {
                // Only the Int key returned by the storage goes into the Intent, and the receiver
                // needs that key to get the KnowledgePoint list back.
                val key: Int = LargeDataStorage.INSTANCE.add(resultList)
                putExtra("resultSelectList", key)
            }
            setResult(RESULT_OK, intent)
            finish()
            return true
        }
        return false
    }

    /**
     * 提供给 flutter 调用的结束页面处理
     */
    override fun finishContainer(result: MutableMap<String, Any?>) {
        // The result map is not used and no result is set here, so unless dispatch already set
        // one, the caller sees the Activity default RESULT_CANCELED.
        UMULog.d("RQ-KnowledgePointsSetting", "finishContainer")
        finish()
    }

    companion object KnowledgePointLauncher {
        /**
         * 新建批量配置知识点
         * [fromOtherEnterprise] 是否为其他企业
         */
        fun startKnowledgePointSelect(
            activity: Activity,
            selectList: List<KnowledgePoint?>?,
            fromOtherEnterprise: Boolean,
            requestCode: Int
        ) {
            // isExamBatchSetting gets true here and false in startQuestionKnowledgePointSetting.
            // Otherwise both launchers send from 0, a title, the converted selectList and
            // fromOtherEnterprise to the same route.
            FlutterRouter.launchPage(
                activity,
                KnowledgePointsSettingActivity::class.java,
                "umu://common/knowledge-point-select",
                mapOf(
                    "from" to 0,
                    "pageTitle" to activity.getString(R.string.knowledge_point_batch_add),
                    "selectList" to JsonListUtil.toMapList(selectList),
                    "fromOtherEnterprise" to AiSubtitleCheck.isEnabled(fromOtherEnterprise),
                    "isExamBatchSetting" to AiSubtitleCheck.isEnabled(true),
                ),
                requestCode,
                null,
                null
            )
        }

        /**
         * 编辑配置知识点
         */
        fun startQuestionKnowledgePointSetting(
            activity: Activity,
            questionInfo: QuestionInfo?,
            fromOtherEnterprise: Boolean,
            requestCode: Int
        ) {
            // Example: a mediaType of "2" with a non-empty mediaUrl sets isMultimedia and reads
            // the duration from the media. Any other parsed value, or an empty URL, keeps duration
            // at 0.
            val isMultimedia: Boolean = NumberUtil.parseInt(questionInfo?.mediaType) == 2
            var duration = 0L
            if (isMultimedia && !TextUtils.isEmpty(
                    questionInfo?.extend?.mediaUrl
                )
            ) {
                // TextUtils.isEmpty is true for null, so reaching this line means extend and
                // mediaUrl are both non-null and the !! assertions hold.
                duration = MediaUtils.getDuration(questionInfo!!.extend!!.mediaUrl)
            }
            // Sends the question's own knowledge points as selectList, together with its media
            // type, URL, computed duration, index and title.
            FlutterRouter.launchPage(
                activity,
                KnowledgePointsSettingActivity::class.java,
                "umu://common/knowledge-point-select",
                mapOf(
                    "pageTitle" to activity.getString(R.string.knowledge_point_set),
                    "selectList" to JsonListUtil.toMapList(questionInfo?.knowledgePoints),
                    "isExamBatchSetting" to AiSubtitleCheck.isEnabled(false),
                    "from" to 0,
                    "multiMediaType" to NumberUtil.parseInt(questionInfo?.mediaType),
                    "multiMediaUrl" to questionInfo?.extend?.mediaUrl,
                    "multiMediaDuration" to duration,
                    "questionIndex" to questionInfo?.questionIndex,
                    "questionTitle" to questionInfo?.questionTitle,
                    "fromOtherEnterprise" to AiSubtitleCheck.isEnabled(fromOtherEnterprise),
                ),
                requestCode,
                null,
                null
            )
        }
    }
}
