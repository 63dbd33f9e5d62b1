package com.melsanor.activity.session.ojt.show;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.idlefish.flutterboost.FlutterBoost;
import com.library.base.XApplication;
import com.melsanor.init.router.UriAnnotationInit;
import com.melsanor.util.NavigationUtil;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.event.ElementKeyCount;
import flutter.bridge2.FlutterBoostSetup;
import io.flutter.plugin.common.MethodChannel;
import stubserver.AppServer;
import stubserver.StubServer;

/**
 * An OJT phase evaluation's detail (a Flutter page opened from its session): the element the page
 * sends back after a change reaches the course page, which redraws the session's row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PhaseEvaluationDetailActivityTest {

    /** Listens as the course page does. */
    public static class CoursePage {
        final List<ElementKeyCount> updates = new ArrayList<>();

        @Subscribe
        public void onEvent(ElementKeyCount update) {
            updates.add(update);
        }
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theChangedElementReachesItsCourse() {
        Application app = RuntimeEnvironment.getApplication();
        DefaultRootUriHandler root = new DefaultRootUriHandler(app, "umu", "umu");
        new UriAnnotationInit().init(root.getUriAnnotationHandler());
        Router.init(null, root);
        FlutterBoostSetup.setup2(app, null);
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();

        NavigationUtil.goPhaseEvaluationDetail(course, "e7");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(course).getNextStartedActivity();
        assertEquals(PhaseEvaluationDetailActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(PhaseEvaluationDetailActivity.class, started).setup();

        CoursePage coursePage = new CoursePage();
        EventBus.getDefault().register(coursePage);
        Map<String, Object> args = new HashMap<>();
        args.put("elementInfo", "{\"elementId\":\"e7\",\"parentId\":\"501\",\"title\":\"Week 1 on the shop floor\"}");
        args.put("elementStat", "{\"participateNum\":\"4\"}");
        new MethodChannel(FlutterBoost.instance().getEngine().getDartExecutor().getDartMessenger(),
                "umu.flutter.module/method.channel").invokeMethod("updateElementInfo", args);
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(coursePage);

        assertEquals(1, coursePage.updates.size());
        ElementKeyCount update = coursePage.updates.get(0);
        assertEquals("501", update.key);
        assertEquals(3, update.count);
        assertEquals("e7", update.element.elementId);
        assertEquals("Week 1 on the shop floor", update.element.title);
        assertEquals("4", update.element.stat.participateNum);
    }
}
