package com.melsanor.activity.session.tiny.edit.imgtxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.util.NavigationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * A course's teacher creates an image-text session with one text and saves it: the course gets the
 * session, the server its text. Without a title nothing is saved.
 */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class ImgtxtCreateActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aNewImageTextSessionIsSavedInTheCourse() throws InterruptedException {
        int before = server.store().sessionsOfGroup("501").size();
        ImgtxtCreateActivity page = openNewWithOneText("Warm up before you run.");
        page.findViewById(com.melsanor.support.ui.R.id.nav_button).performClick();
        MainLooper.waitFor(() -> server.store().sessionsOfGroup("501").size() > before && page.isFinishing());

        List<JsonObject> sessions = server.store().sessionsOfGroup("501");
        JsonObject made = sessions.get(sessions.size() - 1);
        assertEquals(page.getString(com.melsanor.i18n.R.string.imgtxt), made.get("session_title").getAsString());
        assertEquals(15, made.get("session_type").getAsInt());
        assertEquals("Warm up before you run.", made.get("content").getAsString());
        JsonObject text = server.store().imgtexts().get(0).getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("txt", text.get("type").getAsString());
        assertEquals("Warm up before you run.", text.get("content").getAsString());
    }

    private ImgtxtCreateActivity openNewWithOneText(String text) throws InterruptedException {
        GroupData course = new GroupData();
        course.groupInfo = new GroupInfo();
        course.groupInfo.groupId = "501";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.createSessionByType(caller, course, 15, null);
        ImgtxtCreateActivity page = Robolectric.buildActivity(ImgtxtCreateActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().visible().get();
        MainLooper.waitFor(() -> page.findViewById(R.id.rl_add_txt) != null);
        page.findViewById(R.id.rl_add_txt).performClick();
        // The text input page answers with what the teacher wrote.
        HashMap<String, Object> written = new HashMap<>();
        written.put("text", text);
        page.onActivityResult(104, Activity.RESULT_OK, new Intent().putExtra("ActivityResult", written));
        ShadowLooper.idleMainLooper();
        return page;
    }

    @Test
    public void aSessionWithoutATitleIsNotSaved() throws InterruptedException {
        int before = server.store().sessionsOfGroup("501").size();
        ImgtxtCreateActivity page = openNewWithOneText("Stretch after the run.");
        ((TextView) page.findViewById(R.id.tv_title)).setText("  ");
        page.findViewById(com.melsanor.support.ui.R.id.nav_button).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(page.getString(com.melsanor.i18n.R.string.imgtxt_title_edit), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertEquals(before, server.store().sessionsOfGroup("501").size());
    }

    @Test
    public void aTemplateStartsTheSessionWithItsTitle() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // as the course's template choice opens it (SessionTemplateChannel), with a seeded template
        NavigationUtil.goImgtxtCreateWithTemplate(caller, "501", "t15");
        ImgtxtCreateActivity page = Robolectric.buildActivity(ImgtxtCreateActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().visible().get();
        MainLooper.waitFor(() -> "Step-by-step guide".equals(((TextView) page.findViewById(R.id.tv_title)).getText().toString()));
    }
}
