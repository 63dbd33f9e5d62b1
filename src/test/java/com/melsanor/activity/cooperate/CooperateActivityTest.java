package com.melsanor.activity.cooperate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screen.texts;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.idlefish.flutterboost.FlutterBoost;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.course.display.detail.GroupDetailActivity;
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
 * The teacher opens the course's co-authors (the Flutter page umu://course/cooperate) from the course page's
 * menu: a change of their own role there reaches the course page, and leaving the co-authors closes the page.
 */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class CooperateActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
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
    public void aRoleChangeReachesTheCourseAndLeavingClosesThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The dispatch route as UriAnnotationInit registers it: umu links go to the Flutter router.
        DefaultRootUriHandler root = new DefaultRootUriHandler(app, "umu", "umu");
        root.getUriAnnotationHandler().register("", "", "dispatch_handler_path", new FallbackUriHandler(), false,
                new NativePageInterceptor(), new DispatchInterceptor());
        Router.init(null, root);
        FlutterBoostSetup.setup2(app, null);
        MethodChannel dart = new MethodChannel(FlutterBoost.instance().getEngine().getDartExecutor().getDartMessenger(),
                "umu.flutter.module/method.channel");

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goGroupDetail(caller, "501");
        GroupDetailActivity course = Robolectric.buildActivity(GroupDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = course.findViewById(R.id.recyclerView);
        MainLooper.waitFor(() -> texts(list).contains("Explain a HashMap"));

        course.onItemSelected(null, course.getString(com.melsanor.i18n.R.string.cooperate));
        Intent started = shadowOf(course).getNextStartedActivity();
        assertEquals(CooperateActivity.class.getName(), started.getComponent().getClassName());
        CooperateActivity page = Robolectric.buildActivity(CooperateActivity.class, started).setup().get();

        Map<String, Object> role = new HashMap<>();
        role.put("uniqueId", page.getUniqueId());
        role.put("id", "501");
        role.put("role_type", "operator");
        role.put("is_manager", false);
        dart.invokeMethod("selfRoleChanged", role);
        MainLooper.waitFor(() -> course.groupData.cooperationInfo != null
                && "operator".equals(course.groupData.cooperationInfo.roleType));
        assertEquals("operator", course.groupData.cooperationInfo.roleType);

        Map<String, Object> leave = new HashMap<>();
        leave.put("uniqueId", page.getUniqueId());
        leave.put("id", "501");
        leave.put("type", "group");
        dart.invokeMethod("cooperateDeleteSelf", leave);
        MainLooper.waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
    }
}
