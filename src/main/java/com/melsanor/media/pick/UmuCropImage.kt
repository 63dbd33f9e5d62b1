/*
 * Activity result contract that opens CropImageActivity on the target image, configured by the
 * target's crop builder, and returns the Uri of the cropped image.
 */
package com.melsanor.media.pick

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import com.melsanor.business.common.crop.CropImageActivity
import com.melsanor.support.imagehandler.cropper.CropImage

class UmuCropImage : ActivityResultContract<CropTarget, Uri?>() {
    override fun createIntent(context: Context, input: CropTarget): Intent {
        return input.cropBuilder
            .source(input.uri)
            .getIntent(context, CropImageActivity::class.java)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        // A cancel or any other non-OK code yields null, and so does an OK result that carries no
        // crop data.
        if (resultCode != Activity.RESULT_OK) {
            return null
        }
        return CropImage.getActivityResult(intent)?.uri
    }
}
