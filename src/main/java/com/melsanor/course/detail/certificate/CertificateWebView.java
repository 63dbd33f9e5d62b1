/*
 * Loads a certificate preview page into the bridge layout, built from the course id, the preview
 * flag, the certificate type and the current width. setCertificate and setSize each store their
 * values and reload only when something differs. loadPreviewUrl waits until a positive size, a
 * non-empty group id and a type are all present, so the two setters can be called in either order.
 */
package com.melsanor.course.detail.certificate;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.google.common.base.Objects;
import com.library.util.HostUtil;
import com.melsanor.activity.web.view.IBridgeLayout;
import com.melsanor.course.detail.certificate.common.CertificateType;

/**
 * 证书预览
 */
public class CertificateWebView extends IBridgeLayout {

    public String groupId;
    public boolean isPreview;
    public CertificateType certType = CertificateType.Learning;
    public int width;
    public int height;

    public CertificateWebView(Context context) {
        super(context);
    }

    public CertificateWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CertificateWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void loadPreviewUrl() {
        if (width <= 0 || height <= 0 || TextUtils.isEmpty(groupId) || certType == null) {
            return;
        }
        // The width is converted from pixels to dp by dividing by density and truncating. For
        // example, 156px at density 2.0 gives fixed_width=78.
        float density = getResources().getDisplayMetrics().density;

        //证书预览地址，宽度按 dp 传入
        String url = HostUtil.HOST_M + "course/certificate/preview?" +
                "isHidePopUps=true&" +
                "group_id=" + groupId +  "&" +
                "fixed_width=" + (int)(width / density) + "&" +
                "certType=" + certType.getType();

        if(isPreview) {
            url = url + "&isPreview=1";
        }

        loadUrl(url);
    }

    public void setCertificate(String groupId, boolean isPreview, CertificateType certType) {
        // Objects.equal treats two null ids as equal, so repeated calls with the same values never
        // reload the page.
        if (Objects.equal(this.groupId, groupId) && this.isPreview == isPreview && this.certType == certType) {
            return;
        }
        this.groupId = groupId;
        this.isPreview = isPreview;
        this.certType = certType;
        loadPreviewUrl();
    }

    /**
     * Height only counts toward the readiness check and change detection; it is not part of the
     * URL.
     */
    public void setSize(int width, int height) {
        if (this.width == width && this.height == height) {
            return;
        }
        this.width = width;
        this.height = height;
        loadPreviewUrl();
    }

}
