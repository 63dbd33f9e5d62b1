/*
 * Starts a helper screen that opens the album picker or the camera, crops the chosen image to a
 * fixed aspect ratio, and answers a waiting ResultReplier with the cropped file's path. The
 * replier sits in a companion field, so it outlives recreation of the activity and also works as a
 * lock that allows one pick at a time. Each reply clears that field, so later cancel paths such as
 * onDestroy do nothing.
 */
package com.melsanor.clazz

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.flutter4.ResultReplier
import com.library.base.BaseActivity
import com.melsanor.constants.TeacherUtil
import com.melsanor.media.pick.PhotoPicker
import com.melsanor.support.imagehandler.cropper.CropImage
import com.melsanor.support.imagehandler.cropper.CropImageView

/**
 * 在相机/相册选图并裁剪后，将封面结果返回给等待中的响应。
 */
class CoverPickHelperActivity : BaseActivity() {

    private lateinit var photoPicker: PhotoPicker

    companion object {
        private var pendingResponse: ResultReplier? = null

        private fun onCoverPicked(activity: CoverPickHelperActivity, uri: Uri?) {
            // A null uri, or one with an empty path, counts as a cancellation. The reply is sent
            // before finish, so the cancel in onDestroy finds nothing left to answer.
            if (uri?.path.orEmpty().isNotEmpty()) {
                activity.respondWithCoverUrl(uri!!.path!!)
            } else {
                activity.respondCancelled()
            }
            activity.finish()
        }

        @JvmStatic
        fun startAlbum(context: Context, cropRatioX: Int, cropRatioY: Int, response: ResultReplier) {
            launch(context, cropRatioX, cropRatioY, response, "album")
        }

        @JvmStatic
        fun startCamera(context: Context, cropRatioX: Int, cropRatioY: Int, response: ResultReplier) {
            launch(context, cropRatioX, cropRatioY, response, "camera")
        }

        private fun launch(context: Context, cropRatioX: Int, cropRatioY: Int, response: ResultReplier, action: String) {
            // While another pick is pending, the new caller is answered at once with the same
            // empty map used for a cancellation.
            if (pendingResponse != null) {
                response.replyWithData(emptyMap<String, Any>())
                return
            }
            pendingResponse = response
            val intent = Intent(context, CoverPickHelperActivity::class.java).apply {
                putExtra("action", action)
                putExtra("crop_ratio_x", cropRatioX)
                putExtra("crop_ratio_y", cropRatioY)
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            if (context is Activity) {
                context.overridePendingTransition(0, 0)
            }
        }
    }

    override fun isOrientationLocked(): Boolean {
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.O
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored screen whose reply was already sent or lost has nobody to answer, so it
        // closes.
        if (savedInstanceState != null && pendingResponse == null) {
            finish()
            return
        }

        // The picker is rebuilt on every creation, restores included, so its result callbacks stay
        // registered with activityResultRegistry; only a fresh start launches a new pick below.
        val builder = PhotoPicker.SingleBuilder(activityResultRegistry) { uri ->
            onCoverPicked(this, uri)
        }
        builder.setEntryType(PhotoPicker.TakePhotoEntryType.PickerOuter)
        builder.setCropBuilder(buildCropActivityBuilder())

        photoPicker = builder.createPicker()
        lifecycle.addObserver(photoPicker)

        if (savedInstanceState != null) return

        val action = intent.getStringExtra("action")
        if (action != "album" && action != "camera") {
            respondCancelled()
            finish()
            return
        }

        // Added after the picker's own observer, so the picker gets its onCreate before the pick
        // is launched.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                if (action == "album") {
                    photoPicker.pickImage()
                } else {
                    photoPicker.takePhoto()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a real close answers as cancelled; destruction for a configuration change leaves
        // the reply pending for the recreated screen.
        if (isFinishing) {
            respondCancelled()
        }
    }

    private fun respondWithCoverUrl(coverUrl: String) {
        pendingResponse?.replyWithData(mapOf("cover_url" to coverUrl))
        pendingResponse = null
    }

    private fun respondCancelled() {
        pendingResponse?.replyWithData(emptyMap<String, Any>())
        pendingResponse = null
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    private fun buildCropActivityBuilder(): CropImage.ActivityBuilder {
        val ratio = getCropRatio()
        return CropImage.activity()
            .setAutoZoomEnabled(true)
            .setCropShape(CropImageView.CropShape.RECTANGLE)
            .setAspectRatio(ratio[0], ratio[1])
            .setFixAspectRatio(true)
            .setGuidelines(CropImageView.Guidelines.ON_TOUCH)
    }

    /**
     * Both extras must be positive: 16 and 9 give a 16:9 crop, while a zero or missing value in
     * either one uses the width and height from TeacherUtil.getImageCoverParam.
     */
    private fun getCropRatio(): IntArray {
        val x = intent.getIntExtra("crop_ratio_x", 0)
        val y = intent.getIntExtra("crop_ratio_y", 0)
        if (x > 0 && y > 0) return intArrayOf(x, y)
        val param = TeacherUtil.getImageCoverParam(this)
        return intArrayOf(param.w, param.h)
    }
}
