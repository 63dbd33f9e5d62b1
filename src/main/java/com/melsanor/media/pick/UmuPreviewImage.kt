/*
 * Contract that opens a preview screen for a picked image and returns the Uri of the path the
 * screen sends back. It chooses the vertical, horizontal or general preview activity from an
 * orientation number.
 */
package com.melsanor.media.pick

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import com.melsanor.activity.common.photo.select.PhotoChoosePreviewActivity
import com.melsanor.activity.common.photo.select.PhotoChoosePreviewHorizontalActivity
import com.melsanor.activity.common.photo.select.PhotoChoosePreviewVerticalActivity
import com.melsanor.foundation.framework.DisplaySize

class UmuPreviewImage : ActivityResultContract<PickedImage, Uri?>() {
    override fun createIntent(context: Context, input: PickedImage): Intent {
        // Without an explicit orientation, a compact display gets 0, the vertical preview. Any
        // other display gets 2, which falls through to the general PhotoChoosePreviewActivity.
        val o = input.orientation ?: if (DisplaySize.isCompact()) 0 else 2

        // 0 = vertical, 1 = horizontal
        val clz = when (o) {
            0 -> PhotoChoosePreviewVerticalActivity::class.java
            1 -> PhotoChoosePreviewHorizontalActivity::class.java
            else -> PhotoChoosePreviewActivity::class.java
        }
        return Intent(context, clz).apply {
            // The extra named openOrigin carries the cropped flag.
            putExtra("openOrigin", input.cropped)
            putExtra("rawPath", input.rawUri.path)
            putExtra("cropPath", input.displayUri.path)
            putExtra("cropBuilder", input.cropBuilder)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        // A non-OK result gives null without reading the intent.
        return if (resultCode == Activity.RESULT_OK) {
            FileUriUtils.fromPath(PhotoChoosePreviewActivity.getPathExtra(intent))
        } else {
            null
        }
    }
}
