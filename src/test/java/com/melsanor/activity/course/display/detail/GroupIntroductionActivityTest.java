package com.melsanor.activity.course.display.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonObject;
import com.idlefish.flutterboost.FlutterBoost;
import com.library.base.XApplication;
import com.melsanor.common.learningtrack.LearningTrackComponent;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.profile.ApiProfileGetWrap;
import com.melsanor.main.util.MainPageServiceImpl;
import com.melsanor.service.main.MainPageService;
import com.melsanor.util.NavigationUtil;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.callbacks.Navigation;
import app.router3.DispatchInterceptor;
import app.router3.FallbackUriHandler;
import app.router3.NativePageInterceptor;
import flutter.bridge2.FlutterBoostSetup;
import io.flutter.plugin.common.MethodChannel;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * A course set to introduce itself: when a learner opens it, the course page shows its brief introduction
 * (the Flutter page umu://course/detail/brief-introduction), whose "course info" opens the course's info page.
 */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class GroupIntroductionActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("student@example.com", "learn-pass-2");
        JsonObject setup = new JsonObject();
        setup.addProperty("descFirstRemind", true);
        server.store().group("501").add("setup", setup);
        ServiceLoader.put(MainPageService.class, "main", MainPageServiceImpl.class, true);
        ServiceLoader.put(Navigation.class, "track", LearningTrackComponent.class, true);
        ApiProfileGetWrap.getInstance().getProfile(false, true, null);
        MainLooper.waitFor(() -> Teacher.newInstance() != null);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theBriefIntroductionLeadsToTheCourseInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The dispatch route as UriAnnotationInit registers it: umu links go to the Flutter router.
        DefaultRootUriHandler root = new DefaultRootUriHandler(app, "umu", "umu");
        root.getUriAnnotationHandler().register("", "", "dispatch_handler_path", new FallbackUriHandler(), false,
                new NativePageInterceptor(), new DispatchInterceptor());
        Router.init(null, root);
        FlutterBoostSetup.setup2(app, null);
        MethodChannel dart = new MethodChannel(FlutterBoost.instance().getEngine().getDartExecutor().getDartMessenger(),
                "umu.flutter.module/method.channel");
        // The Flutter side: the introduction has not been shown yet.
        dart.setMethodCallHandler((call, result) -> {
            if ("courseBriefIntroductionDisplay".equals(call.method)) {
                result.success(new HashMap<>(Collections.singletonMap("display", true)));
            } else {
                result.notImplemented();
            }
        });

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goGroupDetail(caller, "501");
        GroupDetailActivity course = Robolectric.buildActivity(GroupDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        MainLooper.waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(course).getNextStartedActivityForResult();
            if (next != null && GroupIntroductionActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                opened[0] = next;
            }
            return opened[0] != null;
        });
        ShadowActivity.IntentForResult asked = opened[0];
        assertEquals(10086, asked.requestCode);
        GroupIntroductionActivity intro = Robolectric.buildActivity(GroupIntroductionActivity.class, asked.intent).setup().get();

        Map<String, Object> args = new HashMap<>();
        args.put("uniqueId", intro.getUniqueId());
        dart.invokeMethod("goCourseInfoPage", args);
        MainLooper.waitFor(intro::isFinishing);
        shadowOf(course).receiveResult(asked.intent, shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());

        android.content.Intent info = shadowOf(course).getNextStartedActivity();
        assertEquals("com.melsanor.activity.course.display.info.GroupInfoActivity", info.getComponent().getClassName());
        // as the course page's head opens it for her: the learner's rows
        assertEquals(true, info.getBooleanExtra("isStudent", false));
    }
}
