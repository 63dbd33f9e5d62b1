/*
 * Contract that turns PickOptions into a PhotoChooseActivity launch intent and reads the chosen
 * image paths back as Uris.
 */
package com.melsanor.media.pick

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import com.melsanor.activity.common.photo.select.PhotoChooseActivity

class UmuPickImage : ActivityResultContract<PickOptions, List<Uri>>() {
    override fun createIntent(context: Context, input: PickOptions): Intent {
        val builder = PhotoChooseActivity.ChooseIntentBuilder()
            .setSingle(input.isSinglePick)
            .setMaxCount(input.maxChooseCount)
            .setCropBuilder(input.cropBuilder)
            .setShowCamera(input.showCameraInUmuPicker)
            .setNext(input.forbidEmpty)
            .setFreezePreSelect(input.freezePreSelect)
            .setOpenOrigin(input.openOrigin)
            .setImgUrls(input.imgUrls)
        // Orientation and needCrop are passed only when they are set; a null skips that setter
        // call.
        input.orientation?.let { builder.setOrientation(it) }
        input.needCrop?.let { builder.setNeedCrop(it) }

        return builder.buildIntent(context)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> {
        if (resultCode == Activity.RESULT_OK && intent != null) {
            // A cancel, a null intent or a missing path list all give an empty list. Paths that
            // FileUriUtils.fromPath cannot turn into a Uri are dropped, so the result can be
            // shorter than the path list.
            val resultImgUrls = intent.getStringArrayListExtra(PhotoChooseActivity.resultImgUrlsKey) ?: return emptyList()
            return resultImgUrls.mapNotNull { FileUriUtils.fromPath(it) }
        }
        return emptyList()
    }
}
