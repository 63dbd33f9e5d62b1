/*
 * Records one picked image with its two Uris, orientation, crop state and crop builder.
 */
package com.melsanor.media.pick

import android.net.Uri
import com.melsanor.support.imagehandler.cropper.CropImage

class PickedImage(
    val rawUri: Uri,
    val displayUri: Uri,
    val orientation: Int?,
    val cropped: Boolean,
    val cropBuilder: CropImage.ActivityBuilder?
)
