/*
 * Carries a caller's settings for one media pick, including crop, count and preselection options.
 */
package com.melsanor.media.pick

import com.melsanor.support.imagehandler.cropper.CropImage

data class PickOptions(
    val orientation: Int? = null,

    val isSinglePick: Boolean = true,

    val maxChooseCount: Int = Int.MAX_VALUE,

    val cropBuilder: CropImage.ActivityBuilder? = null,

    val needCrop: Boolean? = null,

    val takePhotoCropBuilder: CropImage.ActivityBuilder? = null,

    val showCameraInUmuPicker: Boolean = false,

    val forbidEmpty: Boolean = false,

    val openOrigin: Boolean = true,

    val imgUrls: ArrayList<String>? = null,

    val freezePreSelect: Boolean = false
) {
    /**
     * An explicit needCrop wins; otherwise crop when fallback is true or a cropBuilder is set,
     * e.g. needCrop null, fallback false, builder set gives true.
     */
    fun resolveNeedCrop(fallback: Boolean): Boolean {
        return needCrop ?: (fallback || cropBuilder != null)
    }
}
