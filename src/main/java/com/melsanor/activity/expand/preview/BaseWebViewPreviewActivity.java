/*
 * Shows a web page in a zoomable view whose toolbar and system bars a single tap can hide or bring
 * back. The subclass supplies the page address through getPreviewUrl, and onCreate loads it
 * straight into the IBridgeLayout. The url field is read back from the saved state under "KEY_URL"
 * and written there again in onSaveInstanceState. The fullscreen flag is the only state the tap
 * handler toggles.
 */
package com.melsanor.activity.expand.preview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;

import com.library.base.BaseActivity;
import com.melsanor.R;
import com.melsanor.activity.web.view.IBridgeLayout;
import com.melsanor.util.PadLayoutUtil;
import com.melsanor.util.WindowInsetsUtil;

public abstract class BaseWebViewPreviewActivity extends BaseActivity {
    public interface PreviewListener {
    }

    public String url;
    public View toolbarLayout;
    public boolean fullscreen;

    private void onBackClicked(View v) {
        finish();
    }

    private void applyFullscreen(boolean enabled) {
        // The flag is updated first, so the next tap toggles from the new state.
        fullscreen = enabled;
        toolbarLayout.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        Window window = getWindow();
        if (fullscreen) {
            WindowInsetsUtil.hideSystemBars(window);
        } else {
            WindowInsetsUtil.showSystemBars(window);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null or empty saved address leaves url unchanged.
        if (savedInstanceState != null) {
            String str = savedInstanceState.getString("KEY_URL");
            if (!TextUtils.isEmpty(str)) {
                url = str;
            }
        }
        Window window = getWindow();
        WindowInsetsUtil.disableNavigationBarContrast(window);
        WindowInsetsUtil.setDarkStatusBar(window);
        setContentView(R.layout.activity_webview_preview);
        PadLayoutUtil.adjustRootLight(findViewById(R.id.root));
        toolbarLayout = findViewById(R.id.ll_toolbar);
        WindowInsetsUtil.setInsetsPaddingListener(toolbarLayout, false, true, false, false, true, false);
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);
        View ivDownload = findViewById(R.id.iv_download);
        getPreviewListener();
        // The download button is hidden in every case, whatever getPreviewListener returns.
        ivDownload.setVisibility(View.GONE);
        IBridgeLayout layout = findViewById(R.id.webView);
        layout.loadUrl(getPreviewUrl());
        WebSettings settings = layout.getWebView().getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        // Together with the wide viewport, this lays the page out at its own viewport width and
        // then zooms it out to fit the screen.
        settings.setLoadWithOverviewMode(true);
        layout.setGestureDetector(new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                applyFullscreen(!fullscreen);
                return super.onSingleTapUp(e);
            }
        }));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // url may be null here; onCreate ignores a null or empty value when restoring.
        outState.putString("KEY_URL", url);
    }

    public abstract String getPreviewUrl();

    /**
     * By default there is no listener.
     */
    public PreviewListener getPreviewListener() {
        return null;
    }
}
