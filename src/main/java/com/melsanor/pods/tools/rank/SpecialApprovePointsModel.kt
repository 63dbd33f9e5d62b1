/*
 * Sends an add-or-subtract points request for one student in a group and writes the returned
 * totals into the shared StudentIntegral. requestAddPoints builds an ApiGroupRankPointsAdd body
 * from the group id, the student id, the amount and the operation, and passes it to ApiAgent with
 * a PointsAddCallback. The callback forwards start and end to the caller, updates data on success
 * and then notifies, and reports only two specific error codes as failures.
 */
package com.melsanor.pods.tools.rank

import com.melsanor.http.api.body.ApiGroupRankPointsAdd
import com.melsanor.model.StudentIntegral
import com.melsanor.support.networklib.api.ApiAgent
import com.melsanor.support.networklib.api.ApiCallback
import com.melsanor.support.networklib.api.ApiObj

class SpecialApprovePointsModel(
    val data: StudentIntegral,
    private val groupId: String,
) {

    class PointsAddCallback(
        private val onStart: () -> Unit,
        private val onFailed: () -> Unit,
        private val model: SpecialApprovePointsModel,
        private val onPointsChanged: () -> Unit,
        private val onEnd: () -> Unit
    ) : ApiCallback() {

        override fun start() {
            onStart.invoke()
        }

        override fun end() {
            onEnd.invoke()
        }

        override fun failure(errorCode: String, errorMessage: String, data: String) {
            // Only these two codes reach onFailed and the error dialog; any other failure is
            // passed over without telling the user.
            when (errorCode) {
                "60010", "60011" -> {
                    onFailed.invoke()
                }
                else -> {
                    // ignore
                }
            }
        }

        /**
         * Empty override so this request shows no toast from the callback.
         */
        override fun onToast(code: Int, message: String?) {
            return
        }

        override fun success(errorCode: String, errorMessage: String, apiObj: ApiObj<*>) {
            val apiBody = apiObj.apiBody
            // A body of any other type is ignored, so neither data nor onPointsChanged is touched.
            if (apiBody !is ApiGroupRankPointsAdd) {
                return
            }
            val response = apiBody.response!!

            // Changes the same StudentIntegral instance the view model reads, so the display text
            // and the MINUS cap show the new totals before onPointsChanged runs.
            model.data.apply {
                this.total_points = response.totalPoints
                this.specialApprovePoints = response.specialApprovePoints
                onPointsChanged.invoke()
            }
        }
    }

    fun requestAddPoints(
        points: String, op: ApiGroupRankPointsAdd.Operation,
        onStart: () -> Unit, onEnd: () -> Unit, onPointsChanged: () -> Unit,
        onFailed: () -> Unit
    ) {
        ApiAgent.request(
            ApiGroupRankPointsAdd(groupId, data.student_id, points, op).buildApiObj(),
            PointsAddCallback(onStart, onFailed, this, onPointsChanged, onEnd)
        )
    }
}
