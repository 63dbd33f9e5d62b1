/*
 * Wraps the web view that the bridge logic drives: loading URLs and scripts, bridge message calls,
 * cookies, hit testing and the underlying Android view.
 */
package com.melsanor.hybrid.common.logic;

import android.content.Context;
import android.view.View;

import com.melsanor.hybrid.common.CallBackFunction;
import com.melsanor.hybrid.common.Message;

import java.util.List;
import java.util.Map;

public interface WebViewRep {
    void handlerReturnData(String url);

    boolean enableLanguageTest();

    void dispatchMessage(Message messageJson);

    Context getContext();

    CookieManagerRep getCookieManager();

    void loadUrl(String url, Map<String, String> extraHeaders);

    void loadUrl(String url);

    void flushMessageQueue();

    List<Message> getStartupMessage();

    void setStartupMessage(List<Message> startupMessage);

    String getUrl();

    /**
     * Used by flushMessageQueue to run a script and receive its string result in the callback.
     */
    void loadUrl(String jsUrl, CallBackFunction returnCallback);

    HitTestResult getHitTestResultRep();
    View getRealView();

    interface HitTestResult {

        /**
         * Same values as the image constants of Android's WebView.HitTestResult.
         */
        int IMAGE_TYPE = 5;
        int SRC_IMAGE_ANCHOR_TYPE = 8;

        int getType();

        String getExtra();
    }
}
