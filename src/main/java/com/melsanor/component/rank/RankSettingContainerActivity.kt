/*
 * Extends the base proxy activity's channel dispatch with one method, which sets an OK result when
 * the caller reports that the hide status changed.
 */
package com.melsanor.component.rank

import android.app.Activity
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity
import com.melsanor.flutter.channel.model.RequestData
import app.flutter4.ResultReplier

class RankSettingContainerActivity : FlutterDefaultLifeRecycleProxyActivity() {

    override fun dispatch(requestData: RequestData, response: ResultReplier): Boolean {
        // Methods the base class handles never reach the check below.
        if (super.dispatch(requestData, response)) {
            return true
        }

        if ("rankingHideMemberSettingChannel" == requestData.method) {
            if (requestData.args != null) {
                // A missing key or a non-Boolean value makes this cast throw.
                val changed = requestData.args!!["hideStatusHasChange"] as Boolean
                if (changed) {
                    setResult(RESULT_OK)
                }
            }
            return true
        }

        return false
    }

    companion object {
        const val DEFAULT_RESULT_CODE = Activity.RESULT_CANCELED
    }

}
