package com.melsanor.hybrid.common.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebViewClient;

import com.melsanor.hybrid.system.jsbridge.BridgeWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The JS bridge job on the system web view: the page signals a queued message, the bridge fetches
 * the queue, the message reaches its native handler and the reply goes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgeWebViewTest {

    @Test
    public void pageMessageReachesHandlerAndReplyGoesBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeWebView webView = new BridgeWebView(activity);
        webView.setStartupMessage(null);
        List<JSONObject> received = new ArrayList<>();
        webView.registerHandler("getStudent", (data, function) -> {
            received.add(data);
            function.onCallBack("{\"name\":\"Ann\"}");
        });
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // The page's bridge script navigates to yy:// when it has queued a message.
        assertTrue(client.shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/"));
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadowOf(webView).getLastLoadedUrl());
        // The page answers the fetch with its queue.
        client.shouldOverrideUrlLoading(webView,
                "yy://return/_fetchQueue/[{\"handlerName\":\"getStudent\",\"callbackId\":\"cb_7\",\"data\":{\"id\":42}}]");

        assertEquals(1, received.size());
        assertEquals(42, received.get(0).getInt("id"));
        String reply = shadowOf(webView).getLastLoadedUrl();
        assertTrue(reply, reply.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative('"));
        assertTrue(reply, reply.contains("responseId\\\":\\\"cb_7") && reply.contains("Ann"));
    }
}
