package com.melsanor.activity.session.tiny.edit.aiaudioslides;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.featureflag.FeatureFlagServiceImpl;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.util.NavigationUtil;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import calratro.FlutterPluginBridge;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * The editor of a course's AI audio slides session shows the session as loaded, and its Done saves
 * it to the course with the title typed.
 */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class SessionCreateAIBelbeLorActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("erin@example.com", "corp-pass-6");
        ServiceLoader.put(FlutterPluginBridge.class, "flags", FeatureFlagServiceImpl.class, true);
        Router.getService(FlutterPluginBridge.class).initialize(RuntimeEnvironment.getApplication(), Collections.emptySet());
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void doneSavesTheLoadedSession() throws InterruptedException {
        int before = server.store().sessionsOfGroup("503").size();
        GroupData course = new GroupData();
        course.groupInfo = new GroupInfo();
        course.groupInfo.groupId = "503";
        SessionData session = new SessionData();
        session.sessionInfo = new SessionInfo();
        session.sessionInfo.sessionId = "9026";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goAiBelbeLorEdit(caller, course, session);
        SessionCreateAIBelbeLorActivity editor = Robolectric.buildActivity(SessionCreateAIBelbeLorActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        EditText title = editor.findViewById(R.id.et_session_title);
        MainLooper.waitFor(() -> "Benefits explained".equals(title.getText().toString()));

        title.setText("Benefits in brief");
        editor.findViewById(com.melsanor.support.ui.R.id.nav_button).performClick();
        MainLooper.waitFor(() -> "Benefits in brief".equals(
                server.store().session("9026").get("session_title").getAsString()));
        MainLooper.settle();
        assertEquals("Benefits in brief", server.store().session("9026").get("session_title").getAsString());
        assertEquals(19, server.store().session("9026").get("session_type").getAsInt());
        assertEquals(before, server.store().sessionsOfGroup("503").size());
    }
}
