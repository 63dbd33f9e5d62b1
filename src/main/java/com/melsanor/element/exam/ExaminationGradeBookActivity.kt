/*
 * Hosts a Flutter exam grade book page and answers its channel calls. dispatch tries the base
 * class first, then RouterCommandHandler, then its own methods. A finished marking is published on
 * EventBus as a StudentKeyPair built from the session id and a student parsed from JSON. A
 * statistics request opens the session examination screen. onCreate registers the Flutter handler
 * of the router's photo service on the channel handler.
 */
package com.melsanor.element.exam

import android.os.Bundle
import org.greenrobot.eventbus.EventBus
import com.google.gson.Gson
import com.sankuai.waimai.router.Router
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity
import com.melsanor.flutter.channel.model.RequestData
import com.melsanor.model.ExaminationStudent
import com.melsanor.service.PhotoService
import com.melsanor.util.ActivityNavigator
import app.event.StudentKeyPair
import app.flutter4.ResultReplier
import app.router.RouterCommandHandler

/**
 * 考试
 */
class ExaminationGradeBookActivity : FlutterDefaultLifeRecycleProxyActivity() {

    private val flutterHelper = RouterCommandHandler()

    override fun dispatch(requestData: RequestData, result: ResultReplier): Boolean {
        if (super.dispatch(requestData, result)) {
            return true
        }

        if (flutterHelper.dispatch(this, requestData, result)) return true

        val method = requestData.method

        return when (method) {

            // 批改卷子结束
            "examMarkSuccess" -> {
                // A missing or non-string sessionId becomes an empty string instead of failing the
                // call.
                val sessionId = requestData.args["sessionId"] as? String ?: ""
                val studentMap = requestData.args["studentJson"] as? String
                // The student may be null when the JSON is absent or unparsable; the event is
                // posted anyway.
                val student = parseStudent(studentMap)
                EventBus.getDefault().post(StudentKeyPair(sessionId, student))
                result.replySuccess()
                true
            }
            // 打开学情统计
            "openExamStatistics" -> {
                val sessionId = requestData.args["sessionId"] as? String ?: ""
                ActivityNavigator.goSessionExamination(this, null, sessionId, 10)
                result.replySuccess()
                true
            }

            else -> false
        }
    }

    private fun parseStudent(student: String?): ExaminationStudent? {
        // Null and empty strings return null without invoking Gson; parse exceptions are printed
        // and also yield null.
        if (student.isNullOrEmpty()) return null

        return try {
            val gson = Gson()
            gson.fromJson(student, ExaminationStudent::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val service = Router.getService(PhotoService::class.java) as PhotoService
        channelHandler.registerHandler(service.flutterHandler)
    }


    companion object {
        const val defaultValue = 0

    }
}
