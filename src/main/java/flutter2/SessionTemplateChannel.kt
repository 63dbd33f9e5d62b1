/*
 * Adds the channel method openSessionFromTemplate, which opens a session screen from a template.
 * The handler reads the IDs, session type, read-only flag and optional template JSON from the
 * request. It then takes either the preview path or the group path. The group path may load group
 * data asynchronously before it picks a creation screen by type. Success is replied right after
 * dispatch, without waiting for any load to finish.
 */
package flutter2

import android.app.Activity
import app.dialog3.DialogHelper
import app.flutter4.ResultReplier
import text.HighlightParser
import com.google.gson.Gson
import com.library.base.XApplication
import com.melsanor.flutter.channel.model.RequestData
import com.melsanor.http.EmptyArray2Object
import com.melsanor.i18n.R
import com.melsanor.model.GroupData
import com.melsanor.model.SessionMouldData
import com.melsanor.util.GroupDataCache
import com.melsanor.util.NavigationUtil
import flutter.bridge2.ChannelHandler
import live.LiveTypeUtil

object SessionTemplateChannel {

    fun createHandler(): ChannelHandler {
        return object : ChannelHandler() {
            override fun getMethods(): MutableList<String> {
                // Keeps the inherited method names and appends this one, so super.handle still
                // serves the other names.
                return super.getMethods().apply {
                    add("openSessionFromTemplate")
                }
            }

            override fun handle(request: RequestData, response: ResultReplier): Boolean {
                if (request.method == "openSessionFromTemplate") {
                    // Without an Activity host the request is declined by returning false, and no
                    // reply is sent.
                    val context = context.takeIf { it is Activity } as? Activity ?: return false

                    // Missing or mistyped arguments fall back to defaults: empty IDs, session type
                    // 0 and read-only true. A request without isReadOnly therefore opens a
                    // preview.
                    val templateId = request.args["templateId"] as? String ?: ""
                    // The Number cast accepts any numeric type, so a double 15.0 becomes 15.
                    val sessionType = (request.args["sessionType"] as? Number)?.toInt() ?: 0
                    val groupId = request.args["groupId"] as? String ?: ""
                    val isReadOnly = request.args["isReadOnly"] as? Boolean ?: true

                    val templateData = run {
                        val json = request.args["templateData"] as? String
                            ?: return@run null

                        // The JSON goes through EmptyArray2Object with
                        // SessionMouldData.CORRECT_PARAMS before Gson parses it. Any parse failure
                        // leaves templateData null instead of ending the request.
                        val newJsonStr = EmptyArray2Object.Builder(json, SessionMouldData.CORRECT_PARAMS).transform()
                        return@run try {
                            Gson().fromJson(newJsonStr, SessionMouldData::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    }

                    if (isReadOnly) {
                        openSessionReadOnly(context, templateData, templateId, sessionType)
                    } else {
                        openSessionForGroup(context, templateData, templateId, sessionType, groupId)
                    }

                    // Success is sent once dispatch is done, even when nothing opened because
                    // template data was null, and before the group load calls back.
                    response.replySuccess()
                    return true
                }
                return super.handle(request, response)
            }

            /**
             * Replaces the template name in place with the result of stripHighlights, and does
             * nothing when templateInfo is null.
             */
            private fun translateTemplateName(data: SessionMouldData) {
                data.templateInfo?.let { templateInfo ->
                    val parser = HighlightParser()
                    templateInfo.setName(parser.stripHighlights(templateInfo.name))
                }
            }

            /**
             * 引导创建内容时的处理逻辑，根据模板引导创建相应的内容
             */
            private fun openSessionForGroup(
                activity: Activity,
                templateData: SessionMouldData?,
                templateId: String,
                templateType: Int,
                groupId: String,
            ) {
                // Types matched by isLiveTypeNotCn stop here with a message dialog and open no
                // screen. The strings come from the top context, while the dialog is shown on the
                // activity.
                if (LiveTypeUtil.isLiveTypeNotCn(templateType)) {
                    val context = XApplication.getTopContext()
                    DialogHelper.showMessage(
                        activity,
                        context.getString(R.string.live_create_failed),
                        context.getString(R.string.live_policy_update),
                        context.getString(R.string.iknow)
                    )
                    return
                }

                // Types 15 and 20 open their template screens directly with the group and template
                // IDs. Every other type waits for the group to load first.
                when (templateType) {
                    15 -> {
                        NavigationUtil.goImgtxtCreateWithTemplate(activity, groupId, templateId)
                    }
                    20 -> {
                        NavigationUtil.goPhaseEvaluationEditTemplate(activity, groupId, templateId)
                    }
                    else -> {
                        // The callback result is cast to GroupData?, and launchSessionFromTemplate
                        // runs only once the loader calls back.
                        GroupDataCache.loadGroupWithCallback(
                            groupId,
                            false,
                        ) { response: Any? ->
                            launchSessionFromTemplate(
                                templateType,
                                activity,
                                templateId,
                                templateData,
                                response as GroupData?
                            )
                        }
                    }
                }
            }

            /**
             * 模板只读预览时的处理逻辑
             */
            private fun openSessionReadOnly(
                activity: Activity,
                templateData: SessionMouldData?,
                templateId: String,
                templateType: Int,
            ) {
                // The preview path needs no group: types 15, 16 and 20 open by template ID, and
                // type 16 passes a null group, true and 1000.
                when (templateType) {
                    15 -> {
                        NavigationUtil.goImgtxtCreateFromTemplate(activity, templateId)
                    }
                    16 -> {
                        NavigationUtil.goHomeworkTemplate(activity, null, templateId, true, 1000)
                    }
                    20 -> {
                        NavigationUtil.goPhaseEvaluationEditTemplateId(activity, templateId)
                    }
                    else -> {
                        // Other types need parsed template data, so missing or unparsable JSON
                        // ends the call without opening anything.
                        templateData ?: return

                        translateTemplateName(templateData)
                        NavigationUtil.goSessionMouldByType(activity, templateData)
                    }
                }
            }

            private fun launchSessionFromTemplate(
                templateType: Int,
                activity: Activity,
                templateId: String,
                cacheTemplate: SessionMouldData?,
                groupData: GroupData?,
            ) {
                when (templateType) {
                    //小课堂创建
                    7 -> {
                        // When templateInfo is present, its id is copied onto the converted
                        // course. With no template data, a null course still opens the create
                        // screen.
                        val course = cacheTemplate?.toTinyCourse()
                        if (course != null) {
                            cacheTemplate?.templateInfo?.let { course.templateId = it.id }
                        }
                        NavigationUtil.goTinyCourseCreate(activity, groupData, course)
                    }
                    //作业
                    16 -> NavigationUtil.goHomeworkTemplate(activity, groupData, templateId, false, 1000)
                    else -> {
                        // As with type 7, templateInfo's id is set on the session, and a null
                        // session is still passed to the edit screen.
                        val session = cacheTemplate?.toSession()
                        if (session != null) {
                            cacheTemplate?.templateInfo?.let { session.templateId = it.id }
                        }
                        NavigationUtil.goSessionEditByType(activity, groupData, session)
                    }
                }
            }
        }
    }
}
