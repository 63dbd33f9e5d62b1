package com.melsanor.activity.session.ojt.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.util.NavigationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A course's teacher adds an OJT phase evaluation: its title and requirement become a new session of the course. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class PhaseEvaluationEditActivityTest {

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
    public void aNewPhaseEvaluationIsSavedInTheCourse() throws InterruptedException {
        int before = server.store().sessionsOfGroup("501").size();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goPhaseEvaluationEditWithElement(caller, "501", null);
        Intent started = shadowOf(caller).getNextStartedActivity();

        PhaseEvaluationEditActivity page = Robolectric.buildActivity(PhaseEvaluationEditActivity.class, started).setup().visible().get();
        ((EditText) page.findViewById(R.id.et_session_title)).setText("Week 1 on the shop floor");
        ((EditText) page.findViewById(R.id.et_des)).setText("Greet three customers and log it");
        ShadowLooper.idleMainLooper();
        // Done is the toolbar's button item.
        page.findViewById(com.melsanor.support.ui.R.id.nav_button).performClick();
        MainLooper.waitFor(page::isFinishing);

        List<JsonObject> sessions = server.store().sessionsOfGroup("501");
        assertEquals(before + 1, sessions.size());
        JsonObject made = sessions.get(sessions.size() - 1);
        assertEquals("Week 1 on the shop floor", made.get("session_title").getAsString());
        assertEquals("Greet three customers and log it", made.get("content").getAsString());
        assertEquals(20, made.get("session_type").getAsInt());
    }

    @Test
    public void aTemplateFillsTheNewPhaseEvaluation() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goPhaseEvaluationEditTemplate(caller, "501", "6102");
        Intent started = shadowOf(caller).getNextStartedActivity();

        PhaseEvaluationEditActivity page = Robolectric.buildActivity(PhaseEvaluationEditActivity.class, started).setup().visible().get();
        EditText title = page.findViewById(R.id.et_session_title);
        MainLooper.waitFor(() -> title.getText().length() > 0);
        assertEquals("Probation review", title.getText().toString());
        assertEquals("How the new colleague did in the first month: goals met, strengths, next steps.",
                ((EditText) page.findViewById(R.id.et_des)).getText().toString());
    }

    @Test
    public void aSavedPhaseEvaluationOpensWithItsRequirementAndKeepsTheEdit() throws Exception {
        AppServer.logIn("erin@example.com", "corp-pass-6");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goPhaseEvaluationEditWithElement(caller, "503", "9037");

        PhaseEvaluationEditActivity page = Robolectric.buildActivity(PhaseEvaluationEditActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        EditText title = page.findViewById(R.id.et_session_title);
        MainLooper.waitFor(() -> title.getText().length() > 0);
        assertEquals("Your mentor rates your first month.", ((EditText) page.findViewById(R.id.et_des)).getText().toString());
        title.setText("First-month review with your mentor");
        ShadowLooper.idleMainLooper();
        page.findViewById(com.melsanor.support.ui.R.id.nav_button).performClick();
        MainLooper.waitFor(page::isFinishing);

        JsonObject saved = server.store().sessionsOfGroup("503").stream()
                .filter(o -> "9037".equals(o.get("session_id").getAsString())).findFirst().get();
        assertEquals("First-month review with your mentor", saved.get("session_title").getAsString());
    }
}
