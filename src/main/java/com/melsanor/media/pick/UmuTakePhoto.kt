/*
 * Contract that starts a camera record screen in photo mode and returns the captured image as a
 * Uri.
 */
package com.melsanor.media.pick

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import com.melsanor.foundation.framework.DisplaySize
import com.melsanor.support.camera.record.RecordAutoActivity
import com.melsanor.support.camera.record.RecordHorizontalActivity
import com.melsanor.support.camera.record.RecordVerticalActivity

class UmuTakePhoto : ActivityResultContract<Int?, Uri?>() {
    override fun createIntent(context: Context, orientation: Int?): Intent {
        val com = Intent()
        // The numbering here differs from UmuPreviewImage: a compact display defaults to 2, the
        // vertical screen, and a larger display defaults to 0, which reaches RecordAutoActivity.
        val o = orientation ?: if (DisplaySize.isCompact()) 2 else 0
        // 1 = horizontal, 2 = vertical
        val clz = when (o) {
            1 -> RecordHorizontalActivity::class.java
            2 -> RecordVerticalActivity::class.java
            else -> RecordAutoActivity::class.java
        }
        com.setClass(context, clz)
        // The resolved number is sent instead of the nullable input, so the screen always receives
        // the value that selected it.
        com.putExtra("orientation", o)
        com.putExtra("shot", true)
        return com
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        return if (resultCode == Activity.RESULT_OK) FileUriUtils.fromPath(intent?.getStringExtra("SYSTEM_CAMERA_IMAGE")) else null
    }
}
