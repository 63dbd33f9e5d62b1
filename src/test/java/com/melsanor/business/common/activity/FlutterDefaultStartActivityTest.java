package com.melsanor.business.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import com.idlefish.flutterboost.FlutterBoost;
import com.library.base.XApplication;

import flutter.bridge2.FlutterBoostSetup;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A Flutter host page: once its Flutter page asks to watch the back key, back goes to the page
 * ("androidBack_" and its url) through the main channel instead of closing the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class FlutterDefaultStartActivityTest {

    @Test
    public void backKeyGoesToTheFlutterPageOnceItAsks() {
        Application app = RuntimeEnvironment.getApplication();
        FlutterBoostSetup.setup2(app, null);
        MethodChannel dart = new MethodChannel(
                FlutterBoost.instance().getEngine().getDartExecutor().getDartMessenger(),
                "umu.flutter.module/method.channel");
        List<String> toDart = new ArrayList<>();
        dart.setMethodCallHandler((call, result) -> toDart.add(call.method));

        Intent intent = new Intent(app, FlutterDefaultStartActivity.class).putExtra("url", "course/edit");
        FlutterDefaultStartActivity page = Robolectric.buildActivity(FlutterDefaultStartActivity.class, intent)
                .setup().get();
        dart.invokeMethod("monitorAndroidBack", new HashMap<>(Collections.singletonMap("uniqueId", "m1")));
        page.onBackPressed();

        assertEquals(Collections.singletonList("androidBack_course/edit"), toDart);
        assertFalse(page.isFinishing());
    }
}
