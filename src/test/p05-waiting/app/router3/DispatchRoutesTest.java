package app.router3;

// Parked: passes alone, but its Router.init with the app's whole service table (RouterInitHelper) ran before
// BizLogPointTest in the same sandbox and that test's stat report did not come (16:00 landing); give it a
// sandbox of its own (as start.StartPathTest.FreshProcess does) and move it back to src/test/java.

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.melsanor.init.router.RouterInitHelper;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;
import com.sankuai.waimai.router.core.RootUriHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.chatbot.ChatbotUriHandler;
import app.theme2.ThemeMode;

/**
 * Links with no native screen of their own, through the app's route table: the dispatch
 * interceptor hands an umu link to the Flutter router, and the chatbot handler takes chatbot links first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DispatchRoutesTest {
    private Application app;
    private Activity page;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // as IApplication.initRouter sets the router up, the route table loaded at once
        RootUriHandler root = new DefaultRootUriHandler(app, "umu", "umu");
        root.addChildHandler(new ChatbotUriHandler(), 400);
        Router.init(new RouterInitHelper(), root);
        Router.lazyInit();
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent opened(String url) {
        RouterHelper.openUri(page, url);
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void anUmuLinkWithoutANativeScreenOpensItsFlutterPage() {
        Intent intent = opened("umu://organization/assign?groupId=g1");
        assertEquals("com.melsanor.flutter.activity.AssignActivity", intent.getComponent().getClassName());
    }

    @Test
    public void chatbotLinksOpenTheChatbotPages() {
        // the page follows the app's theme
        ThemeMode.setTheme("light");
        assertEquals("com.melsanor.flutter.activity.ChatBotLightActivity",
                opened("umu://chatbot/template?id=t1").getComponent().getClassName());
        ThemeMode.setTheme("dark");
        assertEquals("com.melsanor.flutter.activity.ChatBotDarkActivity",
                opened("umu://chatbot/template?id=t1").getComponent().getClassName());
        // the chatbot's home has no page of its own: the default Flutter container shows it
        assertEquals("com.melsanor.business.common.activity.FlutterDefaultStartActivity",
                opened("umu://chatbot/homepage").getComponent().getClassName());
    }
}
