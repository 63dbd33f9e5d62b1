package com.melsanor.activity.session.normal.show.homework.student.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.model.TeacherBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;

import account.AccountHelper;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A learner submits a local video as the answer of a homework session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NormalVideoHomeworkSubmitActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("student@example.com", "learn-pass-2");
        Teacher.save(new Gson().fromJson("{\"teacherId\":\"1002\",\"userName\":\"Sam\"}", TeacherBean.class), "eid1", 1);
    }

    @After
    public void tearDown() {
        Teacher.invalidate();
        DaoManager.INSTANCE.close();
        AccountHelper.clearToken();
        server.close();
    }

    @Test
    public void theVideoIsUploadedBoundAndTheHomeworkSubmitted() throws Exception {
        File video = new File(app.getCacheDir(), "answer.mp4");
        Files.write(video.toPath(), new byte[2048]);
        ElementDataBean element = new ElementDataBean();
        element.elementId = "9003";
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        NormalVideoHomeworkSubmitActivity.launch(course, "9003", element, video.getPath(), null);
        Intent intent = shadowOf(course).getNextStartedActivity();

        NormalVideoHomeworkSubmitActivity activity =
                Robolectric.buildActivity(NormalVideoHomeworkSubmitActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_title)).setText("How a HashMap finds a key");
        activity.findViewById(R.id.tv_submit).performClick();
        MainLooper.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        JsonObject homework = server.store().homeworkOf("9003", "1002");
        assertNotNull(homework);
        assertEquals("1", homework.get("submit_status").getAsString());
        assertTrue(homework.get("homework_data").toString().contains("How a HashMap finds a key"));
        Set<String> videos = server.gsa.bound("5", homework.get("homework_id").getAsString(), "1");
        assertEquals(1, videos.size());
        // The submission's result page opens.
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeworkSubmitFinishActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("9003", result.getStringExtra("element_id"));
        assertEquals(homework.get("homework_id").getAsString(), result.getStringExtra("homework_session_id"));
    }
}
