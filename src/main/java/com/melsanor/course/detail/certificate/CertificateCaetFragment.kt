/*
 * Shows a CAET certificate in a web view inside a custom `FrameLayout`, with a title, a hint and
 * an optional receive button. `initViews` runs from `init` and inflates the layout into this view,
 * so every `lateinit` field is ready before any public method runs. `bind` loads the certificate
 * data and wires the receive button. A bound user gets the certificate by email; anyone else is
 * sent to the bind screen. Clicks on the certificate itself go through a cover view, not through
 * the web view.
 */
package com.melsanor.course.detail.certificate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.certificate2.CertificateProvider
import com.melsanor.R
import com.melsanor.course.detail.certificate.caet.CaetCertificatePresenter
import com.melsanor.course.detail.certificate.caet.CaetCertificateWebView
import com.melsanor.course.detail.certificate.caet.bind.CaetBindActivity
import com.melsanor.course.detail.certificate.common.CertificateType
import com.melsanor.util.MiscUtil

/*
 * @Description: CAET證書
 */
class CertificateCaetFragment @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), CertificateProvider {

    /**
     * Sits over the web view and takes the certificate click passed to
     * `setOnCertificateClickListener`.
     */
    private lateinit var certificateWebViewContainerCover: View
    private lateinit var certificateWebView: CaetCertificateWebView
    private lateinit var certificateTitleTextView: TextView
    private lateinit var certificateHintTextView: TextView
    private lateinit var certificateReceiveView: TextView

    init {
        initViews(context)
    }


    private fun initViews(context: Context) {
        // With attachToRoot set to true the inflated views become children of this layout, so
        // `findViewById` below can find them.
        LayoutInflater.from(context).inflate(R.layout.adapter_group_certificate_caet, this, true)
        certificateWebViewContainerCover = findViewById(R.id.certificate_container_cover)
        certificateWebView = findViewById(R.id.certificate_webview)
        certificateTitleTextView = findViewById(R.id.tv_certificate_title)
        certificateHintTextView = findViewById(R.id.tv_certificate_hint)
        certificateReceiveView = findViewById(R.id.tv_certificate_receive)

        // Returning false leaves every touch unconsumed, so the web view still gets its normal
        // touch handling.
        certificateWebView.setOnTouchListener { _, _ -> false }
    }

    /**
     * Each call replaces the receive button's listener. The listener captures `data`, `isBind` and
     * `groupId` from this call.
     */
    fun bind(data: String?, showReceive: Boolean, isBind: Boolean, groupId: String?) {
        certificateWebView.setData(data)
        certificateReceiveView.visibility = if (showReceive) {
            VISIBLE
        } else {
            GONE
        }
        certificateReceiveView.setOnClickListener {
            if (isBind) {
                // The email request needs an Activity, so nothing happens when none can be
                // resolved from the context. It also needs non-null data and group id.
                MiscUtil.getActivity(context)?.apply {
                    if (data != null && groupId != null) {
                        CaetCertificatePresenter.requestEmailCertificate(this, data, groupId)
                    }
                }
            } else {
                // Unbound users go to the bind screen, which gets the data even if it is null.
                CaetBindActivity.start(context, data)
            }
        }
    }

    fun setTitleAndHint(title: String?, hint: String?) {
        certificateTitleTextView.text = title
        certificateHintTextView.text = hint
    }

    fun setOnCertificateClickListener(listener: CertificateLayout.OnCertificateClickListener?) {
        certificateWebViewContainerCover.setOnClickListener {
            listener?.onClick()
        }
    }

    /**
     * Tells the certificate framework that this view shows the CAET type.
     */
    override fun getType(): CertificateType {
        return CertificateType.CAET
    }
}
