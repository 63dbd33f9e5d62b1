package com.melsanor.course.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screen.layout;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.idlefish.flutterboost.FlutterBoost;
import com.library.base.XApplication;
import com.library.util.ImageUtil;
import com.library.util.LanguageUtil;
import com.melsanor.R;
import com.melsanor.activity.course.display.detail.GroupDetailActivity;
import com.melsanor.activity.course.display.info.GroupInfoActivity;
import com.melsanor.common.learningtrack.LearningTrackComponent;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.profile.ApiProfileGetWrap;
import com.melsanor.main.util.MainPageServiceImpl;
import com.melsanor.service.main.MainPageService;
import com.melsanor.util.NavigationUtil;
import com.melsanor.widget.atomic.EmptyViewType;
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
 * The teacher edits the course from its info page (the Flutter page umu://course/edit); once the edit page
 * saves, the info page shows the course's new title.
 */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class CourseEditFlutterActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
        ServiceLoader.put(MainPageService.class, "main", MainPageServiceImpl.class, true);
        ServiceLoader.put(Navigation.class, "track", LearningTrackComponent.class, true);
        EmptyViewType.init(ImageUtil::showPoliticalCorrectImage);
        LanguageUtil.setDefaultLocale(RuntimeEnvironment.getApplication());
        ApiProfileGetWrap.getInstance().getProfile(false, true, null);
        MainLooper.waitFor(() -> Teacher.newInstance() != null);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theSavedTitleIsShownOnTheCourseInfo() throws Exception {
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
        MainLooper.waitFor(() -> course.groupData != null && layout(list).findViewById(R.id.tv_detail) != null);
        list.findViewById(R.id.tv_detail).performClick();
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class,
                shadowOf(course).getNextStartedActivity()).setup().get();
        View content = info.findViewById(R.id.scrollView);
        MainLooper.waitFor(() -> content.getVisibility() == View.VISIBLE && info.findViewById(R.id.tv_time_create) != null);

        info.findViewById(R.id.tv_title_edit).performClick();
        Intent started = shadowOf(info).getNextStartedActivity();
        assertEquals(CourseEditFlutterActivity.class.getName(), started.getComponent().getClassName());
        CourseEditFlutterActivity edit = Robolectric.buildActivity(CourseEditFlutterActivity.class, started).setup().get();
        assertEquals("501", String.valueOf(edit.getUrlParams().get("groupId")));

        // The Flutter form saves the course and hands its data back.
        Map<String, Object> saved = new HashMap<>();
        saved.put("uniqueId", edit.getUniqueId());
        saved.put("groupId", "501");
        saved.put("isEditMode", 1);
        saved.put("colorIndex", 2);
        saved.put("groupDataJson", "{\"groupInfo\":{\"groupId\":\"501\",\"groupTitle\":\"Java in depth\",\"teacherId\":\"1001\"}}");
        dart.invokeMethod("courseEditSave", saved);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertEquals("Java in depth", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
    }
}
