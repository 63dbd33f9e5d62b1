/*
 * Decides whether a certificate popup appears on a course screen and drives what follows.
 * loadDialogInfo fetches dialog info for the group, stores it in dialogInfo and calls
 * showDialogIfEligible, which checks activity state, the fetched flag and caetCertificateInfo.
 * Unbound users get a completion dialog that leads to the bind screen; users with receiveStatus 1
 * trigger a receive fetch that posts a CaetReceiveEvent and opens the received dialog. That dialog
 * toggles public visibility through a POST to the permission endpoint and exports the certificate
 * as a PDF that is then downloaded. The companion helpers take the Activity as a parameter and
 * hold no presenter state.
 */
package com.melsanor.course.detail.certificate.caet

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import io.reactivex.rxjava3.core.Observable
import com.afollestad.materialdialogs.MaterialDialog
import com.library.util.HostUtil
import com.sankuai.waimai.router.Router
import com.melsanor.R
import com.melsanor.course.detail.certificate.bean.CertificationDialogInfo
import com.melsanor.course.detail.certificate.caet.bean.CaetCertificateInfo
import com.melsanor.course.detail.certificate.caet.bean.CaetReceive
import com.melsanor.course.detail.certificate.caet.bind.CaetBindActivity
import com.melsanor.htmlpicget.model.CynoVelLauncher
import com.melsanor.service.DownloadService
import com.melsanor.support.ui.SwitchView
import app.failure.FailureConsumer
import app.failure.NoOpConsumer
import org.greenrobot.eventbus.EventBus
import cynovel.export.CynoVelExporter
import app.http.callback.RetrofitClient
import io.reactivex.rxjava3.schedulers.Schedulers
import ui.progress.ProgressDialogController
import app.homework.result.ResponseBodyWrapper
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import app.rx.AndroidSchedulers
import java.util.concurrent.TimeUnit
import com.melsanor.i18n.R as I18nR

/**
 * CAET 证书弹窗逻辑：根据 [caetCertificateInfo] 与 [dialogInfo] 判断是否弹出证书相关弹窗。
 */
class CaetCertificatePresenter(
    private val activity: Activity,
    private val groupId: String,
    private val caetCertificateInfo: CaetCertificateInfo,
) {

    /**
     * Stays null until a fetch in loadDialogInfo succeeds; showDialogIfEligible dereferences it
     * with !!, so that method must only run after a successful fetch.
     */
    private var dialogInfo: CertificationDialogInfo? = null

    /**
     * 加载证书弹窗信息，结果写入 [dialogInfo] 后由 [showDialogIfEligible] 判断是否弹窗。
     */
    fun loadDialogInfo() {
        // Only isShow == 1 enables the popup; any other value, such as 0, returns before any
        // network call.
        if (caetCertificateInfo.isShow != 1) {
            return
        }
        // Skips the fetch when a stored result already asks for the dialog; a null dialogInfo or
        // one whose flag is false lets the fetch run again.
        if (dialogInfo?.isShowCertificationDialog() == true) {
            return
        }
        // On success the stored result feeds showDialogIfEligible directly; on failure
        // CertificateErrorHandler returns false from its intercept hook.
        CertificationDialogInfo.fetchDialogInfo(groupId)
            .subscribeBind(object : NoOpConsumer<CertificationDialogInfo>() {
                override fun accept(dialogInfo: CertificationDialogInfo) {
                    super.accept(dialogInfo)
                    // Qualified with this@ because the lambda parameter shadows the field of the
                    // same name.
                    this@CaetCertificatePresenter.dialogInfo = dialogInfo
                    showDialogIfEligible()
                }
            }, CertificateErrorHandler())
    }

    /**
     * CAET 证书弹窗展示控制。
     */
    fun showDialogIfEligible() {
        // Prevents showing a dialog on an activity that is finishing or already destroyed.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        if (!dialogInfo!!.isShowCertificationDialog()) {
            return
        }
        // Checked again because this public method can be called without going through
        // loadDialogInfo.
        if (caetCertificateInfo.isShow != 1) {
            return
        }
        // Binding is checked before receive status, so isBind 0 with receiveStatus 1 shows only
        // the completion dialog.
        if (caetCertificateInfo.isBind == 0) {
            showCompleteCourseDialog(activity, groupId)
            return
        }
        // Bound users with any receiveStatus other than 1 see no dialog.
        if (caetCertificateInfo.receiveStatus == 1) {
            sendCertificate(caetCertificateInfo.email)
        }
    }

    /**
     * 展示 CAET 完成课程提示 Dialog。
     */
    private fun showCompleteCourseDialog(activity: Activity, groupId: String) {
        val completeCourseView = LayoutInflater.from(activity).inflate(R.layout.dialog_caet_complete_course, null)
        completeCourseView.findViewById<CaetCertificateWebView>(R.id.certificate_webview).setData(groupId)
        // Not cancelable, so the dialog closes only through the cancel or receive buttons.
        val d = MaterialDialog.Builder(activity).customView(completeCourseView, false).cancelable(false).show()
        completeCourseView.findViewById<View>(R.id.tv_cancel).setOnClickListener { v ->
            d.dismiss()
        }
        completeCourseView.findViewById<View>(R.id.tv_receive).setOnClickListener { v ->
            d.dismiss()
            // The dialog is dismissed before the bind screen starts, so it does not remain behind
            // it.
            CaetBindActivity.start(activity, groupId)
        }
        // Fires while the dialog is open; CertificateInfoObserver does nothing with the response
        // beyond the base accept.
        requestReceiveStatus(groupId)
    }

    /**
     * 按邮箱领取证书。
     */
    fun sendCertificate(email: String) {
        // Pairs the caller's email with the presenter's own groupId; the email is used only in the
        // hint text and the posted event.
        requestEmailCertificate(activity, groupId, email)
    }

    /**
     * 设置证书公开权限的接口。
     */
    interface CaetPermissionApi {
        /**
         * Form-encoded POST; changePermission sends "1" for public and "2" for private.
         */
        @FormUrlEncoded
        @POST("v1/caet/set-certificate-permission")
        fun setCertificatePermission(
            @Field("id") id: String?,
            @Field("permission") permission: String?
        ): Observable<ResponseBodyWrapper>
    }

    /**
     * CAET 证书辅助能力集合。
     */
    companion object {
        private fun requestReceiveStatus(groupId: String) {
            CertificationDialogInfo.fetchCertificationDialog(groupId)
                .subscribeBind(CertificateInfoObserver(), CaetInfoErrorHandler())
        }

        /**
         * The progress dialog appears only when the activity implements ProgressDialogController;
         * downloadCertificatePdf hides it under the same check.
         */
        fun exportPdf(activity: Activity, groupId: String, caetReceive: CaetReceive) {
            if (activity is ProgressDialogController) {
                activity.getProgressDialog().setContent(activity.getString(I18nR.string.weike_2_video_transforming))
                activity.showProgressDialog()
            }
            // The export result string arrives in the callback and is passed on as the download
            // source.
            CynoVelExporter.exportAndCallback(
                activity,
                CynoVelLauncher.Type.CAET,
                groupId,
                CynoVelLauncher.ExportType.PDF,
                null
            ) { data ->
                downloadCertificatePdf(activity, caetReceive, data)
            }
        }

        /**
         * CAET PDF 生成完成后的下载逻辑。
         */
        private fun downloadCertificatePdf(
            activity: Activity,
            caetReceive: CaetReceive,
            data: String?
        ) {
            if (activity is ProgressDialogController) {
                activity.hideProgressDialog()
            }
            // A null or empty result skips the download; the progress dialog has already been
            // hidden either way.
            if (!TextUtils.isEmpty(data)) {
                // For example, caetNumber "A1" gives the file name "A1.pdf".
                val fileName: String = caetReceive.caetNumber + ".pdf"
                // The !! throws if no DownloadService is registered with the router.
                val downloadService: DownloadService = Router.getService(DownloadService::class.java)!!
                downloadService.download(activity, data, fileName)
            }
        }

        /**
         * 拉取领取结果，成功后发送领取事件并展示已领取弹窗。
         */
        fun requestEmailCertificate(activity: Activity, groupId: String, email: String) {
            // EmptyErrorHandler overrides nothing, so failures get FailureConsumer's default
            // handling and no dialog opens.
            CaetReceive.fetchCaetReceive(groupId).subscribeBind(
                CaetReceiveObserver(groupId, email, activity),
                EmptyErrorHandler()
            )
        }

        /**
         * 已领取 CAET 的证书展示弹窗。
         */
        fun showReceivedDialog(activity: Activity, groupId: String, email: String, caetReceive: CaetReceive) {
            val receiveView = LayoutInflater.from(activity).inflate(R.layout.dialog_caet_received, null)
            receiveView.findViewById<CaetCertificateWebView>(R.id.certificate_webview).setData(groupId)
            receiveView.findViewById<TextView>(R.id.tv_hint).text = activity.getString(I18nR.string.caet_received_dialog_hint, email)
            val publicSwitch = receiveView.findViewById<SwitchView>(R.id.switch_public)
            // Only the exact string "2" counts as private; any other value, including null, shows
            // the switch as open.
            val isPublic: Boolean = "2" != caetReceive.permission
            publicSwitch.setOpened(isPublic)
            // The listener keeps caetReceive so toggles can send its id to the permission
            // endpoint.
            publicSwitch.setOnStateChangedListener(PublicSwitchListener(publicSwitch, caetReceive))
            val d = MaterialDialog.Builder(activity).customView(receiveView, false).cancelable(false).show()
            receiveView.findViewById<View>(R.id.tv_ok).setOnClickListener { v ->
                d.dismiss()
            }
            receiveView.findViewById<View>(R.id.tv_download).setOnClickListener { v ->
                exportPdf(activity, groupId, caetReceive)
            }
            // Sends the same status request as the completion dialog, again with a response that
            // is not used.
            requestReceiveStatus(groupId)
        }

        /**
         * Only delegates to the base accept; the response body is not read.
         */
        private class CertificateInfoObserver : NoOpConsumer<ResponseBodyWrapper>() {
            override fun accept(wrapper: ResponseBodyWrapper) {
                super.accept(wrapper)
            }
        }

        /**
         * Its intercept hook always returns false.
         */
        private class CaetInfoErrorHandler : FailureConsumer() {
            override fun onInterceptHandleException(throwable: FailureConsumer.ErrorInfoBean): Boolean {
                return false
            }
        }

        private class CaetReceiveObserver(
            private val groupId: String,
            private val email: String,
            private val activity: Activity
        ) : NoOpConsumer<CaetReceive>() {
            override fun accept(caetReceive: CaetReceive) {
                super.accept(caetReceive)
                // The event is posted before the dialog is shown, so subscribers learn of the
                // receive even when the dialog cannot appear.
                EventBus.getDefault().post(CaetReceiveEvent(groupId, email))
                showReceivedDialog(activity, groupId, email, caetReceive)
            }
        }

        private class EmptyErrorHandler : FailureConsumer()

        /**
         * 证书公开开关切换监听。
         */
        private class PublicSwitchListener(
            private val publicSwitch: SwitchView,
            private val caetReceive: CaetReceive
        ) : SwitchView.SwitchStateListener {
            override fun toggleToOff(view: SwitchView) {
                // The switch moves at once; the request result later confirms or reverts it.
                publicSwitch.setOpened(false)
                changePermission(view, false)
            }

            override fun toggleToOn(view: SwitchView) {
                publicSwitch.setOpened(true)
                changePermission(view, true)
            }

            private fun changePermission(view: SwitchView, isPublic: Boolean) {
                // Touch stays disabled until success, error or timeout restores it, which blocks
                // overlapping requests.
                view.setTouchable(false)
                RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                    .getService(CaetPermissionApi::class.java)
                    .setCertificatePermission(caetReceive.id, if (isPublic) "1" else "2")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .timeout(
                        5L,
                        TimeUnit.SECONDS,
                        AndroidSchedulers.mainThread()
                    ) {
                        // After 5 seconds with no response, this fallback source runs on the main
                        // thread, reverting the switch and re-enabling touch; it emits nothing, so
                        // neither consumer below is called.
                        view.setOpened(!isPublic)
                        view.setTouchable(true)
                    }
                    .subscribeBind(PermissionUpdateObserver(view, isPublic), PermissionErrorHandler(view, isPublic))
            }

            private class PermissionUpdateObserver(
                private val publicSwitch: SwitchView,
                private val isPublicAction: Boolean
            ) : NoOpConsumer<ResponseBodyWrapper>() {
                override fun accept(b: ResponseBodyWrapper) {
                    super.accept(b)
                    // On success the switch is set to the requested state and touch is restored.
                    publicSwitch.setOpened(isPublicAction)
                    publicSwitch.setTouchable(true)
                }
            }

            private class PermissionErrorHandler(
                private val publicSwitch: SwitchView,
                private val isPublicAction: Boolean
            ) : FailureConsumer() {
                override fun onInterceptHandleException(throwable: FailureConsumer.ErrorInfoBean): Boolean {
                    // On failure the switch goes back to its previous state before the base
                    // handler runs.
                    publicSwitch.setOpened(!isPublicAction)
                    publicSwitch.setTouchable(true)
                    return super.onInterceptHandleException(throwable)
                }
            }
        }
    }

    /**
     * Used by loadDialogInfo; returning false from the intercept hook is its only behaviour.
     */
    private class CertificateErrorHandler : FailureConsumer() {
        override fun onInterceptHandleException(throwable: FailureConsumer.ErrorInfoBean): Boolean {
            return false
        }
    }

}
