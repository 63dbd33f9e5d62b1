package com.melsanor.activity.session.tiny.edit.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.init.router.RouterInit;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.util.NavigationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import element.session.TinySessionAudioModel;
import element.session.TinySessionCreateAudioPresenter;
import element.session.UploadCallback;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A saved micro-course (type 7) opens again in its editor with its title and text from the server. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class SessionCreateAudioActivityTest {

    @Test
    public void aSavedMicroCourseReopensInItsEditorWithItsTitleAndText() throws Exception {
        try (StubServer server = AppServer.start()) {
            RouterInit.init(); // the services the app registers at its start
            AppServer.logIn("erin@example.com", "corp-pass-6");
            SessionCreateAudioActivity editor = openErinsSavedMicroCourse();
            assertEquals("A word from the CEO", ((TextView) editor.findViewById(R.id.et_session_title)).getText().toString());
            assertEquals("Why we hired you, in three minutes.", editor.descLayout.getDesc());
        }
    }

    /** Without a signed-in teacher each upload of the queue reports at once that nothing was uploaded, all of them, not only the first two. */
    @Test
    public void everyQueuedUploadReportsWithoutATeacher() throws Exception {
        com.melsanor.dao.Teacher.clearEnterAccounts(); // an account an earlier test signed in
        com.melsanor.dao.Teacher.invalidate();
        TinySessionAudioModel model = new TinySessionAudioModel();
        model.cancel(); // the queue is shared
        int[] reported = new int[1];
        UploadCallback callback = new UploadCallback() {
            @Override
            public void onUploaded(String resourceId, String resourceUrl, boolean isVideo, int mediaType, String filePath, String localPath) {
                reported[0]++;
            }

            @Override
            public void onUploadProgress(String source, String key, int progress, long fileSize) {
            }

            @Override
            public void onResourceReady(Object resourceObj, boolean isVideo, int mediaType, String filePath, String localUrl) {
            }

            @Override
            public void end() {
            }
        };
        for (int i = 0; i < 3; i++) {
            File picture = File.createTempFile("picture", ".jpg");
            model.enqueueUpload(true, i, picture.getPath(), picture.getPath(), callback);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(3, reported[0]);
    }

    /** A recording that is not there at the first try is uploaded at the next one, once it is there. */
    @Test
    public void aRecordingMissingAtTheFirstTryIsUploadedAtTheNext() throws Exception {
        try (StubServer server = AppServer.start()) {
            RouterInit.init();
            AppServer.logIn("erin@example.com", "corp-pass-6");
            com.melsanor.http.api.body.profile.ApiProfileGetWrap.getInstance().getProfile(false, true, null); // as after log-in: uploads go in her name
            MainLooper.waitFor(() -> com.melsanor.dao.Teacher.newInstance() != null);
            SessionCreateAudioActivity editor = openErinsSavedMicroCourse();
            TinySessionCreateAudioPresenter presenter = editor.presenter;
            File recording = new File(editor.getCacheDir(), "take.mp3");
            presenter.course.audioUrl = null;
            presenter.course.spareAudioUrl = recording.getPath();
            presenter.audioUploadState = 0;

            presenter.startAudioConversion(true);
            java.nio.file.Files.write(recording.toPath(), stubserver.MediaRoutes.silence("3"));
            presenter.startAudioConversion(true);
            MainLooper.waitFor(() -> presenter.course.audioUrl != null);
            assertNotNull("the recording was not uploaded", presenter.course.audioUrl);
        }
    }

    /** Opens Erin's saved micro-course 9022 in its editor, as the course menu's Edit does, once its title has loaded. */
    private static SessionCreateAudioActivity openErinsSavedMicroCourse() throws InterruptedException {
        GroupData course = new GroupData();
        course.groupInfo = new GroupInfo();
        course.groupInfo.groupId = "503";
        SessionData session = new SessionData();
        session.sessionInfo = new SessionInfo();
        session.sessionInfo.sessionId = "9022";
        session.sessionInfo.sessionType = 7;
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goSessionEditByType(caller, course, session);
        SessionCreateAudioActivity editor = Robolectric.buildActivity(SessionCreateAudioActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        TextView title = editor.findViewById(R.id.et_session_title);
        MainLooper.waitFor(() -> title.getText().length() > 0);
        return editor;
    }
}
