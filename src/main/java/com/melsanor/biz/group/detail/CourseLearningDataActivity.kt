/*
 * Runs a Flutter-backed page with a group's learning data. launch puts the GroupInfo into
 * LargeDataStorage and sends the returned id in a bundle, plus groupId as a route parameter.
 * onCreate reads the id from the "map" bundle extra, looks the object up, and finishes when
 * nothing is found. dispatch handles "share" only after super has declined the request.
 */
package com.melsanor.biz.group.detail

import android.app.Activity
import android.os.Bundle
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity
import com.melsanor.constants.ShareHelper
import com.melsanor.flutter.channel.model.RequestData
import com.melsanor.model.GroupData
import com.melsanor.model.GroupInfo
import app.router2.FlutterRouter
import app.intent.BundleRoute
import app.intent.LargeDataStorage
import app.flutter4.ResultReplier

@BundleRoute(isBundle = true, value = ["large_data_id"])
class CourseLearningDataActivity : FlutterDefaultLifeRecycleProxyActivity() {

    private var groupInfo: GroupInfo? = null

    override fun dispatch(requestData: RequestData, replier: ResultReplier?): Boolean {
        if (super.dispatch(requestData, replier)) {
            return true
        }
        // Without group info this activity handles no request, so the caller sees false.
        val localGroupInfo = groupInfo ?: return false
        val action = requestData.method
        if ("share" == action) {
            val groupData = GroupData()
            groupData.groupInfo = localGroupInfo
            ShareHelper.shareGroup(activity, groupData, true)
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val map = intent.getBundleExtra("map")
        // A missing bundle or key gives id 0.
        val largeDataId = map?.getInt("large_data_id", 0) ?: 0
        // The nullable cast lets a missing entry through as null, but throws if the stored object
        // is not a GroupInfo.
        groupInfo = LargeDataStorage.INSTANCE.get(largeDataId) as GroupInfo?

        if (groupInfo == null) {
            finish()
        }
    }

    companion object LEARNING_DATA_LAUNCHER {
        fun launch(activity: Activity, groupInfo: Any) {
            val bundle = Bundle()
            // groupInfo must be a GroupInfo, since the cast for the route parameter throws
            // otherwise.
            val largeDataId = LargeDataStorage.INSTANCE.add(groupInfo)
            bundle.putInt("large_data_id", largeDataId)

            FlutterRouter.launchPage(
                activity,
                CourseLearningDataActivity::class.java,
                "umu://course/learning-data",
                mapOf("groupId" to (groupInfo as GroupInfo).groupId),
                0,
                bundle,
                null
            )
        }
    }
}
