/*
 * Shows a Flutter department program detail page and lets it open a web page. launch sends the
 * detail route with department and project parameters and carries the web URL separately in a
 * Bundle. onCreate reads that URL back and finishes if it is absent. It then registers the shared
 * MitaRenService handler, followed by a local one that opens the stored URL on
 * departmentProgramDetail.
 */
package com.melsanor.mitaren.subpage

import android.app.Activity
import android.os.Bundle
import app.flutter4.ResultReplier
import app.router2.FlutterRouter
import com.sankuai.waimai.router.Router
import com.melsanor.activity.web.activity.UmuWebActivity
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity
import com.melsanor.flutter.channel.model.RequestData
import com.melsanor.service.MitaRenService
import flutter.bridge2.ChannelHandler

class MitaRenProgramDetailActivity : FlutterDefaultLifeRecycleProxyActivity() {

    /**
     * Holds the URL checked in onCreate, and the local handler reads it when called.
     */
    private var url = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val map = intent.getBundleExtra("map")
        val url = map?.getString("KEY_URL")
        // A missing bundle, a missing key or an empty string all finish the activity before any
        // handler is registered.
        if (url== null || url.isEmpty()) {
            finish()
            return
        }
        this.url = url

        // 处理Flutter部门作业详情
        channelHandler.registerHandler(
            (Router.getService(MitaRenService::class.java) as MitaRenService)
                .getFlutterHandler()
        )
        // Handles only departmentProgramDetail by opening the stored URL in UmuWebActivity, and it
        // is registered after the service handler.
        channelHandler.registerHandler(object : ChannelHandler() {
            override fun getMethods(): List<String> {
                return mutableListOf("departmentProgramDetail")
            }

            override fun handle(request: RequestData, response: ResultReplier): Boolean {
                if ("departmentProgramDetail" == request.method) {

                    UmuWebActivity.WebActivityBuilder(
                        this@MitaRenProgramDetailActivity,
                        this@MitaRenProgramDetailActivity.url
                    ).open()
                    return true
                }

                // Other methods go to the base ChannelHandler.
                return super.handle(request, response)
            }
        })
    }

    companion object Navigator {

        fun launch(
            activity: Activity, url: String,
            departmentId: String, projectId: String,
            title: String
        ) {
            val courseDetailMap = Bundle().apply {
                // onCreate expects this key inside the intent's "map" bundle extra.
                putString("KEY_URL", url)
            }
            // The keys here are departmentID, projectID and projectTitle. They are spelled
            // differently from the learning-task report's departmentId, objId and objTitle.
            FlutterRouter.launchPage(
                activity,
                MitaRenProgramDetailActivity::class.java,
                "umu://platformManage/department/dashboard/program/detail", mapOf(
                    "departmentID" to departmentId,
                    "projectID" to projectId,
                    "projectTitle" to title,
                ), 0, courseDetailMap, null
            )
        }
    }
}
