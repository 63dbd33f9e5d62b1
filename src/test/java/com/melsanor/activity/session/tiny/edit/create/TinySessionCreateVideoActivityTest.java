package com.melsanor.activity.session.tiny.edit.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.base.XApplication;
import com.melsanor.activity.session.tiny.edit.VideoChooseActivity;
import com.melsanor.init.router.RouterInit;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.support.camera.record.RecordAutoActivity;
import com.melsanor.util.NavigationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A new video session (type 11) takes a video of the teacher's courses from the picker's net tab (it plays) or one of the phone: the saved session lasts as long. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class TinySessionCreateVideoActivityTest {

    @Test
    public void aVideoChosenFromTheNetTabPlaysAndTheSavedSessionHasItsLength() throws Exception {
        try (StubServer server = AppServer.start()) {
            RouterInit.init(); // the services the app registers at its start
            AppServer.logIn("erin@example.com", "corp-pass-6");
            TinySessionCreateVideoActivity editor = newVideoSession("503");

            editor.openVideoPicker();
            ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
            VideoChooseActivity choose = Robolectric.buildActivity(VideoChooseActivity.class, picker.intent).setup().visible().get();
            shadowOf(choose).setCallingActivity(editor.getComponentName()); // started for a result
            View[] row = new View[1];
            MainLooper.waitFor(() -> (row[0] = find(choose.getWindow().getDecorView(), "Welcome aboard.mp4")) != null);
            View clickable = row[0];
            while (!clickable.hasOnClickListeners()) {
                clickable = (View) clickable.getParent();
            }
            clickable.performClick();
            MainLooper.waitFor(choose::isFinishing);
            shadowOf(editor).receiveResult(picker.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());

            assertFalse(TextUtils.isEmpty(editor.playerView.getVideoResourceUIBean().videoUrl));
            int before = server.store().sessionsOfGroup("503").size();
            editor.saveSession();
            MainLooper.waitFor(() -> server.store().sessionsOfGroup("503").size() > before
                    && server.store().sessionsOfGroup("503").get(before).has("duration"));
            List<JsonObject> sessions = server.store().sessionsOfGroup("503");
            assertEquals("95", sessions.get(sessions.size() - 1).get("duration").getAsString());
        }
    }

    /** A video of the phone (a minute long) is uploaded, and the saved session lasts as long as it. */
    @Test
    public void aLocalVideoIsUploadedAndTheSavedSessionHasItsLength() throws Exception {
        try (StubServer server = AppServer.start()) {
            RouterInit.init();
            AppServer.logIn("erin@example.com", "corp-pass-6");
            com.melsanor.http.api.body.profile.ApiProfileGetWrap.getInstance().getProfile(false, true, null); // as after log-in: uploads go in her name
            MainLooper.waitFor(() -> com.melsanor.dao.Teacher.newInstance() != null);
            TinySessionCreateVideoActivity editor = newVideoSession("503");
            java.io.File video = new java.io.File(editor.getCacheDir(), "minute.mp4");
            java.nio.file.Files.write(video.toPath(), stubserver.MediaRoutes.silence("60")); // the start's videos: WAVs of silence
            editor.setVideo(video.getPath(), null);

            int before = server.store().sessionsOfGroup("503").size();
            editor.saveSession();
            MainLooper.waitFor(() -> server.store().sessionsOfGroup("503").size() > before
                    && server.store().sessionsOfGroup("503").get(before).has("duration"));
            assertEquals("60", server.store().sessionsOfGroup("503").get(before).get("duration").getAsString());
        }
    }

    /** The picker's record tab opens the app's record screen, whose recording goes back to the editor as its file path. */
    @Test
    public void aVideoRecordedInTheAppGoesToTheEditorAsAPath() throws Exception {
        try (StubServer server = AppServer.start()) {
            RouterInit.init();
            AppServer.logIn("erin@example.com", "corp-pass-6");
            TinySessionCreateVideoActivity editor = newVideoSession("503");
            editor.openVideoPicker();
            ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
            VideoChooseActivity choose = Robolectric.buildActivity(VideoChooseActivity.class, picker.intent).setup().visible().get();
            shadowOf(choose).setCallingActivity(editor.getComponentName());
            choose.findViewById(com.melsanor.R.id.tv_record).performClick();
            ShadowActivity.IntentForResult record = shadowOf(choose).getNextStartedActivityForResult();
            assertEquals(RecordAutoActivity.class.getName(), record.intent.getComponent().getClassName()); // not the camera app
            shadowOf(choose.getApplication()).grantPermissions(permission.PermissionGroups.videoPermission(),
                    android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
            // its own copy of the intent, as a device hands it over (it sets the recording as the intent's data)
            Activity recorder = Robolectric.buildActivity(RecordAutoActivity.class, new android.content.Intent(record.intent)).setup().get();
            for (int i = 0; i < 2; i++) { // start and stop
                ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
                recorder.findViewById(com.melsanor.R.id.fl_video).performClick();
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            shadowOf(choose).receiveResult(record.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());

            assertEquals(shadowOf(recorder).getResultIntent().getData().getPath(), shadowOf(choose).getResultIntent().getStringExtra("videoUrl"));
        }
    }

    /** The editor of a new video session of the course, opened as the course's menu opens it. */
    private static TinySessionCreateVideoActivity newVideoSession(String groupId) {
        GroupData course = new GroupData();
        course.groupInfo = new GroupInfo();
        course.groupInfo.groupId = groupId;
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.createSessionByType(caller, course, 11, null);
        return Robolectric.buildActivity(TinySessionCreateVideoActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
