/*
 * Hosts a certificate preview: a background panel, a web view container sized from it, the
 * CertificateWebView inside that container, and a clickable cover view. Sizing waits until both
 * the orientation and the measured width are known. onMeasure records the width and setLandscape
 * records the orientation, and each change recomputes sizes through updateSize. updateSize ends by
 * passing the container size to the web view, which can then load the preview. Taps on the cover
 * go to the registered listener.
 */
package com.melsanor.course.detail.certificate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melsanor.R;
import com.melsanor.course.detail.certificate.common.CertificateType;

import app.util.screen.DensityUtils;

/**
 * 证书布局
 */
public class CertificateLayout extends FrameLayout {

    /**
     * 背景
     */
    public View backgroundView;
    /**
     * 证书显示区域
     */
    public View webViewContainer;
    /**
     * 证书显示容器
     */
    public CertificateWebView certificateWebView;
    /**
     * 遮罩层
     */
    public View webViewCover;


    /**
     * Boxed so that null means the orientation has not been set yet; updateSize does nothing until
     * it is set.
     */
    public Boolean landscape;
    /**
     * Last measured width in pixels. It stays 0 until the first measure, which also keeps
     * updateSize from running.
     */
    public int lastWidth;

    public OnCertificateClickListener clickListener;

    public CertificateLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CertificateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CertificateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.partial_group_certificate, this, true);
        backgroundView = findViewById(R.id.l_certificate_background);
        webViewContainer = findViewById(R.id.rl_certificate_webview);
        certificateWebView = findViewById(R.id.wb_certificate);
        webViewCover = findViewById(R.id.v_certificate_webview_cover);
        // Taps reach the listener only through the cover view, and nothing happens while no
        // listener is set.
        webViewCover.setOnClickListener(v -> onCoverClick(v));
    }

    public final void onCoverClick(View view) {
        if(clickListener != null) {
            clickListener.onClick();
        }
    }

    public final void updateSize() {
        if(landscape == null || lastWidth == 0) {
            return;
        }
        Context context = getContext();

        ViewGroup.LayoutParams backgroundParams = backgroundView.getLayoutParams();
        // The background width is 375dp, capped at the measured width, and its height keeps a
        // 375:310 ratio. For example, a width of 300px gives a height of 300*310/375 = 248px.
        final int backgroundWidth = backgroundParams.width = Math.min(DensityUtils.dpToPx(context, 375f), lastWidth);
        final int backgroundHeight = backgroundParams.height = backgroundWidth * 310 / 375;
        backgroundView.setLayoutParams(backgroundParams);

        ViewGroup.LayoutParams containerParams = webViewContainer.getLayoutParams();
        final int webViewHeight;
        if (landscape) {
            // Landscape subtracts 55dp at top and bottom and uses a 4:3 width; portrait subtracts
            // 20dp at each end and uses 3:4. With a 248px background at density 1, landscape gives
            // height 138 and width 184, and portrait gives 208 and 156. Integer division truncates
            // both.
            webViewHeight = containerParams.height = backgroundHeight - DensityUtils.dpToPx(context, 55f) * 2;
            containerParams.width = webViewHeight * 4 / 3;
        } else {
            webViewHeight = containerParams.height = backgroundHeight - DensityUtils.dpToPx(context, 20f) * 2;
            containerParams.width = webViewHeight * 3 / 4;
        }
        webViewContainer.setLayoutParams(containerParams);

        // setSize reloads the preview only when the size has actually changed.
        certificateWebView.setSize(containerParams.width, containerParams.height);
    }

    public void setCertificate(String groupId, CertificateType type) {
        // This layout always requests non-preview mode.
        certificateWebView.setCertificate(groupId, false, type);
    }

    public void setCoverTransparent(boolean transparent) {
        webViewCover.setBackgroundColor(ContextCompat.getColor(getContext(), transparent ? com.melsanor.support.ui.R.color.transparent_35 : com.melsanor.support.ui.R.color.Transparent));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Only a change in width triggers resizing, so repeated measures at the same width leave
        // the layout params as they are.
        if (lastWidth != width) {
            lastWidth = width;
            updateSize();
        }
    }

    public void setLandscape(boolean landscape) {
        // The first call always applies because landscape starts as null; later calls act only on
        // a real change.
        if (this.landscape == null || this.landscape != landscape) {
            this.landscape = landscape;
            updateSize();
        }
    }

    public void setOnCertificateClickListener(OnCertificateClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnCertificateClickListener {
        void onClick();
    }

}
