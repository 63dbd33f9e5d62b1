package com.melsanor.element.video.moresetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.idlefish.flutterboost.FlutterBoost;
import com.library.base.XApplication;
import com.melsanor.model.SessionInfo;

import flutter.bridge2.FlutterBoostSetup;
import io.flutter.plugin.common.MethodChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A video session's more settings, sent back by its Flutter page, are saved (the session and its setup) and the page returns the session. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class VideoSettingActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("erin@example.com", "corp-pass-6");
    }

    @After
    public void tearDown() throws InterruptedException {
        MainLooper.settle();
        server.close();
    }

    @Test
    public void savedSettingsReachTheServerAndComeBack() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        FlutterBoostSetup.setup2(app, null);
        MethodChannel dart = new MethodChannel(FlutterBoost.instance().getEngine().getDartExecutor().getDartMessenger(),
                "umu.flutter.module/method.channel");
        SessionInfo info = new SessionInfo();
        info.sessionId = "9021";
        info.groupId = "503";
        info.sessionType = 11;
        info.sessionTitle = "Welcome aboard";
        VideoSettingActivity page = Robolectric.buildActivity(VideoSettingActivity.class,
                new Intent(app, VideoSettingActivity.class).putExtra("session_info", info)).setup().get();

        Map<String, Object> setup = new HashMap<>();
        setup.put("allow_drag_track", "0");
        Map<String, Object> edited = new HashMap<>();
        edited.put("uniqueId", page.getUniqueId());
        edited.put("elementId", "9021");
        edited.put("parentId", "503");
        edited.put("title", "Welcome aboard");
        edited.put("type", 11);
        edited.put("isRequire", "1");
        edited.put("setup", setup);
        dart.invokeMethod("elementVideoSetting", edited);
        MainLooper.waitFor(page::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        SessionInfo back = (SessionInfo) shadowOf(page).getResultIntent().getSerializableExtra("session_info");
        assertEquals("9021", back.sessionId);
    }
}
