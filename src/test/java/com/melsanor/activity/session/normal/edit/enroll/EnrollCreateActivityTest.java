package com.melsanor.activity.session.normal.edit.enroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.featureflag.FeatureFlagServiceImpl;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.util.NavigationUtil;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.session.host.RouteRegistry;
import calratro.FlutterPluginBridge;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A course's teacher opens its enrolment settings, switches enrolment on and saves: the course gets an open enrolment. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class EnrollCreateActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
        // As RouterInit and IApplication set the feature flags up at the program's start.
        ServiceLoader.put(FlutterPluginBridge.class, "com.melsanor.featureflag.FeatureFlagServiceImpl", FeatureFlagServiceImpl.class, true);
        RouteRegistry.registerRoutes(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void switchingEnrolmentOnAndSavingOpensItForTheCourse() throws InterruptedException {
        GroupData course = new GroupData();
        course.groupInfo = new GroupInfo();
        course.groupInfo.groupId = "501";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goEnrollCreate(caller, "501", course);
        Intent started = shadowOf(caller).getNextStartedActivity();

        EnrollCreateActivity page = Robolectric.buildActivity(EnrollCreateActivity.class, started).setup().visible().get();
        MainLooper.waitFor(() -> page.findViewById(R.id.rl_enroll_switch) != null);
        page.findViewById(R.id.rl_enroll_switch).performClick();
        shadowOf(page).clickMenuItem(R.id.menu_done);
        MainLooper.waitFor(page::isFinishing);

        JsonObject group = server.store().group("501");
        assertEquals("1", group.get("enroll_status").getAsString());
        JsonObject enroll = server.store().enroll(group.get("enroll_id").getAsString());
        assertEquals("1", enroll.get("status").getAsString());
        // The form asks at least for the name, the one field every enrolment must have.
        boolean asksName = false;
        for (JsonElement field : enroll.getAsJsonArray("contactInfo")) {
            asksName |= "username".equals(field.getAsJsonObject().get("key").getAsString());
        }
        assertTrue(asksName);
    }
}
