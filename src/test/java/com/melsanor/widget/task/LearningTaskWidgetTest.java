package com.melsanor.widget.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.service.TokenServiceImpl;
import com.melsanor.business.TokenService;
import com.melsanor.dao.Teacher;
import com.melsanor.featureflag.FeatureFlagServiceImpl;
import com.melsanor.model.TeacherBean;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.service.ServiceLoader;

import calratro.FlutterPluginBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Collections;

import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** The learning-task home-screen widget lists the signed-in learner's tasks from the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LearningTaskWidgetTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.close();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theWidgetShowsTheLearnersTasksWithTheirProgress() throws Exception {
        server = AppServer.start();
        AppServer.logIn("student@example.com", "learn-pass-2");
        Teacher.save(new Gson().fromJson("{\"teacherId\":\"1002\",\"userName\":\"Sam\"}", TeacherBean.class), "0", 1);
        // As RouterInit registers them; no CDN cookie is asked for.
        ServiceLoader.put(TokenService.class, "token", TokenServiceImpl.class, true);
        ServiceLoader.put(FlutterPluginBridge.class, "flags", FeatureFlagServiceImpl.class, true);
        Context context = RuntimeEnvironment.getApplication();
        Router.getService(FlutterPluginBridge.class).initialize(context, Collections.emptySet());

        LearningTaskAppWidgetService.TaskListFactory factory = new LearningTaskAppWidgetService.TaskListFactory(context);
        factory.onCreate();
        MainLooper.waitFor(() -> LearningTaskWidgets.loadCache(context) != null);
        factory.onDataSetChanged();

        // Two tasks (the assessment is not asked for), padded to four rows; the cache is used once.
        assertEquals(2, factory.tasks.size());
        assertEquals(4, factory.getCount());
        assertNull(LearningTaskWidgets.loadCache(context));
        View first = factory.getViewAt(0).apply(context, new FrameLayout(context));
        assertEquals("Consultative selling basics", text(first, R.id.learning_task_tv_title));
        assertEquals("40%", text(first, R.id.learning_task_tv_progress));
        View second = factory.getViewAt(1).apply(context, new FrameLayout(context));
        assertEquals("100%", text(second, R.id.learning_task_tv_progress));
        assertNull(factory.getViewAt(4));
    }
}
