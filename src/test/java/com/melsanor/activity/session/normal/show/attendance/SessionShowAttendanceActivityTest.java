package com.melsanor.activity.session.normal.show.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.expand.set.info.StudentInfoEditActivity;
import com.melsanor.activity.session.normal.edit.InActivity;
import com.melsanor.activity.session.normal.edit.enroll.StudentDetailShowActivity;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.SessionInInfo;
import com.melsanor.util.NavigationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.Screen;
import stubserver.StubServer;

/**
 * The teacher opens the check-in of a course with enrolment: the learner waiting is allowed and
 * leaves the waiting tab, and the course's learner who has not checked in is on the absentee list; a check-in
 * just saved counts every learner as not checked in; the check-in of a course without enrolment shows its sign-ins'
 * tabs, each sign-in a response, and its rows when each checked in.
 */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class SessionShowAttendanceActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("erin@example.com", "corp-pass-6");
    }

    @After
    public void tearDown() throws InterruptedException {
        MainLooper.settle();
        server.close();
    }

    /** Erin's Orientation check-in (9033), opened from its course page, its pages laid out. */
    private SessionShowAttendanceActivity orientationCheckIn() {
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        GroupData group = new GroupData();
        group.groupInfo = new GroupInfo();
        group.groupInfo.groupId = "503";
        // the course page's group: its enrolment is open
        group.groupInfo.enrollId = "6031";
        group.groupInfo.enrollStatus = "1";
        NavigationUtil.goSessionShowByType(course, group, "9033", 6, false);
        Intent started = shadowOf(course).getNextStartedActivity();

        SessionShowAttendanceActivity page = Robolectric.buildActivity(SessionShowAttendanceActivity.class, started).setup().visible().get();
        // the pager makes its pages once laid out; the first one (waiting) loads its list
        Screen.layout(page.viewPager);
        return page;
    }

    @Test
    public void theTeacherAllowsACheckInAndSeesWhoIsMissing() throws Exception {
        SessionShowAttendanceActivity page = orientationCheckIn();
        SessionShowAttendanceFragment waiting = (SessionShowAttendanceFragment) page.pagerAdapter.getItem(0);
        MainLooper.waitFor(() -> waiting.adapter != null && waiting.adapter.getItems() != null && !waiting.adapter.getItems().isEmpty());
        List<SessionInInfo> items = waiting.adapter.getItems();
        assertEquals("Ivy Intern", items.get(0).getName());
        // one of the course's two learners has not checked in
        MainLooper.waitFor(() -> page.unAttendanceNum == 1);
        assertEquals("1", page.watchCountView.getText().toString());

        // Allow on the learner's row
        waiting.adapter.publishSignInStatus(items.get(0), "1");
        MainLooper.waitFor(items::isEmpty);
        JsonObject checkIn = server.store().sessionsOfGroup("503").stream()
                .filter(s -> "9033".equals(s.get("session_id").getAsString())).findFirst().get();
        assertEquals("1", checkIn.getAsJsonArray("signins").get(0).getAsJsonObject().get("status").getAsString());

        // "Unsubmit attendance" is the label of the row that opens the absentees
        assertEquals(page.watchLayout, page.watchView.getParent());
        page.watchLayout.performClick();
        Intent absentees = shadowOf(page).getNextStartedActivity();
        EnrollUnAttendanceListActivity list = Robolectric.buildActivity(EnrollUnAttendanceListActivity.class, absentees).setup().get();
        // its first page is asked for in onCreate and may answer while the page's window attaches
        MainLooper.waitFor(() -> list.recyclerLayout.getAdapter().getItems() != null && !list.recyclerLayout.getAdapter().getItems().isEmpty()
                && Screen.texts(list.recyclerLayout).contains("Mia Twofactor"));
        assertTrue(Screen.texts(list.recyclerLayout).contains("Mia Twofactor"));
    }

    /** From the check-in's waiting list, Ivy's page: the check-in's page, for result 10. */
    private StudentDetailShowActivity ivysPage(SessionShowAttendanceActivity list) throws Exception {
        SessionShowAttendanceFragment waiting = (SessionShowAttendanceFragment) list.pagerAdapter.getItem(0);
        MainLooper.waitFor(() -> Screen.texts(Screen.layout(waiting.recyclerLayout)).contains("Ivy Intern"));
        waiting.recyclerLayout.getRecyclerView().findViewById(R.id.ll_root).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(10, started.requestCode);
        return Robolectric.buildActivity(StudentDetailShowActivity.class, started.intent).setup().visible().get();
    }

    @Test
    public void theTeacherRenamesALearnerOnTheirPage() throws Exception {
        StudentDetailShowActivity page = ivysPage(orientationCheckIn());
        page.findViewById(R.id.tv_modify).performClick();
        StudentInfoEditActivity editor = Robolectric.buildActivity(StudentInfoEditActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        editor.contentInput.setText("Ivy Ivanova");
        editor.submitContent();
        MainLooper.waitFor(editor::isFinishing);
        assertTrue(Screen.texts(page.findViewById(android.R.id.content)).contains("Ivy Ivanova"));
        // the check-in keeps the name: its list gives it
        JsonObject ivy = server.store().session("9033").getAsJsonArray("signins").get(0).getAsJsonObject();
        assertEquals("Ivy Ivanova", ivy.get("username").getAsString());
    }

    @Test
    public void allowingOnTheLearnersPageMovesTheList() throws Exception {
        SessionShowAttendanceActivity list = orientationCheckIn();
        StudentDetailShowActivity page = ivysPage(list);
        page.findViewById(R.id.tv_pass).performClick();
        MainLooper.waitFor(() -> !page.findViewById(R.id.tv_pass).isEnabled());
        SessionShowAttendanceFragment waiting = (SessionShowAttendanceFragment) list.pagerAdapter.getItem(0);
        assertTrue(waiting.adapter.getItems().isEmpty());
        assertEquals(0, list.reviewNum);
        assertEquals(1, list.passNum);
        assertTrue(((SessionShowAttendanceFragment) list.pagerAdapter.getItem(1)).needRefresh);
    }

    @Test
    public void aCheckInJustSavedCountsTheLearnersNotCheckedIn() throws Exception {
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        GroupData group = new GroupData();
        group.groupInfo = new GroupInfo();
        group.groupInfo.groupId = "503";
        group.groupInfo.enrollId = "6031";
        group.groupInfo.enrollStatus = "1";
        int before = server.store().sessionsOfGroup("503").size();
        NavigationUtil.createSessionByType(course, group, 6, null);
        InActivity editor = Robolectric.buildActivity(InActivity.class, shadowOf(course).getNextStartedActivity()).setup().visible().get();
        Screen.layout(editor.recyclerView);
        editor.titleEdit.setText("Day two check-in");
        editor.findViewById(com.melsanor.support.ui.R.id.nav_button).performClick();
        MainLooper.waitFor(() -> server.store().sessionsOfGroup("503").size() > before);
        List<JsonObject> sessions = server.store().sessionsOfGroup("503");

        NavigationUtil.goSessionShowByType(course, group, sessions.get(sessions.size() - 1).get("session_id").getAsString(), 6, false);
        SessionShowAttendanceActivity page = Robolectric.buildActivity(SessionShowAttendanceActivity.class,
                shadowOf(course).getNextStartedActivity()).setup().visible().get();
        // neither of the course's two learners has checked in yet
        MainLooper.waitFor(() -> page.unAttendanceNum == 2);
        assertEquals("2", page.watchCountView.getText().toString());
    }

    @Test
    public void aCheckInWithoutEnrolmentShowsItsSignIns() throws Exception {
        AppServer.logIn("teacher@example.com", "teach-pass-1");
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        GroupData group = new GroupData();
        group.groupInfo = new GroupInfo();
        group.groupInfo.groupId = "502";
        NavigationUtil.goSessionShowByType(course, group, "9014", 6, false);
        SessionShowAttendanceActivity page = Robolectric.buildActivity(SessionShowAttendanceActivity.class,
                shadowOf(course).getNextStartedActivity()).setup().visible().get();
        MainLooper.waitFor(() -> page.countLayout.getChildCount() > 0);
        // its two sign-ins (Sam's, Lee's): 2 responded of 2
        assertEquals(Arrays.asList("2", "Responded", "2", "In viewed", "100%"), Screen.texts(page.countLayout).subList(0, 5));
        // and their rows, when each checked in
        Screen.layout(page.viewPager);
        SessionShowAttendanceFragment waiting = (SessionShowAttendanceFragment) page.pagerAdapter.getItem(0);
        MainLooper.waitFor(() -> Screen.texts(Screen.layout(waiting.recyclerLayout)).contains("Lee Learner"));
        assertTrue(Screen.texts(waiting.recyclerLayout).containsAll(Arrays.asList("2025-12-12 09:30", "2025-12-12 09:35")));
    }
}
