/*
 * Shows the group introduction Flutter page. On API 26 it turns off the portrait lock. When the
 * page sends "goCourseInfoPage" and the base class has not already handled it, the activity closes
 * with result code 100.
 */
package com.melsanor.activity.course.display.detail

import android.os.Build
import app.flutter4.ResultReplier
import com.melsanor.business.common.activity.FlutterDefaultLifeRecycleProxyActivity
import com.melsanor.flutter.channel.model.RequestData

class GroupIntroductionActivity : FlutterDefaultLifeRecycleProxyActivity() {
    override fun shouldLockPortrait(): Boolean {
        // Android O设备上禁止强制横竖屏
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return false
        }
        return true
    }

    override fun dispatch(data: RequestData?, response: ResultReplier?): Boolean {
        // The base class gets the first chance at each call; only calls it rejects reach the when.
        if (super.dispatch(data, response)) {
            return true
        }
        when (data?.method) {
            "goCourseInfoPage" -> {
                setResult(100)
                finish()
                return true
            }
            else -> {
                // This also covers a null request, because data?.method is then null.
                return false
            }
        }
    }
}
