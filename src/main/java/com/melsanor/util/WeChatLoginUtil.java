/*
 * Starts a WeChat authorization through the open SDK and registers the app id. If WeChat is not
 * installed, it reports a log event, shows a toast and stops. Otherwise it reports the start and
 * sends a SendAuth request for the snsapi_userinfo scope. Nothing is returned here.
 */
package com.melsanor.util;

import android.app.Activity;

import com.library.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melsanor.i18n.R;

import app.analytics.LogEvent;
import app.analytics.LogReporter;

/**
 * Desc：微信开放平台登录
 */
public abstract class WeChatLoginUtil {

    /**
     * 启动微信登录
     */
    public static void loginWithWeChat(Activity activity, String transaction) {
        //微信开放平台登录
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            LogReporter.reportLog(new LogEvent.Builder().message("wechat log, not install").build());
            ToastUtil.showText(R.string.share_not_install);
            return;
        }

        LogReporter.reportLog(new LogEvent.Builder().message("wechat log, login start").build());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        // The caller's transaction tag travels with the request so that its response can be
        // matched to it.
        req.transaction = transaction;
        api.sendReq(req);
    }
}
