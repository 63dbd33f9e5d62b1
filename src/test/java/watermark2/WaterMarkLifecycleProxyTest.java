package watermark2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.library.base.XApplication;
import com.melsanor.activity.service.UserBaseProperties;
import com.melsanor.business.dynamic.config.config.watermark.WaterMarkConfig;
import com.melsanor.dao.Teacher;
import com.melsanor.model.TeacherBean;
import com.melsanor.support.ui.text.watermark.TextWaterMarkView;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

import app.callback3.StartableCallback;
import app.callbacks.DeviceInfo2;
import app.lifecycle3.ActivityLifecycleHub;
import app.watermark.WaterMarkConfigDelegate;
import app.watermark2.WatermarkPainter;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.ServiceRoutes;
import stubserver.StubServer;

/** The enterprise's full-site watermark lies over every screen of a member while it is shown, and leaves when it stops. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class WaterMarkLifecycleProxyTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("student@example.com", "learn-pass-2");
        Teacher.save(new Gson().fromJson("{\"teacherId\":\"1002\",\"userName\":\"Sam\"}", TeacherBean.class), "0", 1);
        ServiceLoader.put(DeviceInfo2.class, "user", UserBaseProperties.class, true);
        ActivityLifecycleHub.getInstance().addCallback(WaterMarkLifecycleProxy.getInstance());
        JsonObject mark = JsonParser.parseString(
                "{\"text\":\"Sam Student 1002\",\"style\":{\"color\":\"cccccc\",\"size\":\"14\",\"rotate\":\"20\"}}").getAsJsonObject();
        ServiceRoutes.customize(server, "0", "fullsite_watermark", mark);
    }

    @After
    public void tearDown() {
        ActivityLifecycleHub.getInstance().callbacks.callbacks.remove(WaterMarkLifecycleProxy.getInstance());
        new WaterMarkConfigDelegate().clearConfig();
        server.close();
    }

    @Test
    public void enterpriseWatermarkCoversAScreenWhileItIsShown() throws Exception {
        // loaded once the user is known, as the splash does
        AtomicBoolean loaded = new AtomicBoolean();
        new WaterMarkConfigDelegate().loadConfig(new StartableCallback() {
            @Override public void onStart() { }
            @Override public void onSuccess() { loaded.set(true); }
            @Override public void onFailure() { }
        });
        MainLooper.waitFor(loaded::get);

        ActivityController<Page> page = Robolectric.buildActivity(Page.class).setup();
        TextWaterMarkView mark = watermarkOf(page.get().findViewById(android.R.id.content));
        assertEquals("Sam Student 1002", ((WatermarkPainter) mark.renderer).text);
        assertEquals("cccccc", ((WatermarkPainter) mark.renderer).color);

        page.pause().stop();
        assertNull(watermarkOf(page.get().findViewById(android.R.id.content)));
    }

    @Test
    public void theDarkWatermarkIsShownInItsOwnStyle() {
        WaterMarkConfig config = new Gson().fromJson(
                "{\"fullsite_watermark\":{\"text\":\"Sam Student 1002\",\"style\":{\"color\":\"cccccc\",\"size\":\"14\"}},"
                        + "\"fullsite_dark_watermark\":{\"text\":\"Sam Student 1002\",\"style\":{\"color\":\"444444\",\"size\":\"14\"}}}",
                WaterMarkConfig.class);
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        watermark.WaterMarkManager manager = new watermark.WaterMarkManager(page.findViewById(android.R.id.content));

        manager.showDarkWatermark(page, config);

        assertEquals("444444", ((WatermarkPainter) manager.darkMark.waterView.renderer).color);
    }

    private static TextWaterMarkView watermarkOf(ViewGroup content) {
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof TextWaterMarkView) {
                return (TextWaterMarkView) child;
            }
        }
        return null;
    }

    public static class Page extends android.app.Activity {
    }
}
