package com.melsanor.activity.session.normal.edit.enroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.expand.set.info.StudentInfoEditActivity;
import com.melsanor.activity.session.normal.edit.enroll.verify.EnrollDetailActivity;
import com.melsanor.model.Enroll;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.util.NavigationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** The enrolment's teacher passes the learner waiting in its audit list, or on his own page: the learner is passed and joins the course; his page renames him. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class EnrollAuditActivityTest {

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

    private EnrollAuditActivity openAudit() throws InterruptedException {
        GroupData course = new GroupData();
        course.groupInfo = new GroupInfo();
        course.groupInfo.groupId = "503";
        course.enroll = new Enroll();
        course.enroll.enrollId = "6031";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goEnrollAudit(caller, course, false);
        EnrollAuditActivity page = Robolectric.buildActivity(EnrollAuditActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        MainLooper.waitFor(() -> page.findViewById(R.id.tv_pass) != null && page.findViewById(R.id.tv_pass).isShown());
        return page;
    }

    @Test
    public void passingAWaitingLearnerLetsThemIn() throws InterruptedException {
        EnrollAuditActivity page = openAudit();
        page.findViewById(R.id.tv_pass).performClick();
        JsonObject lee = server.store().enroll("6031").getAsJsonArray("applicants").get(0).getAsJsonObject();
        MainLooper.waitFor(() -> lee.has("status"));
        assertEquals("1", lee.get("status").getAsString());
        assertTrue(server.store().group("503").getAsJsonArray("members").toString().contains("\"1003\""));
    }

    /** The link to the invalid applicants (Sam) reads "Already invalid". */
    @Test
    public void theInvalidLinkHasItsLabel() throws InterruptedException {
        EnrollAuditActivity page = openAudit();
        assertEquals("Already invalid", ((TextView) page.findViewById(R.id.tv_show_invalid)).getText().toString());
    }

    /** The waiting learner's own page, opened from his row of the audit list. */
    private static EnrollDetailActivity leesPage(EnrollAuditActivity audit) {
        View row = audit.findViewById(R.id.tv_pass);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        return Robolectric.buildActivity(EnrollDetailActivity.class,
                shadowOf(audit).getNextStartedActivity()).setup().visible().get();
    }

    /** The waiting learner's own page names Refuse and Allow; its Allow shows the new status, today as its pass time, and leaves only Refuse. */
    @Test
    public void allowingOnTheLearnersPageShowsTheNewStatus() throws InterruptedException {
        EnrollDetailActivity page = leesPage(openAudit());
        assertEquals("Refuse", page.refuseView.getText().toString());
        assertEquals("Allow", page.passView.getText().toString());

        page.passView.performClick();
        TextView state = page.findViewById(R.id.tv_enroll_state);
        MainLooper.waitFor(() -> !page.passView.isShown());
        assertEquals("Approved", state.getText().toString());
        ViewGroup rows = page.findViewById(R.id.ll_info);
        TextView passTime = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.tv_enroll_value);
        assertTrue(passTime.getText().toString().startsWith(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date())));
    }

    /** Modify on the learner's page renames him there; the enrolment keeps the name, which its lists give. */
    @Test
    public void renamingTheLearnerOnHisPageKeepsTheName() throws InterruptedException {
        EnrollDetailActivity page = leesPage(openAudit());
        page.findViewById(R.id.tv_enroll_action).performClick();
        StudentInfoEditActivity editor = Robolectric.buildActivity(StudentInfoEditActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        editor.contentInput.setText("Lee Harrow");
        editor.submitContent();
        MainLooper.waitFor(editor::isFinishing);
        assertEquals("Lee Harrow", ((TextView) page.findViewById(R.id.tv_enroll_value)).getText().toString());
        JsonObject lee = server.store().enroll("6031").getAsJsonArray("applicants").get(0).getAsJsonObject();
        assertEquals("Lee Harrow", lee.get("username").getAsString());
    }
}
