/*
 * Offers gallery picking and photo taking, keeping every setting in mutable fields that a caller
 * may change between launches. Each launch asks currentOptions for a fresh PickOptions, so a
 * setter takes effect from the next launch on. All results go to the one callback given at
 * construction, including the empty list sent when the chooser dialog is dismissed. onCreate
 * registers the MediaPicker launchers, so this object is added as a lifecycle observer before
 * launching.
 */
package com.melsanor.media.pick

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.melsanor.support.imagehandler.cropper.CropImage
import app.dialog3.ClickThrottle

class WebViewPhotoPicker(
    registry: ActivityResultRegistry,
    tag: String,
    private val activityResultCallback: ActivityResultCallback<List<Uri>>
) : DefaultLifecycleObserver {
    private var original = false
    private var cropBuilder: CropImage.ActivityBuilder? = null
    private var compress: Boolean? = null
    private var camera = false
    private var enabled = true
    /**
     * When setLimit is never called, there is no practical cap.
     */
    private var limit = Int.MAX_VALUE

    private val flow = MediaPicker(
        registry, tag,
        optionsProvider = { this.currentOptions() },
        onPicked = { uris -> activityResultCallback.onActivityResult(uris) }
    )

    /**
     * Fields do not map by name: enabled becomes isSinglePick, compress becomes needCrop, and
     * cropBuilder serves as both the picker crop and the take-photo crop.
     */
    private fun currentOptions(): PickOptions = PickOptions(
        isSinglePick = enabled,
        maxChooseCount = limit,
        takePhotoCropBuilder = cropBuilder,
        needCrop = compress,
        cropBuilder = cropBuilder,
        showCameraInUmuPicker = camera,
        openOrigin = original
    )

    fun pickImageDefault() {
        pickImage()
    }

    fun pickImage(requestCode: Int? = null) {
        // A camera-or-gallery dialog comes first only on Android 13 or later with setCamera(true).
        // The camera choice is throttled under the same key as takePhoto, while the gallery choice
        // is not throttled.
        if (isAndroid13OrLater() && camera) {
            MediaWaySelectDialog.showTakeOrSelect(
                onTake = {
                    if (!ClickThrottle.canClick("WebViewPhotoPicker.takePhoto", 1000)) return@showTakeOrSelect
                    flow.launchTakePhoto(requestCode)
                },
                onSelect = {
                    flow.launchPicker(requestCode)
                },
                onDismiss = {
                    activityResultCallback.onActivityResult(emptyList())
                }
            )
        } else {
            flow.launchPicker(requestCode)
        }
    }

    fun setCropBuilder(cropBuilder: CropImage.ActivityBuilder?) {
        this.cropBuilder = cropBuilder
    }

    fun setOriginal(original: Boolean) {
        this.original = original
    }

    override fun onCreate(owner: LifecycleOwner) {
        flow.registerLaunchers(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    fun setLimit(limit: Int) {
        this.limit = limit
    }

    fun setCompress(compress: Boolean?) {
        this.compress = compress
    }

    fun setCamera(camera: Boolean) {
        this.camera = camera
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun takePhotoDefault() {
        takePhoto()
    }

    fun takePhoto(requestCode: Int? = null) {
        if (!ClickThrottle.canClick("WebViewPhotoPicker.takePhoto", 1000)) return
        flow.launchTakePhoto(requestCode)
    }

    companion object
}
