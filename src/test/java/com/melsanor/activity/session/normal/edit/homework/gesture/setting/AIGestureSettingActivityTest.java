package com.melsanor.activity.session.normal.edit.homework.gesture.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.homework.gesture.add.AIGestureAddActivity;
import com.melsanor.activity.session.normal.edit.homework.gesture.bean.HomeworkGestureSetup;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.router3.FallbackUriHandler;
import app.router3.NativePageInterceptor;
import app.router3.RouterHelper;
import app.router4.AiPageUriHandler;
import app.session.host.CacheHolder;
import stubserver.AppServer;
import stubserver.Clicks;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A teacher's AI gesture setup: the editor's link opens it, Add lists the server's gestures, the picked one goes back with the setup. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class AIGestureSettingActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Clicks.forget();
        server = AppServer.start();
        AppServer.logIn("teacher@example.com", "teach-pass-1");
    }

    @After
    public void tearDown() throws Exception {
        Clicks.forget();
        server.close();
    }

    private static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aGesturePickedFromTheServersListGoesBackWithTheSetup() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The routes as UriAnnotationInit registers them.
        DefaultRootUriHandler root = new DefaultRootUriHandler(app, "umu", "umu");
        UriAnnotationHandler routes = root.getUriAnnotationHandler();
        routes.register("", "", "dispatch_handler_path", new FallbackUriHandler(), false, new NativePageInterceptor());
        routes.register("", "", "dispatch_app_handler_path", new AiPageUriHandler(), false);
        routes.register("umu", "umu", "/app/homework-ai-gesture-list/add", AIGestureAddActivity.class, false);
        routes.register("umu", "umu", "/app/homework-ai-gesture-setup/setting", AIGestureSettingActivity.class, false);
        Router.init(null, root);

        Map<String, Object> params = new HashMap<>();
        params.put("homework_ai_gesture_set_up", new HomeworkGestureSetup());
        params.put("homework_is_in_use", false);
        RouterHelper.dispatchUri(app, "umu://umu/app/homework-ai-gesture-setup/setting", params, 8003);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AIGestureSettingActivity.class.getName(), started.getComponent().getClassName());
        AIGestureSettingActivity setting = Robolectric.buildActivity(AIGestureSettingActivity.class, started).setup().get();
        assertEquals("100", setting.etFullMark.getText().toString());

        pause();
        setting.findViewById(R.id.bt_add_gesture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult add = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(AIGestureAddActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals(10, add.intent.getIntExtra("ai_gesture_max_count", 0));

        AIGestureAddActivity picker = Robolectric.buildActivity(AIGestureAddActivity.class, add.intent).setup().visible().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        MainLooper.waitFor(() -> grid.getAdapter().getItemCount() == 3 && grid.getChildCount() == 3);
        ViewGroup bow = (ViewGroup) grid.getChildAt(1);
        assertEquals("Bow", ((TextView) bow.findViewById(R.id.tv_gesture_name)).getText().toString());
        pause();
        bow.findViewById(R.id.gesture_img).performClick();
        pause();
        picker.findViewById(R.id.tv_gesture_add).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        shadowOf(setting).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(1, setting.llGestures.getData().size());
        pause();
        setting.findViewById(R.id.bt_submit).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        HomeworkGestureSetup back = (HomeworkGestureSetup) CacheHolder.getInstance().takeObject(
                shadowOf(setting).getResultIntent().getIntExtra("homework_ai_gesture_set_up_back", 0));
        assertEquals(1, back.getGestureDataList().size());
        assertEquals("Bow", back.getGestureDataList().get(0).getName());
        assertEquals(100, back.getFullMarkScore());
    }
}
