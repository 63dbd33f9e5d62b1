package com.melsanor.activity.session.normal.show.homework.student.submit.multi.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.model.TeacherBean;
import com.melsanor.widget.composite.Filled2ButtonGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import account.AccountHelper;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A learner submits a recording made by several speakers, with a cover chosen among its frames. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
@LooperMode(LooperMode.Mode.PAUSED)
public class MultiRecordVideoSubmitActivityTest {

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

    private String file(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), new byte[1024]);
        return file.getPath();
    }

    @Test
    public void theRecordingAndTheChosenCoverAreSubmittedWithTheSpeakers() throws Exception {
        String cover = file("cover.jpg");
        ElementDataBean element = new ElementDataBean();
        element.elementId = "9003";
        Activity recorder = Robolectric.buildActivity(Activity.class).setup().get();
        MultiRecordVideoSubmitActivity.startActivity(recorder, "9003", element, file("talk.mp4"), false, "Our pitch", 3,
                cover, new ArrayList<>(Collections.singletonList(cover)), null, null);
        Intent intent = shadowOf(recorder).getNextStartedActivity();

        MultiRecordVideoSubmitActivity activity =
                Robolectric.buildActivity(MultiRecordVideoSubmitActivity.class, intent).setup().get();
        MainLooper.waitFor(() -> activity.titleInput != null);
        ((Filled2ButtonGroup) activity.findViewById(R.id.button_group)).getRightButton().performClick();
        // Two uploads and four requests: up to twice the helper's wait.
        MainLooper.waitFor(activity::isFinishing);
        MainLooper.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        JsonObject homework = server.store().homeworkOf("9003", "1002");
        assertNotNull(homework);
        assertEquals("1", homework.get("submit_status").getAsString());
        assertTrue(homework.get("homework_data").toString().contains("Our pitch"));
        String id = homework.get("homework_id").getAsString();
        assertEquals(1, server.gsa.bound("5", id, "1").size());
        assertEquals(1, server.gsa.bound("5", id, "6").size());
    }
}
