package com.melsanor.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melsanor.R;
import com.melsanor.dao.Teacher;
import com.melsanor.model.TeacherBean;
import com.melsanor.util.NavigationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.IOException;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.StubServer;

/** The achievement page (opened from the profile, in the manifest's application) greets the logged-in user; skip opens the main screen. */
@RunWith(AchievementActivityTest.OwnProcess.class)
@Config(instrumentedPackages = "retrofit2.")
public class AchievementActivityTest {
    /** The manifest's application in a sandbox of this class's own, as StartPathTest.FreshProcess does (keyed on a name no code loads). */
    public static class OwnProcess extends AndroidVmRunner {
        public OwnProcess(Class<?> c) throws InitializationError {
            super(c);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquireClass(AchievementActivityTest.class.getName() + "$OwnSandbox").build();
        }
    }

    private StubServer server;

    @Before
    public void setUp() throws IOException {
        server = StubServer.start();
        AppServer.pointAt(server.baseUrl());
        AppServer.logIn("teacher@example.com", "teach-pass-1");
        Teacher.save(new Gson().fromJson("{\"teacherId\":\"1001\",\"userName\":\"Tina\"}", TeacherBean.class), "0", 1);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theAchievementPageGreetsAndSkipOpensTheMainScreen() {
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goAchievementDefault(profile);
        Intent started = shadowOf(profile).getNextStartedActivity();
        assertEquals(AchievementActivity.class.getName(), started.getComponent().getClassName());

        AchievementActivity page = Robolectric.buildActivity(AchievementActivity.class, started).setup().get();
        // No learners and no time learnt yet: the first-visit greeting.
        assertEquals(page.getString(com.melsanor.i18n.R.string.splash_welcome), ((TextView) page.findViewById(R.id.tv_welcome)).getText().toString());
        page.findViewById(R.id.ll_skip).performClick();
        assertEquals("com.melsanor.main.MainActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
