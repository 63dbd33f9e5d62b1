/*
 * Web layout that loads a certificate page built from the data string once it has both a positive
 * measured width and non-empty data. onMeasure and setData both lead into refreshContent.
 * refreshContent remembers the last URL it loaded, so repeated measures or identical data do not
 * reload the page.
 */
package com.melsanor.course.detail.certificate.caet;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Objects;
import com.melsanor.activity.web.view.IBridgeLayout;

import web.CaetUrls;

public class CaetCertificateWebView extends IBridgeLayout {
    public String data;
    /**
     * Holds the last URL passed to loadUrl rather than the raw data; an equal URL skips the load.
     */
    public String loadedData;
    public int width;

    public CaetCertificateWebView(@NonNull Context context) {
        super(context);
    }

    public CaetCertificateWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CaetCertificateWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // A width change runs refreshContent again, but an unchanged URL still stops a reload.
        if (width > 0 && this.width != width) {
            this.width = width;
            refreshContent();
        }
    }

    public void setData(String data) {
        if (Objects.equal(this.data,data)) {
            return;
        }
        this.data = data;
        refreshContent();
    }

    private void refreshContent() {
        // Setting data before the first measure does nothing here; the later onMeasure pass
        // performs the load.
        if (width <= 0 || TextUtils.isEmpty(data)) {
            return;
        }
        String url = CaetUrls.getCertificateUrl(data);
        if (Objects.equal(loadedData,url)) {
            return;
        }
        this.loadedData = url;
        loadUrl(url);
    }
}
