/*
 * Implements UrlOpener on top of RouterHelper. handleUrl splits a full URL into a base URL and a
 * query-parameter map, then passes both to openUrl, which logs them and routes.
 */
package com.melsanor.lib.router;

import android.content.Context;

import com.library.util.UrlUtils;
import com.melsanor.support.log.UMULog;

import app.web.UrlOpener;

import java.util.Map;

import app.router3.RouterHelper;

/**
 * 页面跳转管理类
 **/
public class RouterManagerImpl implements UrlOpener {

    private static final String TAG = "RouterManagerImpl";

    @Override
    public void openUrl(Context context, String url, Map<String, String> params) {
        UMULog.d(TAG, url + " " + params);
        RouterHelper.openUriWithParams(context, url, (Map) params);
    }

    @Override
    public void handleUrl(Context context, String url) {
        openUrl(context, UrlUtils.extractBaseUrl(url), UrlUtils.extractQueryParams(url));
    }

    @Override
    public boolean canHandle(String url) {
        return url != null && url.startsWith("umu");
    }

}
