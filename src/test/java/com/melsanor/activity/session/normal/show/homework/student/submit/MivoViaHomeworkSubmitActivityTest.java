package com.melsanor.activity.session.normal.show.homework.student.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.service.UserBaseProperties;
import com.melsanor.activity.service.UserExpandPropertiesService;
import com.melsanor.activity.session.normal.show.homework.student.video.end.withoutasr.VideoRecordEndWithoutAsrActivity;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.bean.homework.HomeworkAiScore;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.model.TeacherBean;
import com.melsanor.util.NavigationUtil;
import com.melsanor.widget.composite.Filled2ButtonGroup;

import com.sankuai.waimai.router.service.ServiceLoader;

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
import app.callbacks.AccountInfo;
import app.callbacks.DeviceInfo2;
import app.callback2.HomeworkSubmitData;
import app.callback2.ProgressCallback;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A learner submits an AI-scored recording: the homework is handed in with its cover and its AI scores. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
@LooperMode(LooperMode.Mode.PAUSED)
public class MivoViaHomeworkSubmitActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("student@example.com", "learn-pass-2");
        Teacher.save(new Gson().fromJson("{\"teacherId\":\"1002\",\"userName\":\"Sam\",\"enterprise_id\":\"0\"}", TeacherBean.class), "eid1", 1);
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
    public void theRecordingIsSubmittedWithItsCoverAndItsAiScores() throws Exception {
        String cover = file("frame.jpg");
        HomeworkAiScore score = new HomeworkAiScore();
        score.volume = "90";
        score.speed = "70";
        ElementDataBean element = new ElementDataBean();
        element.elementId = "9003";
        Activity recorder = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goMivoViaHomeworkSubmit(recorder, "My talk", "9003", file("talk.mp4"), null, null, score, cover,
                null, true, false, false, null, new ArrayList<>(Collections.singletonList(cover)), element, 0, null, 0);
        Intent intent = shadowOf(recorder).getNextStartedActivity();

        MivoViaHomeworkSubmitActivity page = Robolectric.buildActivity(MivoViaHomeworkSubmitActivity.class, intent).setup().get();
        MainLooper.waitFor(() -> page.titleEdit != null);
        ((Filled2ButtonGroup) page.findViewById(R.id.button_group)).getRightButton().performClick();
        // Two uploads and five requests: up to twice the helper's wait.
        MainLooper.waitFor(page::isFinishing);
        MainLooper.waitFor(page::isFinishing);

        assertTrue(page.isFinishing());
        JsonObject homework = server.store().homeworkOf("9003", "1002");
        assertNotNull(homework);
        assertEquals("1", homework.get("submit_status").getAsString());
        assertTrue(homework.get("homework_data").toString().contains("My talk"));
        assertEquals("90", homework.getAsJsonObject("ai_score").get("volume").getAsString());
        String id = homework.get("homework_id").getAsString();
        assertEquals(1, server.gsa.bound("5", id, "1").size());
        assertEquals(1, server.gsa.bound("5", id, "6").size());
    }

    /** The draft saved when the recording page opened is the one homework handed in from the end page. */
    @Test
    public void theHandInSubmitsTheDraftSavedWhenTheRecordingPageOpened() throws Exception {
        String draft = draftOfAnOpening();
        // The account and device services as the app's router setup registers them (the end page reads them).
        ServiceLoader.put(DeviceInfo2.class, "com.melsanor.activity.service.UserBaseProperties", UserBaseProperties.class, true);
        ServiceLoader.put(AccountInfo.class, "com.melsanor.activity.service.UserExpandPropertiesService",
                UserExpandPropertiesService.class, true);
        Bundle values = new Bundle();
        values.putString("element_id", "9003");
        values.putString("outputPath", file("talk.mp4"));
        values.putString("practiceId", draft);
        VideoRecordEndWithoutAsrActivity end = Robolectric.buildActivity(VideoRecordEndWithoutAsrActivity.class,
                new Intent().putExtra("map", values)).setup().get();
        MainLooper.waitFor(() -> end.dataReady);
        end.rightButton.performClick();
        String cover = file("frame.jpg");
        Intent submit = shadowOf(end).getNextStartedActivity().putExtra("selectCover", cover)
                .putStringArrayListExtra("urlList", new ArrayList<>(Collections.singletonList(cover)));

        MivoViaHomeworkSubmitActivity page = Robolectric.buildActivity(MivoViaHomeworkSubmitActivity.class, submit).setup().get();
        MainLooper.waitFor(() -> page.titleEdit != null);
        ((Filled2ButtonGroup) page.findViewById(R.id.button_group)).getRightButton().performClick();
        MainLooper.waitFor(page::isFinishing);
        MainLooper.waitFor(page::isFinishing);

        // Sam's first homework on the session is the draft, now handed in: no second one was made.
        JsonObject homework = server.store().homeworkOf("9003", "1002");
        assertEquals(draft, homework.get("homework_id").getAsString());
        assertEquals("1", homework.get("submit_status").getAsString());
    }

    /** A re-record opens the recording page again: its draft is saved into the first opening's, so Sam keeps one homework there. */
    @Test
    public void anotherOpeningOfTheRecordingPageSavesIntoTheSameDraft() throws Exception {
        assertEquals(draftOfAnOpening(), draftOfAnOpening());
    }

    /** The draft that the recording page saves when it opens (HomeworkSubmitData, as the page loads it): its homework id. */
    private static String draftOfAnOpening() throws InterruptedException {
        HomeworkSubmitData opening = new HomeworkSubmitData();
        opening.loadElementData("9003", true, new ProgressCallback() {
            public void onStart() {
            }

            public void onProgress() {
            }

            public void onEnd() {
            }
        });
        MainLooper.waitFor(() -> opening.getHomeworkId() != null);
        return opening.getHomeworkId();
    }
}
