package com.melsanor.activity.session.tiny.edit.document;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.homework.student.document.bean.LocalDocumentBean;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.util.NavigationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * The course menu's document item asks for the document first; the one picked opens the editor with
 * its name as the title, and the session is saved with it; without a title nothing is saved. A document
 * of the device is uploaded first and opens the editor the same way.
 */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class SessionCreateDocumentActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("erin@example.com", "corp-pass-6");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aChosenDocumentIsSavedAsASession() throws InterruptedException {
        int before = server.store().sessionsOfGroup("503").size();
        GroupData course = new GroupData();
        course.groupInfo = new GroupInfo();
        course.groupInfo.groupId = "503";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.createSessionByType(caller, course, 14, null);
        SessionCreateSelectDocumentActivity choice = Robolectric.buildActivity(SessionCreateSelectDocumentActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = choice.listLayout.getRecyclerView();
        MainLooper.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(0) != null;
        });
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        SessionCreateDocumentActivity editor = Robolectric.buildActivity(SessionCreateDocumentActivity.class,
                shadowOf(choice).getNextStartedActivity()).setup().visible().get();
        EditText title = editor.findViewById(R.id.et_session_title);
        MainLooper.waitFor(() -> "Employee handbook".equals(title.getText().toString()));
        title.setText("");
        editor.findViewById(com.melsanor.support.ui.R.id.nav_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(before, server.store().sessionsOfGroup("503").size()); // no title, nothing saved
        title.setText("Security handbook");
        editor.findViewById(com.melsanor.support.ui.R.id.nav_button).performClick();
        MainLooper.waitFor(() -> server.store().sessionsOfGroup("503").size() > before);

        List<JsonObject> sessions = server.store().sessionsOfGroup("503");
        JsonObject made = sessions.get(sessions.size() - 1);
        assertEquals("Security handbook", made.get("session_title").getAsString());
        assertEquals(14, made.get("session_type").getAsInt());

        // the session menu's Edit opens it again with its title
        SessionData saved = new SessionData();
        saved.sessionInfo = new SessionInfo();
        saved.sessionInfo.sessionId = made.get("session_id").getAsString();
        saved.sessionInfo.sessionType = 14;
        NavigationUtil.goSessionEditByType(caller, course, saved);
        SessionCreateDocumentActivity again = Robolectric.buildActivity(SessionCreateDocumentActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        EditText reopened = again.findViewById(R.id.et_session_title);
        MainLooper.waitFor(() -> "Security handbook".equals(reopened.getText().toString()));
        assertEquals("Security handbook", reopened.getText().toString());
    }

    @Test
    public void aDocumentOfTheDeviceIsUploadedAndOpensTheEditor() throws Exception {
        GroupData course = new GroupData();
        course.groupInfo = new GroupInfo();
        course.groupInfo.groupId = "503";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.createSessionByType(caller, course, 14, null);
        SessionCreateSelectDocumentActivity choice = Robolectric.buildActivity(SessionCreateSelectDocumentActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        File pdf = new File(choice.getCacheDir(), "Fire drill.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 1 0 obj<</Type/Page>>endobj".getBytes());
        // what DocumentLocalChooseActivity hands back for the system picker's file
        choice.uploadLocalDocument(new LocalDocumentBean(pdf.getName(), pdf.length(), "2026-12-16 12:00", false, pdf.getAbsolutePath()));
        MainLooper.waitFor(() -> shadowOf(choice).peekNextStartedActivity() != null);

        SessionCreateDocumentActivity editor = Robolectric.buildActivity(SessionCreateDocumentActivity.class,
                shadowOf(choice).getNextStartedActivity()).setup().visible().get();
        EditText title = editor.findViewById(R.id.et_session_title);
        MainLooper.waitFor(() -> "Fire drill".equals(title.getText().toString()));
        assertEquals("Fire drill", title.getText().toString());
    }
}
