/*
 * Hosts a Flutter page that shows a course's data overview and answers three of its channel calls
 * by opening native screens. `launch` parks the `GroupData` in `LargeDataStorage` and passes only
 * the int key in a bundle, along with the route and the group id. `onCreate` looks the group up
 * again by that key. `dispatch` first lets the superclass handle a request and only then checks
 * the three method names in the companion object.
 */
package com.melsanor.course.datavisual.home

import android.app.Activity
import android.os.Bundle
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity
import com.melsanor.flutter.channel.model.RequestData
import com.melsanor.model.GroupData
import com.melsanor.support.log.UMULog
import com.melsanor.util.NavigationUtil
import app.flutter4.ResultReplier
import app.intent.BundleRoute
import app.intent.LargeDataStorage
import app.router2.FlutterRouter

/**
 * Declares `large_data_id` as a bundled route parameter, the same key `launch` writes and
 * `onCreate` reads.
 */
@BundleRoute(value = ["large_data_id"], isBundle = true)
internal class CourseDataVisualHomeActivity : FlutterDefaultLifeRecycleProxyActivity() {
    /**
     * Set in `onCreate`, so `dispatch` can use it only after creation has run.
     */
    lateinit var group: GroupData

    /**
     * Returns true only when this class or the superclass handled the request. A null request or
     * an unknown method returns false.
     */
    override fun dispatch(data: RequestData?, c: ResultReplier?): Boolean {
        if (super.dispatch(data, c)) {
            return true
        }
        data ?: return false
        when (data.method) {
            COURSE_POINT_DETAIL -> {
                UMULog.d(TAG,"COURSE_POINT_DETAIL")
                NavigationUtil.goCourseLeaderboard(this, group, 1,false)
                return true
            }

            LEARNING_DATA_DETAIL -> {
                // The cast needs the Flutter arguments to carry `groupId` as a String. A missing
                // or non-String value throws here.
                val groupId = data.args["groupId"] as String
                UMULog.d(TAG,"LEARNING_DATA_DETAIL groupId : $groupId")
                NavigationUtil.goStudentDataManage(this, groupId, 0, 0, 0, 0)
                return true
            }

            CONTENT_EVALUATION_DETAIL -> {
                val groupId = data.args["groupId"] as String
                UMULog.d(TAG,"CONTENT_EVALUATION_DETAIL groupId : $groupId")
                NavigationUtil.goCourseData(this, groupId, 1)
                return true
            }
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the key from the bundle stored under the `map` extra. If the bundle is absent the
        // key falls back to 0, and the unchecked cast needs that entry to be a `GroupData`.
        val bundle = intent.getBundleExtra("map")
        group = LargeDataStorage.INSTANCE.get(bundle?.getInt("large_data_id") ?: 0) as GroupData
    }

    companion object {
        private const val TAG = "CourseDataVisualHome"
        private const val COURSE_POINT_DETAIL = "coursePointDetail"
        private const val LEARNING_DATA_DETAIL = "learningDataDetail"
        private const val CONTENT_EVALUATION_DETAIL = "contentEvaluationDetail"

        fun launch(activity: Activity, group: GroupData) {
            val bundle = Bundle()
            // Only the int key returned by `add` goes into the bundle, so the group object itself
            // is never put in the intent.
            val groupDataKey = LargeDataStorage.INSTANCE.add(group)
            bundle.putInt("large_data_id", groupDataKey)
            // The route map also carries `groupId`, which the Flutter side later sends back in
            // `learningDataDetail` and `contentEvaluationDetail` calls.
            FlutterRouter.launchPage(
                activity,
                CourseDataVisualHomeActivity::class.java,
                "umu://course/visual/home",
                mapOf("groupId" to group.groupInfo.groupId),
                0,
                bundle,
                null
            )
        }
    }
}
