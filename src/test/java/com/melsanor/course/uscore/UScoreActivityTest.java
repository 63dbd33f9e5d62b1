package com.melsanor.course.uscore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screen.layout;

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
import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import app.callbacks.Navigation;
import flutter.bridge2.FlutterBoostSetup;
import io.flutter.plugin.common.MethodChannel;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * In an enterprise that scores its courses, the course page's statistics card opens the course's score page
 * (a Flutter page); its advice to add a session comes back to the course page, which opens that session's editor.
 */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class UScoreActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        server.store().findAccount("teacher@example.com", null).courseScore = true;
        AppServer.logIn("teacher@example.com", "teach-pass-1");
        ServiceLoader.put(MainPageService.class, "main", MainPageServiceImpl.class, true);
        ServiceLoader.put(Navigation.class, "track", LearningTrackComponent.class, true);
        ApiProfileGetWrap.getInstance().getProfile(false, true, null);
        MainLooper.waitFor(() -> Teacher.newInstance() != null && Teacher.newInstance().isUScoreEnabled());
    }

    @After
    public void tearDown() {
        Teacher.invalidate();
        server.close();
    }

    @Test
    public void theScorePagesAdviceToAddAQuestionOpensItsEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FlutterBoostSetup.setup2(app, null);
        MethodChannel dart = new MethodChannel(FlutterBoost.instance().getEngine().getDartExecutor().getDartMessenger(),
                "umu.flutter.module/method.channel");

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goGroupDetail(caller, "501");
        GroupDetailActivity course = Robolectric.buildActivity(GroupDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = course.findViewById(R.id.recyclerView);
        MainLooper.waitFor(() -> course.groupData != null && layout(list).findViewById(R.id.cardView) != null);
        list.findViewById(R.id.cardView).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(course).getNextStartedActivityForResult();
        assertEquals(UScoreActivity.class.getName(), asked.intent.getComponent().getClassName());
        UScoreActivity score = Robolectric.buildActivity(UScoreActivity.class, asked.intent).setup().get();
        assertEquals("501", score.getUrlParams().get("groupId"));

        // The Flutter page advises adding a question session (creation-menu type 2).
        Map<String, Object> advice = new HashMap<>();
        advice.put("uniqueId", score.getUniqueId());
        advice.put("actionType", "actionCreate");
        advice.put("elementType", 2);
        dart.invokeMethod("elementAdvice", advice);
        MainLooper.waitFor(score::isFinishing);
        shadowOf(course).receiveResult(asked.intent, shadowOf(score).getResultCode(), shadowOf(score).getResultIntent());

        Intent editor = shadowOf(course).getNextStartedActivity();
        assertEquals("com.melsanor.activity.session.normal.edit.QuestionActivity", editor.getComponent().getClassName());
    }
}
