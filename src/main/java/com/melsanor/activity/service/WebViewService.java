/*
 * Opens a web page with options by passing the url and params map unchanged to
 * NavigationUtil.openWebWithOptions.
 */
package com.melsanor.activity.service;

import android.content.Context;

import com.melsanor.util.NavigationUtil;

import java.util.Map;

import app.callbacks.LinkOpener;

/**
 * 显示一个带参数的网页
 */
public class WebViewService implements LinkOpener {

    @Override
    public void openWithParams(Context context, String url, Map params) {
        NavigationUtil.openWebWithOptions(context, url, params);
    }
}
