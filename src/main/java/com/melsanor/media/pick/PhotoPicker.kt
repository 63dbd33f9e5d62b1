/*
 * Wraps a MediaPicker so a screen can choose gallery images or take a photo, with options fixed by
 * a builder. MultiBuilder and SingleBuilder collect their settings through BaseBuilder, turn them
 * into one PickOptions with buildOptions, and create the picker. SingleBuilder narrows the picked
 * list to its first Uri. onCreate is the only place that calls registerLaunchers, so the picker is
 * added as a lifecycle observer before anything is launched. The options are read through a lambda
 * at launch time, so setLimit affects the next launch.
 */
package com.melsanor.media.pick

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.melsanor.support.imagehandler.cropper.CropImage
import app.dialog3.ClickThrottle

/**
 * The constructor is private, so only the builders below create instances.
 */
class PhotoPicker private constructor(registry: ActivityResultRegistry, key: String?, private val entryType: TakePhotoEntryType, private var options: PickOptions, block: (List<Uri>) -> Unit) : DefaultLifecycleObserver {
    private val multiPicker = MediaPicker(registry, key,
        optionsProvider = { this.options },
        onPicked = block
    )

    /** The most images the next pick may choose. */
    fun setLimit(limit: Int) {
        // PickOptions is replaced with a copy instead of being changed in place. The
        // optionsProvider lambda reads this field on each launch, so after setLimit(3) the next
        // pick allows 3 images.
        options = options.copy(maxChooseCount = limit)
    }

    fun pickImageDefault() {
        pickImage()
    }

    fun pickImage(requestCode: Int? = null) {
        // A repeated call with the same key inside the throttle's 1000 window returns without
        // doing anything. This key differs from the take-photo key, so picking and taking are
        // throttled separately.
        if (!ClickThrottle.canClick("PhotoPicker.selectImage", 1000)) return
        // The user first chooses between camera and gallery only on Android 13 or later with entry
        // type PickerInner; every other case opens the picker directly. The camera choice goes
        // through takePhoto and its own throttle, while the gallery choice launches without one.
        if (isAndroid13OrLater() && entryType == TakePhotoEntryType.PickerInner) {// 添加拍照入口
            MediaWaySelectDialog.showTakeOrSelect(
                onTake = {
                    takePhoto()
                },
                onSelect = {
                    multiPicker.launchPicker(requestCode)
                }
            )
            return
        }
        multiPicker.launchPicker(requestCode)
    }

    fun takePhotoDefault() {
        takePhoto()
    }

    fun takePhoto(requestCode: Int? = null) {
        if (!ClickThrottle.canClick("PhotoPicker.takePhoto", 1000)) return
        multiPicker.launchTakePhoto(requestCode)
    }

    override fun onCreate(owner: LifecycleOwner) {
        multiPicker.registerLaunchers(owner)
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

    class MultiBuilder(
        private val registry: ActivityResultRegistry,
        private val activityResultCallback: ActivityResultCallback<List<Uri>>
    ) : BaseBuilder<MultiBuilder>() {

        /**
         * When setLimit is never called, there is no practical cap.
         */
        private var limit = Int.MAX_VALUE
        private var imgUrls: ArrayList<String>? = null
        private var freezePreSelect = false

        fun setLimit(limit: Int): MultiBuilder {
            this.limit = limit
            return this
        }

        fun createPicker(): PhotoPicker {
            return PhotoPicker(
                registry,
                getTag(),
                getEntryType(),
                buildOptions(
                    isSinglePick = false,
                    maxChooseCount = limit,
                    imgUrls = imgUrls,
                    freezePreSelect = freezePreSelect
                )
            ) { uris ->
                activityResultCallback.onActivityResult(uris)
            }
        }
    }

    class SingleBuilder(
        private val registry: ActivityResultRegistry,
        private val activityResultCallback: ActivityResultCallback<Uri?>
    ) : BaseBuilder<SingleBuilder>() {

        fun createPicker(): PhotoPicker {
            return PhotoPicker(
                registry,
                getTag(),
                getEntryType(),
                buildOptions(
                    isSinglePick = true,
                    maxChooseCount = 1,
                    imgUrls = null,
                    freezePreSelect = false
                )
            ) { uris ->
                activityResultCallback.onActivityResult(uris.firstOrNull())
            }
        }
    }

    abstract class BaseBuilder<B : BaseBuilder<B>> {
        private var tag: String? = null
        private var entryType = TakePhotoEntryType.None  // 默认不显示拍照通道
        private var selectedIndex: Int? = null
        private var cropBuilder: CropImage.ActivityBuilder? = null
        private var openOrigin = false
        private var showCameraInUmuPicker: Boolean? = null
        private var needCompress = true

        fun setCropBuilder(cropBuilder: CropImage.ActivityBuilder?): B {
            this.cropBuilder = cropBuilder
            // This unchecked cast holds only when each subclass passes itself as B, as
            // MultiBuilder and SingleBuilder do.
            return this as B
        }

        fun setOriginal(): B {
            openOrigin = true
            return this as B
        }

        fun setCamera(show: Boolean): B {
            showCameraInUmuPicker = show
            return this as B
        }

        fun setCompress(compress: Boolean): B {
            needCompress = compress
            return this as B
        }

        fun buildOptions(
            isSinglePick: Boolean,
            maxChooseCount: Int,
            imgUrls: ArrayList<String>?,
            freezePreSelect: Boolean
        ): PickOptions {
            // For example, entry type PickerInner on Android 13 or later without setCropBuilder
            // gives showCameraInUmuPicker = true and a default CropImage.activity() crop builder.
            // With entry type None, the crop builder stays as setCropBuilder left it, possibly
            // null. The value from setCamera travels as needCrop, and the value from setCompress
            // travels as forbidEmpty.
            val isAddCamera = entryType == TakePhotoEntryType.PickerInner
            return PickOptions(
                orientation = selectedIndex,
                isSinglePick = isSinglePick,
                maxChooseCount = maxChooseCount,
                takePhotoCropBuilder = cropBuilder,
                needCrop = showCameraInUmuPicker,
                cropBuilder = cropBuilder ?: if (isAndroid13OrLater() && isAddCamera) CropImage.activity() else null,
                showCameraInUmuPicker = isAddCamera,
                openOrigin = openOrigin,
                forbidEmpty = needCompress,
                imgUrls = imgUrls,
                freezePreSelect = freezePreSelect
            )
        }

        fun getTag(): String? {
            return tag
        }

        fun setTag(tag: String): B {
            this.tag = tag
            return this as B
        }

        internal fun getEntryType(): TakePhotoEntryType {
            return entryType
        }

        fun setEntryType(takePhotoEntryType: TakePhotoEntryType): B {
            entryType = takePhotoEntryType
            return this as B
        }
    }

    enum class TakePhotoEntryType {
        None,
        PickerOuter,
        PickerInner
    }

    companion object
}
