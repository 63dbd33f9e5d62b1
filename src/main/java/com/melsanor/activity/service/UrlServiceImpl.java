/*
 * Opens a URL through the first handler that accepts it: the app link service, then the URL
 * opener, and otherwise an in-app web page. Both entry points return false only for a null or
 * empty URL, and true once the URL has been handed off.
 */
package com.melsanor.activity.service;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.waimai.router.Router;
import com.melsanor.activity.web.activity.UmuSecondWebActivity;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.service.AppLinkService;

import app.web.ShowChecker;
import app.web.UrlOpener;

/**
 * 网页跳转策略，根据条件跳转相应的页面
 */
public class UrlServiceImpl implements ShowChecker {
    @Override
    public boolean canShow(Context context, String url) {
        // Not just a check: a non-empty URL is opened here, and never in a second web page.
        return tryShow(context, url, false);
    }

    @Override
    public boolean tryShow(Context context, String url, boolean forceSecondWeb) {

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Order matters: app links come before other handlers, and the web page is the fallback
        // for anything neither service accepts.
        AppLinkService appLinkService = Router.getService(AppLinkService.class);
        if (appLinkService.canConsume(url)) {
            appLinkService.consume(context, url);
            return true;
        }

        UrlOpener urlOpener = Router.getService(UrlOpener.class);
        if (urlOpener.canHandle(url)) {
            urlOpener.handleUrl(context, url);
            return true;
        }

        // 网页跳转
        openWebPage(context, url, forceSecondWeb);
        return true;
    }

    /**
     * 打开网页
     * @param forceSecondWeb 在网页页面内时是否打开第二个网页页面
     */
    public final void openWebPage(Context context, String url, boolean forceSecondWeb) {

        // A second web page opens only when it is forced and the context is already the web
        // activity; otherwise a normal web page opens, even when forced.
        if(forceSecondWeb && context instanceof UmuWebActivity){
            new UmuSecondWebActivity.UmuSecondWebActivityBuilder(context, url).open();
        } else {
            new UmuWebActivity.WebActivityBuilder(context, url).open();
        }
    }
}
