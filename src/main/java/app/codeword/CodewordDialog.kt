/*
 * Shows a modal dialog over the current top activity, built from CodewordCommonData: icon, type
 * label, title, description and an optional action button. show() reports through DialogCallback:
 * onCancel when there is nothing to show or no activity, onShown after display, onError if
 * building throws, and onDismiss from the dialog's dismiss listener. The action button dismisses
 * the dialog and hands the data's QR code string to QrCodeHandler. While the handler works, the
 * activity's progress bar stays up until the handler's callback reaches hideActivityProgress.
 */
package app.codeword

import android.app.Activity
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.source.AuthGatewayFactory
import app.util.ListUtil
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.library.base.XApplication
import com.melsanor.R
import imageload.ImageLoadRequestBuilder
import qrcode.QrCodeHandler
import ui.progress.ProgressIndicator

/**
 * 兑换码/口令跳弹框
 */
class CodewordDialog {


    /**
     * Hooks reported by show(); onDismiss fires for both the close icon and the action button,
     * since each of them dismisses the dialog.
     */
    interface DialogCallback {
        fun onShown()
        fun onCancel()
        fun onDismiss()
        fun onError(throwable: Throwable)
    }

    /**
     * Null or empty text hides the view; gone picks GONE, which frees the space, over INVISIBLE,
     * which keeps it, so the type label keeps its slot while title and description collapse.
     */
    fun bindText(tv: TextView, text: CharSequence?, gone: Boolean) {
        if (text.isNullOrEmpty()) {
            tv.visibility = if (gone) View.GONE else View.INVISIBLE
        } else {
            tv.visibility = View.VISIBLE
            tv.text = text
        }
    }

    fun showQrCode(activity: Activity, qrUrl: String) {
        // When ListUtil.isEmpty accepts the URL nothing happens, so the progress bar is never
        // shown without a later hide.
        if (ListUtil.isEmpty(qrUrl)) {
            return
        }

        activity.let {
            if (it is ProgressIndicator) {
                it.showProgressBar()
            }
        }

        // 获取二维码
        QrCodeHandler.handleQrScan(activity, qrUrl, { ret ->
            hideActivityProgress(activity, ret)
        })
    }

    fun show(commonData: CodewordCommonData, callback: DialogCallback?) {
        // Proceeds if title or content is non-empty per ListUtil.isEmpty; with both empty no
        // dialog is built and the caller gets onCancel.
        if (!(ListUtil.isEmpty(commonData.title) && ListUtil.isEmpty(commonData.content))) {
            try {
                val activity = XApplication.getInstance().topActivity
                // With no foreground activity to attach to, this counts as a cancel rather than an
                // error.
                if (activity == null) {
                    callback?.onCancel()
                    return
                }

                val dialogView = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_codeword_common, null)

                val dialog = MaterialDialog.Builder(activity)
                    .customView(dialogView, false)
                    .dismissListener { di: DialogInterface ->
                        callback?.onDismiss()
                    }
                    .build()

                val ivType = dialogView.findViewById<TextView>(R.id.tv_type)
                val tvTitle = dialogView.findViewById<TextView>(R.id.tv_title)
                val tvDesc = dialogView.findViewById<TextView>(R.id.tv_details)
                val btnGo = dialogView.findViewById<TextView>(R.id.bt_go)
                val ivCodeword = dialogView.findViewById<ImageView>(R.id.iv_type)
                val ivClose = dialogView.findViewById<View>(R.id.iv_cancel)

                var icon: String? = commonData.icon
                // An empty icon string is treated like null, so the image view is hidden instead
                // of loading an empty URL.
                if (icon != null && icon.length <= 0) {
                    icon = null
                }
                if (icon != null) {
                    ivCodeword.visibility = View.VISIBLE
                    AuthGatewayFactory.create().loadImage(
                        ImageLoadRequestBuilder().setContext(ivCodeword.context)
                            .setUrl(icon)
                            .setDiskCacheStrategy(DiskCacheStrategy.ALL)
                            .setTarget(ivCodeword)
                    )
                } else {
                    ivCodeword.visibility = View.GONE
                }

                bindText(ivType, commonData.typeTitle, false)
                bindText(tvTitle, commonData.title, true)
                bindText(tvDesc, commonData.content, true)

                var btnTitle: CharSequence? = commonData.btnTitle
                // Same empty-to-null rule as the icon: an empty button title hides the button.
                if (btnTitle != null && btnTitle.length <= 0) {
                    btnTitle = null
                }
                if (btnTitle != null) {
                    btnGo.visibility = View.VISIBLE
                    btnGo.text = btnTitle
                } else {
                    btnGo.visibility = View.GONE
                }
                // Dismissing first means onDismiss fires before the QR flow starts; a null qrCode
                // is passed as an empty string.
                btnGo.setOnClickListener { v: View ->
                    dialog.dismiss()
                    showQrCode(activity, commonData.qrCode ?: "")
                }

                ivClose.setOnClickListener { v: View ->
                    dialog.dismiss()
                }

                // Outside taps do not close the dialog, leaving the close icon and the action
                // button as the dismiss paths set up here.
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()

                if (callback != null) {
                    callback.onShown()
                }
            } catch (e: Throwable) {
                // Catches Throwable, so inflation or image-loading failures reach onError instead
                // of crashing the caller.
                if (callback != null) {
                    callback.onError(e)
                }
            }
        } else if (callback != null) {
            callback.onCancel()
        }
    }

    companion object {
        /**
         * 关闭界面loading
         *
         * @param activity
         * @param code null: QrCodeHandler ends every look-up with callback(null)
         */
        fun hideActivityProgress(activity: Activity, code: String?) {
            // The code argument is ignored; the bar is hidden only when the activity implements
            // ProgressIndicator.
            if (activity is ProgressIndicator) {
                activity.hideProgressBar()
            }
        }
    }
}
