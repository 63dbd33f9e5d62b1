package com.melsanor.template;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.idlefish.flutterboost.FlutterBoost;
import com.library.base.XApplication;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.util.NavigationUtil;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import app.router3.DispatchInterceptor;
import app.router3.FallbackUriHandler;
import app.router3.NativePageInterceptor;
import flutter.bridge2.FlutterBoostSetup;
import io.flutter.plugin.common.MethodChannel;

/**
 * Adding a session from "my templates" in the course's creation menu opens the template choice (the Flutter
 * page umu://course/template/session-select); a chosen image-text template opens its editor for the course.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class SessionTemplateSelectContainerActivityTest {

    @Test
    public void aChosenImageTextTemplateOpensItsEditorForTheCourse() {
        Application app = RuntimeEnvironment.getApplication();
        // The dispatch route as UriAnnotationInit registers it: umu links go to the Flutter router.
        DefaultRootUriHandler root = new DefaultRootUriHandler(app, "umu", "umu");
        root.getUriAnnotationHandler().register("", "", "dispatch_handler_path", new FallbackUriHandler(), false,
                new NativePageInterceptor(), new DispatchInterceptor());
        Router.init(null, root);
        FlutterBoostSetup.setup2(app, null);
        MethodChannel dart = new MethodChannel(FlutterBoost.instance().getEngine().getDartExecutor().getDartMessenger(),
                "umu.flutter.module/method.channel");

        GroupData course = new GroupData();
        course.groupInfo = new GroupInfo();
        course.groupInfo.groupId = "501";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.createSessionByType(caller, course, 81, "c1");
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(SessionTemplateSelectContainerActivity.class.getName(), started.getComponent().getClassName());
        SessionTemplateSelectContainerActivity page = Robolectric.buildActivity(SessionTemplateSelectContainerActivity.class,
                started).setup().get();
        assertEquals("501", page.getUrlParams().get("groupId"));

        Map<String, Object> chosen = new HashMap<>();
        chosen.put("uniqueId", page.getUniqueId());
        chosen.put("templateId", "t15");
        chosen.put("sessionType", 15);
        chosen.put("groupId", "501");
        chosen.put("isReadOnly", false);
        dart.invokeMethod("openSessionFromTemplate", chosen);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        Intent editor = shadowOf(page).getNextStartedActivity();
        assertEquals("com.melsanor.activity.session.tiny.edit.imgtxt.ImgtxtCreateActivity", editor.getComponent().getClassName());
        assertEquals("501", editor.getStringExtra("parent_id"));
        assertEquals("t15", editor.getStringExtra("templateId"));
    }
}
