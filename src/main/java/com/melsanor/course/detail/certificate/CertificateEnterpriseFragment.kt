/*
 * Shows an enterprise certificate through a `CertificateLayout` in portrait, with a coloured hint
 * text. `init` inflates the layout and caches both child views before any setter runs. Clicks go
 * straight to the inner layout's own listener.
 */
package com.melsanor.course.detail.certificate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import app.certificate2.CertificateProvider
import com.melsanor.R
import com.melsanor.course.detail.certificate.common.CertificateType

/*
 * @Description: 企業證書
 */
class CertificateEnterpriseFragment @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), CertificateProvider {

    private lateinit var certificateHintTextView: TextView
    private lateinit var certificateLayout: CertificateLayout

    init {
        initViews(context)
    }


    private fun initViews(context: Context) {
        // Attaching to this view lets the `findViewById` calls below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.adapter_group_certificate_enterprise, this, true)
        certificateHintTextView = findViewById(R.id.tv_certificate_hint)
        certificateLayout = findViewById(R.id.l_certificate)
    }

    fun setHint(hintColor: Int, hint: String?) {
        certificateHintTextView.setTextColor(hintColor)
        certificateHintTextView.text = hint
    }

    fun setCertificateData(url: String?) {
        // Portrait is set before `setCertificate`, so the certificate is loaded in that
        // orientation.
        certificateLayout.landscape = false
        certificateLayout.setCertificate(url, getType())
    }

    fun setOnCertificateClickListener(listener: CertificateLayout.OnCertificateClickListener?) {
        certificateLayout.setOnCertificateClickListener(listener)
    }

    /**
     * Also passed to `setCertificate`, so the layout renders the certificate as the Enterprise
     * type.
     */
    override fun getType(): CertificateType {
        return CertificateType.Enterprise
    }
}
