package com.melsanor.hybrid.common.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;


import com.melsanor.hybrid.common.CallBackFunction;
import com.melsanor.hybrid.common.Message;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The JS bridge job: a message queued by the page reaches its native handler and the reply goes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgeWebViewLogicTest {

    /** The web view side: records the javascript: URLs the bridge loads; the page's answer is fed back by hand. */
    static class PageView implements WebViewRep {
        final List<String> loaded = new ArrayList<>();
        BridgeWebViewLogic logic;

        public void handlerReturnData(String url) { logic.handlerReturnData(url); }
        public boolean enableLanguageTest() { return false; }
        public void dispatchMessage(Message m) { logic.dispatchMessage(m); }
        public Context getContext() { return org.robolectric.RuntimeEnvironment.getApplication(); }
        public CookieManagerRep getCookieManager() { return null; }
        public void loadUrl(String url, Map<String, String> extraHeaders) { loaded.add(url); }
        public void loadUrl(String url) { loaded.add(url); }
        public void flushMessageQueue() { logic.flushMessageQueue(); }
        public List<Message> getStartupMessage() { return logic.getStartupMessage(); }
        public void setStartupMessage(List<Message> startupMessage) { logic.setStartupMessage(startupMessage); }
        public String getUrl() { return null; }
        public HitTestResult getHitTestResultRep() { return null; }
        public View getRealView() { return null; }

        public void loadUrl(String jsUrl, CallBackFunction returnCallback) {
            loadUrl(jsUrl);
            logic.addResponseCallback(com.melsanor.hybrid.common.BridgeUtil.parseFunctionName(jsUrl), returnCallback);
        }
    }

    @Test
    public void pageMessageReachesHandlerAndReplyGoesBack() throws Exception {
        PageView page = new PageView();
        page.logic = new BridgeWebViewLogic(page);
        page.logic.setStartupMessage(null);
        List<JSONObject> received = new ArrayList<>();
        page.logic.registerHandler("getStudent", (data, function) -> {
            received.add(data);
            function.onCallBack("{\"name\":\"Ann\"}");
        });

        // The page signals "yy://"; the bridge asks for its queue, and the page answers with the queue.
        page.flushMessageQueue();
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", page.loaded.get(0));
        page.handlerReturnData("yy://return/_fetchQueue/[{\"handlerName\":\"getStudent\",\"callbackId\":\"cb_7\",\"data\":{\"id\":42}}]");

        assertEquals(1, received.size());
        assertEquals(42, received.get(0).getInt("id"));
        String reply = page.loaded.get(1);
        assertTrue(reply, reply.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative('"));
        assertTrue(reply, reply.contains("responseId\\\":\\\"cb_7") && reply.contains("Ann"));
    }
}
