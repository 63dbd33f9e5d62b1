/*
 * Pairs a media Uri with the crop builder used for it.
 */
package com.melsanor.media.pick

import android.net.Uri
import com.melsanor.support.imagehandler.cropper.CropImage

class CropTarget(
    val uri: Uri,
    val cropBuilder: CropImage.ActivityBuilder
)
