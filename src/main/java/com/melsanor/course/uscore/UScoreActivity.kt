/*
 * Hosts a Flutter page showing uscore details for one group and hands the chosen advice back to
 * the caller. start puts the group id into the intent, and getUrlParams reads it back to build the
 * page parameters. dispatch catches two Flutter methods, turns each into an activity result, and
 * finishes; any other call goes to the base class.
 */
package com.melsanor.course.uscore

import android.app.Activity
import android.content.Intent
import app.flutter4.ResultReplier
import app.ui.helper.CooperationPermission
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity
import com.melsanor.flutter.channel.model.RequestData
import com.melsanor.i18n.R
import com.melsanor.util.GroupDataCache
import role.RoleNames

class UScoreActivity : FlutterDefaultLifeRecycleProxyActivity() {

    /**
     * elementAdvice returns result code 1 and groupAdvice returns code 2. Both copy the call args
     * into a HashMap under RESULT_ACTION_DATA, and the activity finishes right away.
     */
    override fun dispatch(requestData: RequestData, resultReplier: ResultReplier): Boolean {
        if (requestData.method == "elementAdvice") {
            setResult(1, Intent().apply {
                putExtra("RESULT_ACTION_DATA", HashMap(requestData.args))
            })
            finish()
            return true
        } else if (requestData.method == "groupAdvice") {
            setResult(2, Intent().apply {
                putExtra("RESULT_ACTION_DATA", HashMap(requestData.args))
            })
            finish()
            return true
        }

        return super.dispatch(requestData, resultReplier)
    }

    override fun getUrl(): String {
        return "umu://course/uscore/detail"
    }

    override fun getUrlParams(): MutableMap<String, String> {
        val map = HashMap<String, String>()
        // The !! throws if the activity was started without the group id, as start always supplies
        // it.
        val groupId = intent.getStringExtra(PARAM_GROUP_ID)!!
        map["groupId"] = groupId
        val group = GroupDataCache.findCachedGroup(groupId)
        // Of the four permission callbacks, the first two add nothing, so the map holds only
        // groupId. The third and fourth add a scoreUpDisableToast text naming the operator role or
        // the viewer role.
        CooperationPermission.dispatchByGroupData(group, {
        }, {
        }, {
            map["scoreUpDisableToast"] =
                getString(R.string.group_user_permission_toast, RoleNames.getRoleName("operator"))
        }, {
            map["scoreUpDisableToast"] =
                getString(R.string.group_user_permission_toast, RoleNames.getRoleName("viewer"))
        })
        return map
    }

    companion object Launcher {
        private const val PARAM_GROUP_ID = "PARAM_GROUP_ID"

        fun start(activity: Activity, groupId: String, code: Int) {
            val intent = Intent(activity, UScoreActivity::class.java)
            intent.putExtra(PARAM_GROUP_ID, groupId)
            activity.startActivityForResult(intent, code)
        }
    }
}
