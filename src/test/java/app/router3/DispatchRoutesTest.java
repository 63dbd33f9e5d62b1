package app.router3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import app.chatbot.ChatbotUriHandler;
import app.theme2.ThemeMode;

/**
 * Links with no native screen of their own, through the app's route table: the dispatch
 * interceptor hands an umu link to the Flutter router, and the chatbot handler takes chatbot links first.
 */
@RunWith(DispatchRoutesTest.OwnSandbox.class)
@Config(application = Application.class)
public class DispatchRoutesTest {
    /**
     * Router.init with the app's whole service table stays in the sandbox's statics: this class takes a
     * sandbox of its own (as start.StartPathTest does), keyed by a name that no code loads.
     */
    public static class OwnSandbox extends RobolectricTestRunner {
        public OwnSandbox(Class<?> c) throws InitializationError {
            super(c);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquireClass(DispatchRoutesTest.class.getName() + "$Key").build();
        }
    }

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

    @Test
    public void aWebLinkOpenedFromTheApplicationGetsATaskOfItsOwn() {
        // as ErrorImpl.jumpErrorWebView opens the server's error page, with no activity at hand
        RouterHelper.openUri(app, "https://m.example.com/error?error_no=10086");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("https://m.example.com/error?error_no=10086", intent.getStringExtra("web_url"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
