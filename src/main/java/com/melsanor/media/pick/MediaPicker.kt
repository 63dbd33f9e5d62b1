/*
 * Wires ActivityResultRegistry launchers into image flows: take a photo, crop, pick images, and
 * preview. Each flow ends in onPicked with a list of uris. Android 13 and later use the system
 * photo picker; earlier versions use UmuPickImage. Each result callback launches the next step, so
 * a single system pick runs resolveUri, an optional crop, a preview, then onPicked. PickOptions
 * are read fresh from optionsProvider at every step. pendingUri and maxCount carry state from a
 * launch to its later callback. registerLaunchers must run first, because every launch goes
 * through ?. and does nothing while its launcher is null.
 */
package com.melsanor.media.pick

import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.LifecycleOwner
import com.melsanor.support.imagehandler.cropper.CropImage
import functions.BooleanCallback
import functions.NoArgFunction
import app.lifecycle.ProgressTask

/**
 *  组装拍照、裁剪、系统选图和预览流程
 */
class MediaPicker(
    private val registry: ActivityResultRegistry,
    private val keyPrefix: String?,
    private val optionsProvider: NoArgFunction<PickOptions>,
    private val onPicked: BooleanCallback<List<Uri>>
) {

    // 注册选图结果回调
    private var takePhotoLauncher: ActivityResultLauncher<Int?>? = null
    /**
     * Shared by the camera flow and by deliverResults; its result goes straight to onPicked with
     * no preview step.
     */
    private var cropImageLauncher: ActivityResultLauncher<CropTarget>? = null
    private var pickImageLauncher: ActivityResultLauncher<PickOptions>? = null

    /**
     * Set only by registerSystemLaunchers on Android 13 and later; pickImageLauncher is set only
     * otherwise, so a single pick path is live.
     */
    private var systemPickImageLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null
    private var systemPickMultipleLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null
    /**
     * Crop step of the single-pick path; its result is paired with pendingUri to build the preview
     * request.
     */
    private var cropThenPreviewLauncher: ActivityResultLauncher<CropTarget>? = null
    private var previewImageLauncher: ActivityResultLauncher<PickedImage>? = null
    /**
     * Separate from takePhotoLauncher so its result reaches launchCropTakenPhotoResult rather than
     * startCrop.
     */
    private var takePhotoInPickerLauncher: ActivityResultLauncher<Int?>? = null
    private var cropTakenPhotoLauncher: ActivityResultLauncher<CropTarget>? = null

    // 临时变量
    private var pendingUri: Uri? = null
    /**
     * Set only by launchCropTakenPhoto and never cleared, so isSingleSelect keeps using the last
     * value until the next such call.
     */
    private var maxCount : Int? = null

    /**
     * Must run before the owner reaches STARTED, as ActivityResultRegistry.register with a
     * LifecycleOwner requires; the registrations follow that owner's lifecycle.
     */
    fun registerLaunchers(owner: LifecycleOwner) {
        takePhotoLauncher = registry.register(
            prefixKey("umuTakePhoto"),
            owner,
            UmuTakePhoto()
        ) { uri ->
            startCrop(uri)
        }
        cropImageLauncher = registry.register(
            prefixKey("umuCropImage"),
            owner,
            UmuCropImage()
        ) { uri ->
            deliverResult(uri)
        }

        if (isAndroid13OrLater()) {
            registerSystemLaunchers(owner)
        } else {
            pickImageLauncher =
                registry.register(
                    prefixKey("umuPickImage"),
                    owner,
                    UmuPickImage()
                ) { uris ->
                    onPicked(uris)
                }
        }
    }

    private fun registerSystemLaunchers(owner: LifecycleOwner) {
        // The picked uri passes through resolveUri under ProgressTask.runWithProgress before
        // handlePickedUri chooses crop, preview or direct delivery.
        systemPickImageLauncher =
            registry.register(
                prefixKey("systemPickImage"),
                owner,
                ActivityResultContracts.PickVisualMedia()
            ) { uri ->
                ProgressTask.runWithProgress({ resolveUri(uri) }, { resolved ->
                    handlePickedUri(resolved)
                })
            }
        // Multi-select results are resolved as a batch; deliverResults may still crop when exactly
        // one image came back.
        systemPickMultipleLauncher =
            registry.register(
                prefixKey("systemPickMultipleImage"),
                owner,
                ActivityResultContracts.PickMultipleVisualMedia()
            ) { uris ->
                ProgressTask.runWithProgress({ resolveUris(uris) }, { resolved ->
                    deliverResults(resolved)
                })
            }
        cropThenPreviewLauncher =
            registry.register(
                prefixKey("umuCropImageThenPreview"),
                owner,
                UmuCropImage()
            ) { result ->
                launchPreview(result)
            }
        // Final step of both preview routes: whatever uri the preview returns is what onPicked
        // receives.
        previewImageLauncher =
            registry.register(
                prefixKey("umuPreviewImage"),
                owner,
                UmuPreviewImage()
            ) { final ->
                deliverResult(final)
            }
        takePhotoInPickerLauncher =
            registry.register(
                prefixKey("umuTakePhotoInPicker"),
                owner,
                UmuTakePhoto()
            ) { uri ->
                launchCropTakenPhotoResult(uri)
            }
        // A photo taken inside the picker is cropped with a default CropImage.activity(), not the
        // options' builder.
        cropTakenPhotoLauncher =
            registry.register(
                prefixKey("umuCropTakenPhotoInPicker"),
                owner,
                UmuCropImage()
            ) { result ->
                deliverCroppedPhoto(result)
            }

    }

    /**
     * A non-null fromThirdChoose overrides options.maxChooseCount; for example, options allowing 9
     * with fromThirdChoose 3 gives 3. Before Android 13 the count travels inside a copy of the
     * options; from 13 on it goes into the system request.
     */
    fun launchPicker(fromThirdChoose: Int?) {
        val options = optionsProvider()
        val maxCount = fromThirdChoose ?: options.maxChooseCount
        if (!isAndroid13OrLater()) {
            pickImageLauncher?.launch(options.copy(maxChooseCount = maxCount))
            return
        }

        val normalizedMaxCount = normalizeMaxCount(maxCount)
        // isSinglePick forces the single-image contract whatever the count; otherwise a normalized
        // count of 1 also selects it.
        if (options.isSinglePick || normalizedMaxCount == 1) {
            systemPickImageLauncher?.launch(
                PickVisualMediaRequest(
                    ActivityResultContracts.PickVisualMedia.ImageOnly
                )
            )
        } else {
            systemPickMultipleLauncher?.launch(
                PickVisualMediaRequest(
                    ActivityResultContracts.PickVisualMedia.ImageOnly,
                    normalizedMaxCount
                )
            )
        }
    }

    fun launchTakePhoto(fromThirdChoose: Int?) {
        takePhotoLauncher?.launch(fromThirdChoose)
    }

    /**
     * The count is stored first because the single-or-multiple decision is made later, in the
     * camera result callback.
     */
    fun launchCropTakenPhoto(maxCount: Int?) {
        this.maxCount = maxCount
        takePhotoInPickerLauncher?.launch(null)
    }

    /**
     * Crops only when a photo came back and takePhotoCropBuilder is set; a null capture or a
     * missing builder is delivered directly.
     */
    private fun startCrop(target: Uri?) {
        val options = optionsProvider()
        val cropBuilder = options.takePhotoCropBuilder
        if (target == null || cropBuilder == null) {
            deliverResult(target)
            return
        }
        cropImageLauncher?.launch(CropTarget(target, cropBuilder))
    }

    private fun handlePickedUri(target: Uri?) {
        val options = optionsProvider()
        // resolveNeedCrop(true) gates both crop and preview here; when it is false, the picked
        // image is delivered unchanged.
        if (target == null || !options.resolveNeedCrop(true)) {
            deliverResult(target)
            return
        }
        val cropBuilder = options.cropBuilder
        if (cropBuilder != null) {
            // 先进行裁剪
            pendingUri = target
            // pendingUri must be set before launching, since launchPreview reads it back as the
            // preview's raw source.
            cropThenPreviewLauncher?.launch(CropTarget(target, cropBuilder))
        } else {
            // 无需裁剪，直接预览
            previewImageLauncher?.launch(createPreviewRequest(options, target, target))
        }
    }

    /**
     * listOfNotNull turns null into an empty list, so a cancelled step reaches onPicked as an
     * empty list.
     */
    private fun deliverResult(target: Uri?) {
        onPicked(listOfNotNull(target))
    }

    /**
     * Registry keys must be unique. With keyPrefix "chat", "umuTakePhoto" becomes
     * "chat_umuTakePhoto"; with a null prefix it stays "umuTakePhoto".
     */
    private fun prefixKey(key: String): String {
        return keyPrefix?.let { "${it}_$key" } ?: key
    }

    private fun deliverResults(uris: List<Uri>) {
        val options = optionsProvider()
        val cropBuilder = options.cropBuilder
        // Only a batch of exactly one uri is cropped, gated by resolveNeedCrop(false) rather than
        // true. The crop goes through cropImageLauncher, so no preview follows.
        if(uris.size == 1 && cropBuilder != null && options.resolveNeedCrop(false)) {
            cropImageLauncher?.launch(CropTarget(uris.first(), cropBuilder))
        } else {
            onPicked(uris)
        }
    }

    private fun launchPreview(cropResult: Uri?) {
        // pendingUri is read and cleared at once so it cannot pair with a later crop. If it is
        // missing, or the crop was cancelled, the crop result is delivered without a preview.
        val source = pendingUri
        pendingUri = null

        if (source == null || cropResult == null) {
            deliverResult(cropResult)
            return
        }

        previewImageLauncher?.launch(createPreviewRequest(optionsProvider(), source, cropResult))
    }

    private fun deliverCroppedPhoto(target: Uri?) {
        // In single-select mode the cropped photo is delivered as is. Otherwise it is resolved and
        // passed to deliverResults as a one-item batch, which crops it again when options ask.
        if (target == null || isSingleSelect()) {
            deliverResult(target)
            return
        }
        ProgressTask.runWithProgress({ resolveUris(listOf(target)) }, {
            deliverResults(it)
        })
    }

    private fun launchCropTakenPhotoResult(uri: Uri?) {
        if (uri == null) {
            deliverResult(null)
            return
        }

        val options = optionsProvider()
        // Single select with cropping required reuses handlePickedUri, giving the options' crop
        // builder and a preview.
        if (isSingleSelect() && options.resolveNeedCrop(true)) {
            handlePickedUri(uri)
            return
        }

        cropTakenPhotoLauncher?.launch(CropTarget(uri, CropImage.activity()))
    }

    /**
     * isSinglePick true means single select whatever the count; otherwise the stored maxCount
     * takes precedence over options.maxChooseCount.
     */
    private fun isSingleSelect(): Boolean {
        val options = optionsProvider()
        val maxCount = this.maxCount ?: options.maxChooseCount
        return options.isSinglePick || normalizeMaxCount(maxCount) == 1
    }

    private fun createPreviewRequest(
        options: PickOptions,
        source: Uri,
        current: Uri
    ): PickedImage {
        // rawUri stays the picked image; displayUri is the crop output, or the same uri when no
        // crop ran. cropped is taken from options.openOrigin.
        return PickedImage(
            rawUri = source,
            displayUri = current,
            orientation = options.orientation,
            cropped = options.openOrigin,
            cropBuilder = options.cropBuilder
        )
    }
}
