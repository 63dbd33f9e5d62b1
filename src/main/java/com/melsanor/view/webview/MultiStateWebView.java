/*
 * Hosts a ScrollWebView, driven by a WebViewController, as the content of a MultiStateLayout. In
 * states 2 and 3 the whole layout becomes clickable with a selectable background and forwards taps
 * to the callback set by setOnNoDataClickListener. loadUrl shows the empty state for a null URL
 * and otherwise hands loading to the controller.
 */
package com.melsanor.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melsanor.business.widget.recycle.MultiStateLayout;
import com.melsanor.support.ui.ScrollWebView;
import com.melsanor.util.MiscUtil;

import app.callback3.ObjectCallback;
import app.callback3.VoidCallback;

import web.WebViewController;

/**
 * MultiStateLayout 用于展示空视图，错误，重试的流程
 */
public class MultiStateWebView extends MultiStateLayout implements View.OnClickListener {
    public WebViewController webController;
    public VoidCallback noDataCallback;

    public void initView(Context context) {
        ScrollWebView webView = new ScrollWebView(context);
        webController = new WebViewController(webView);
        webController.init();
        // No field stores the WebView, so after this line it is reached only through webController
        // and the content view.
        setContentView(webView);
    }

    public MultiStateWebView(Context context) {
        super(context);
        initView(context);
    }

    public MultiStateWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MultiStateWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void onClick(View v) {
        if (noDataCallback != null) {
            noDataCallback.callback();
        }
    }

    @Override
    public void updateState() {
        super.updateState();
        if (state == 2 || state == 3) {
            setBackgroundResource(MiscUtil.getSelectableBackground(getContext()));
            setOnClickListener(MultiStateWebView.this);
        } else {
            setBackground(null);
            setOnClickListener(null);
        }
    }

    public void setOnNoDataClickListener(VoidCallback noDataCallback) {
        this.noDataCallback = noDataCallback;
    }

    public void loadUrl(String url, ObjectCallback callback) {
        if (url == null) {
            showEmpty();
        } else {
            webController.loadUrl(url, callback);
        }
    }
}
