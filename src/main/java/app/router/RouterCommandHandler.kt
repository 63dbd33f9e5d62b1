/*
 * Routes method names from Flutter channel calls to native screens, sharing, caching and event
 * posting. It returns true when a method is recognised and false for a null request or an unknown
 * name. Each branch reads its arguments from request.args with non-null casts, so a missing or
 * differently typed argument throws instead of returning false. Several branches rebuild a
 * GroupInfo from the JSON string under "group" and wrap it in a GroupData before navigating. Only
 * the resultChannel branch answers the replier.
 */
package app.router

import android.app.Activity
import app.callbacks.AppActions
import app.event.AccessPermissionEvent
import app.flutter4.ResultReplier
import app.session.host.CacheHolder
import com.google.gson.reflect.TypeToken
import com.library.util.JsonUtil
import com.sankuai.waimai.router.Router
import com.melsanor.bean.ElementDataBean
import com.melsanor.constants.ShareHelper
import com.melsanor.flutter.channel.model.RequestData
import com.melsanor.model.ExaminationStudent
import com.melsanor.model.GroupData
import com.melsanor.model.GroupInfo
import com.melsanor.util.ActivityNavigator
import com.melsanor.util.ElementClickHelper
import org.greenrobot.eventbus.EventBus

/**
 * Dispatches [RequestData] from Flutter channel calls to native code.
 */
class RouterCommandHandler {

    fun dispatch(activity: Activity, request: RequestData?, replier: ResultReplier?): Boolean {
        if (request == null) {
            return false
        }

        // Matching is an exact string comparison on the method name; any other value falls through
        // to the else branch and returns false.
        when (request.method) {
            "umu://exam/detail" -> {
                val sessionId = request.args["sessionId"] as String
                val currentIndex = request.args["selectedIndex"] as Int
                val score = request.args["fullMark"] as String
                val listenerStr = request.args["dataListJson"] as String
                // The student list arrives as a JSON string and is parsed into a list of
                // ExaminationStudent, which is passed on with the selected index, full mark and
                // session id.
                val students: MutableList<ExaminationStudent?>? = JsonUtil.Json2ListObject(
                    listenerStr,
                    object : TypeToken<MutableList<ExaminationStudent?>?>() {}
                )
                ActivityNavigator.goStudentExamDetail(
                    activity,
                    students,
                    currentIndex,
                    score,
                    sessionId
                )
                return true
            }

            "umu://course/info" -> {
                val isStudentPerspective = request.args["isStudentPerspective"] as Boolean
                val groupData = GroupData()
                val groupInfo = GroupInfo()
                groupInfo.responseJson(request.args["group"] as String)
                groupData.groupInfo = groupInfo
                ActivityNavigator.goGroupInfo(activity, isStudentPerspective, groupData)
                return true
            }

            "umu://course/certificate/browse" -> {
                val isStudent = request.args["isStudent"] as Boolean
                val hasSession = request.args["hasSession"] as Boolean
                val showCaetCertificate = request.args["showCaetCertificate"] as Boolean
                // The cached-group path runs when either flag holds. For example, isStudent false
                // with showCaetCertificate true still takes it, and only both flags false lead to
                // the groupId branch.
                if (isStudent || showCaetCertificate) {
                    val groupInfo = GroupInfo()
                    groupInfo.responseJson(request.args["group"] as String)
                    // The parsed GroupInfo is stored in CacheHolder under a fresh id, and
                    // setNotification receives only that key, not the object itself.
                    val groupKey = CacheHolder.nextId()
                    CacheHolder.getInstance().putObject(groupKey, groupInfo)
                    // If Router.getService yields null, the safe call skips the action, but the
                    // branch still returns true.
                    Router.getService(
                        AppActions::class.java
                    )?.setNotification(activity, isStudent, hasSession, groupKey)
                } else {
                    val groupId = request.args["groupId"] as String
                    val openCertificate = request.args["openCertificate"] as Boolean
                    Router.getService(
                        AppActions::class.java
                    )?.showToast(activity, groupId, openCertificate)
                }
                return true
            }

            "resultChannel" -> {
                val resultElementId = request.args["resultElementId"] as String
                val resultAccessPermission = request.args["resultAccessPermission"] as Int
                val resultOpenTime = request.args["resultOpenTime"] as Int
                val resultCloseTime = request.args["resultCloseTime"] as Int
                // The four values are posted on the default EventBus as one AccessPermissionEvent.
                // Because of the Int casts, the open and close times have to arrive as integers,
                // not as longs or doubles.
                EventBus.getDefault().post(
                    AccessPermissionEvent(
                        resultElementId,
                        resultAccessPermission, resultOpenTime, resultCloseTime
                    )
                )
                // A null replier is tolerated through the safe call, and the branch still returns
                // true.
                replier?.replySuccess()
                return true
            }

            "shareGroup" -> {
                val groupData = GroupData()
                val groupInfo = GroupInfo()
                groupInfo.responseJson(request.args["group"] as String)
                groupData.groupInfo = groupInfo
                ShareHelper.shareGroup(activity, groupData, false)
                return true
            }

            "shareSession" -> {
                val elementData = ElementDataBean()
                // The session JSON is parsed into an ElementDataBean before sharing; detailSession
                // parses the same key the same way before opening the element.
                elementData.responseJson(request.args["session"] as String)
                ShareHelper.shareElement(activity, elementData)
                return true
            }

            "detailSession" -> {
                val elementData = ElementDataBean()
                elementData.responseJson(request.args["session"] as String)
                val ignoreGamificationDialog = request.args["ignoreGamificationDialog"] as Boolean
                ElementClickHelper.openElementChecked(activity, elementData, ignoreGamificationDialog)
                return true
            }

            "umu://group/search" -> {
                val groupData = GroupData()
                val groupInfo = GroupInfo()
                groupInfo.responseJson(request.args["group"] as String)
                groupData.groupInfo = groupInfo
                val isStudent = request.args["isStudent"] as Boolean
                ActivityNavigator.goGroupElementSearch(activity, isStudent, groupData)
                return true
            }

            "umu://live/start" -> {
                val liveId = request.args["liveId"] as String
                ActivityNavigator.skipShow(activity, liveId)
                return true
            }

            "umu://course/leaderboard" -> {
                val groupData = GroupData()
                val groupInfo = GroupInfo()
                groupInfo.responseJson(request.args["group"] as String)
                groupData.groupInfo = groupInfo
                // The leaderboard type arrives as an Int argument and is passed on together with a
                // fixed false flag.
                val type = request.args["type"] as Int
                ActivityNavigator.goCourseLeaderboard(activity, groupData, type, false)
                return true
            }

            else -> return false
        }
    }
}
