/*
 * Flutter-hosted preview page for a group's certificates. launch opens it with the group id and
 * the type codes of the given certificate types. dispatch takes over the saveCertificatePic call
 * and sends every other method to the base activity. A save first requests album write access,
 * then loads picUrl through the cached image loader. It then shows a failure or success toast and
 * replies success to Flutter whether or not the save worked.
 */
package com.melsanor.course.detail.certificate

import android.content.Context
import android.text.TextUtils
import app.flutter4.ResultReplier
import com.library.util.ToastUtil
import com.melsanor.base.FlutterTransparentActivity
import com.melsanor.course.detail.certificate.common.CertificateType
import com.melsanor.flutter.channel.model.RequestData
import com.melsanor.i18n.R
import com.melsanor.util.AudioDurationHelper
import com.melsanor.util.ImageUtil2
import app.router2.FlutterRouter

class GroupCertificatePreviewActivity : FlutterTransparentActivity() {
    companion object {
        fun launch(context: Context, groupId: String, certificateTypes: List<CertificateType>) {
            val arguments = mapOf(
                "groupId" to groupId,
                "certList" to certificateTypes.map { it.type }.toList(),
            )

            FlutterRouter.launchPageForResult(
                context,
                GroupCertificatePreviewActivity::class.java,
                "umu://course/certificate/preview",
                arguments,
                0,
                null
            )
        }

        private fun handleSaveCertificatePic(activity: GroupCertificatePreviewActivity, data: RequestData, response: ResultReplier) {
            // picUrl is read as a nullable String, so a missing key reaches saveImage as null and
            // is reported as a failure.
            activity.saveImage(data.args["picUrl"] as String?) { completeResponse(response) }
        }

        private fun showSaveResult(activity: GroupCertificatePreviewActivity, executor: Runnable, path: Any?) {
            // A null or empty path from the image loader means the picture was not saved.
            var message = if (TextUtils.isEmpty(path as String?)) {
                activity.getString(R.string.share_save_failure)
            } else {
                activity.getString(R.string.save_photo_successful)
            }

            ToastUtil.showText(message)
            // Running the executor here completes the Flutter reply after the toast.
            executor.run()
        }

        private fun completeResponse(response: ResultReplier) {
            response.replySuccess()
        }
    }

    fun saveImage(url: String?, executor: Runnable) {
        // Without a URL, the failure toast is shown and the executor runs at once, so the Flutter
        // call still gets its reply.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showText(getString(R.string.share_save_failure))
            executor.run()
            return
        }

        ImageUtil2.loadCachedImageDefault(this.getActivity(), url) { path -> showSaveResult(this@GroupCertificatePreviewActivity, executor, path) }
    }

    override fun dispatch(request: RequestData, response: ResultReplier): Boolean {
        if (request.method == "saveCertificatePic") {
            // Returning true marks the call as handled before the permission callback fires; the
            // reply is sent later from that callback.
            AudioDurationHelper.requestAlbumWrite(this, true) { handleSaveCertificatePic(this@GroupCertificatePreviewActivity, request, response) }
            return true
        } else {
            return super.dispatch(request, response)
        }
    }
}
