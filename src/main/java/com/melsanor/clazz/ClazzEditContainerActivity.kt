/*
 * Extends the Flutter proxy activity with one extra channel request that opens a class visiting
 * screen and answers the Flutter side when that screen returns. The reply object waits in
 * pendingResponse between dispatch and onActivityResult. The last returned list of visit
 * permission codes is kept and passed into the next request.
 */
package com.melsanor.clazz

import android.app.Activity
import android.content.Intent
import app.flutter4.ResultReplier
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity
import com.melsanor.flutter.channel.model.RequestData
import com.melsanor.util.ActivityNavigator

class ClazzEditContainerActivity : FlutterDefaultLifeRecycleProxyActivity() {

    private var pendingResponse: ResultReplier? = null
    private var visitPermissionCodes: ArrayList<Int>? = null

    override fun dispatch(request: RequestData, response: ResultReplier): Boolean {
        if (super.dispatch(request, response)) {
            return true
        }
        if (request.method == "umu://common/access_permission") {
            val parentId = request.args["parent_id"] as String
            // A missing or non-numeric permission_code falls back to 1, and a number such as 2.0
            // becomes 2.
            val permissionCode = (request.args["permission_code"] as? Number)?.toInt() ?: 1
            pendingResponse = response
            ActivityNavigator.goVisitClazz(this, parentId, permissionCode, visitPermissionCodes, REQUEST_VISIT_CLAZZ)
            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_VISIT_CLAZZ) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val permissionCode = data.getIntExtra("permission_code", 0)
                visitPermissionCodes = data.getIntegerArrayListExtra("visit_permission_code_list")
                pendingResponse?.replyWithData(mapOf("permission_code" to permissionCode))
            } else {
                pendingResponse?.replySuccess()
            }
            pendingResponse = null
        }
    }

    companion object {
        private const val REQUEST_VISIT_CLAZZ = 1001
    }
}
