package com.melsanor.activity.session.tiny.edit.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.library.base.XApplication;
import com.melsanor.activity.session.tiny.edit.article.ArticleAttachActivity;
import com.melsanor.init.router.RouterInit;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.util.NavigationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.network.CommonHeaders;
import app.session.host.RouteRegistry;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * The course's add menu's article item (type 13) opens the article's web editor; the article that the page saves is
 * handed to the app (bridge "element"/"elementSaved"), which opens its attach page in the course; the editor opened
 * again on it shows its title.
 */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class SessionCreateArticleActivityTest {

    @Test
    public void anArticleSavedOnItsEditorPageOpensItsAttachPageAndReopensWithItsTitle() throws Exception {
        try (StubServer server = AppServer.start()) {
            // the services the app registers at its start (the web screen asks them)
            RouterInit.init();
            RouteRegistry.registerRoutes(RuntimeEnvironment.getApplication());
            AppServer.logIn("teacher@example.com", "teach-pass-1");
            GroupData course = new GroupData();
            course.groupInfo = new GroupInfo();
            course.groupInfo.groupId = "501";
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            NavigationUtil.createSessionByType(caller, course, 13, null);
            SessionCreateArticleActivity editor = Robolectric.buildActivity(SessionCreateArticleActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup().get();
            WebView[] found = new WebView[1];
            MainLooper.waitFor(() -> (found[0] = webView(editor.getWindow().getDecorView())) != null);
            WebView web = found[0];
            // the page's form, posted as it sends itself
            String saved = page(SessionCreateArticleActivity.ArticleEditBuilder.buildEditUrl("501", null, null),
                    "title=Desk setup&content=Raise the screen.");

            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/");
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/[{\"handlerName\":"
                    + "\"handleMessageFromWeb\",\"callbackId\":\"cb_1\",\"data\":{\"namespace\":\"element\","
                    + "\"method\":\"elementSaved\",\"data\":" + saved + "}}]");
            MainLooper.settle();
            Intent attach = shadowOf(editor).getNextStartedActivity();
            assertEquals(ArticleAttachActivity.class.getName(), attach.getComponent().getClassName());
            assertEquals("501", attach.getStringExtra("parent_id"));

            String reopened = SessionCreateArticleActivity.ArticleEditBuilder.buildEditUrl("501", null, attach.getStringExtra("element_id"));
            assertTrue(page(reopened, null).contains("value=\"Desk setup\""));
        }
    }

    /** The page fetched (or its form posted) with the app's headers, as the web view sends them. */
    private static String page(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("tk", String.valueOf(CommonHeaders.getHeaderMap().get("tk")));
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).replaceAll(form == null ? "^$" : "<[^>]*>", "");
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
