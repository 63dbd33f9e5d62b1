package com.melsanor.activity.course.display.detail;

import static stubserver.Screen.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.common.learningtrack.LearningTrackComponent;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.profile.ApiProfileGetWrap;
import com.melsanor.main.util.MainPageServiceImpl;
import com.melsanor.service.main.MainPageService;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.util.NavigationUtil;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

import app.callbacks.Navigation;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A teacher opens a course: the page shows the course and its sessions from the server; its preview stays open; a learner not in it joins it on its share page. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class GroupDetailActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
        // the profile, loaded as the app does after log-in
        ServiceLoader.put(MainPageService.class, "main", MainPageServiceImpl.class, true);
        ServiceLoader.put(Navigation.class, "track", LearningTrackComponent.class, true);
        ApiProfileGetWrap.getInstance().getProfile(false, true, null);
        MainLooper.waitFor(() -> Teacher.newInstance() != null);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void courseOpensWithItsSessions() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goGroupDetail(caller, "501");
        Intent started = shadowOf(caller).getNextStartedActivity();

        GroupDetailActivity page = Robolectric.buildActivity(GroupDetailActivity.class, started).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        MainLooper.waitFor(() -> texts(list).contains("Explain a HashMap"));

        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("Java basics"));
        assertTrue(shown.toString(), shown.contains("Welcome to Java") && shown.contains("Classes and objects"));
    }

    /** A session's auto open and close times, saved as the timer page saves them, show on its row with their dates. */
    @Test
    public void aSessionsTimerShowsOnItsRow() throws Exception {
        app.http.callback.RetrofitClient.getInstance(com.library.util.HostUtil.HOST_API_NEW).getService(app.delete.SessionApi.class)
                .updateTimer("9001", 1798804800L, 1801483200L).blockingFirst();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goGroupDetail(caller, "501");
        GroupDetailActivity page = Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        MainLooper.waitFor(() -> texts(list).toString().contains("2027-02-01"));
        assertTrue(texts(list).toString(), texts(list).toString().contains("2027-01-01"));
    }

    /** A session's row shows its counts: the video's likes and its participants, the two learners who watched it. */
    @Test
    public void aSessionsRowShowsItsCounts() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goGroupDetail(caller, "501");
        GroupDetailActivity page = Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        MainLooper.waitFor(() -> texts(list).contains("Welcome to Java"));
        List<String> shown = texts(list);
        int row = shown.indexOf("Welcome to Java");
        // the participants read "2" or "Participate count 2", as the language that an earlier test left reads numbers
        assertEquals(shown.toString(), "0", shown.get(row + 1));
        assertTrue(shown.toString(), shown.get(row + 2).matches("(Participate count )?2"));
    }

    /** A course with a team competition shows its entry to a learner. */
    @Test
    public void aTeamCompetitionShowsItsEntryToALearner() throws Exception {
        AppServer.logIn("student@example.com", "learn-pass-2");
        server.store().group("501").add("activities", JsonParser.parseString("[{\"id\":\"1\"}]"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goGroupDetail(caller, "501");
        GroupDetailActivity page = Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        MainLooper.waitFor(() -> texts(list).contains("Team competition"));
        assertTrue(texts(list).toString(), texts(list).contains("Team competition"));
    }

    /** The course's enrolment row counts its approved learners, as the enrolment's answer gives them. */
    @Test
    public void theEnrolmentRowCountsItsApprovedLearners() throws Exception {
        AppServer.logIn("erin@example.com", "corp-pass-6");
        server.store().enroll("6031").getAsJsonArray("applicants").get(0).getAsJsonObject().addProperty("status", "1");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goGroupDetail(caller, "503");
        GroupDetailActivity page = Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        MainLooper.waitFor(() -> texts(list).contains("Element enroll num 1"));
        assertTrue(texts(list).toString(), texts(list).contains("Element enroll num 1"));
    }

    /** A learner not in the course gets its share page instead, whose form makes her a member with its access code only. */
    @Test
    public void aLearnerNotInTheCourseJoinsItOnItsSharePage() throws Exception {
        AppServer.logIn("ivy@example.com", "corp-pass-7");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goGroupDetail(caller, "501");
        GroupDetailActivity page = Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        Intent[] web = new Intent[1];
        MainLooper.waitFor(() -> (web[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertTrue(page.isFinishing());
        assertEquals(server.url() + "/model/groupShare?groupId=501", web[0].getStringExtra("web_url"));
        assertTrue(sendShareForm(web[0].getStringExtra("web_url"), "JAVA5011").contains("Wrong access code"));
        assertTrue(sendShareForm(web[0].getStringExtra("web_url"), "JAVA501").contains("You joined the course."));
        assertTrue(server.store().group("501").getAsJsonObject("participant_time").has("1006"));
        MainLooper.settle();
    }

    /** The share page's form sent as the app's web view sends it, with the caller's token. */
    private static String sendShareForm(String url, String code) throws Exception {
        java.net.HttpURLConnection form = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        form.setRequestProperty("tk", app.network.CommonHeaders.getToken());
        form.setDoOutput(true);
        form.getOutputStream().write(("access_code=" + code).getBytes("UTF-8"));
        return new String(form.getInputStream().readAllBytes(), "UTF-8");
    }

    @Test
    public void previewFromTheCourseMenuStaysOpenAsALearnerSeesIt() throws Exception {
        Activity courses = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openPreview(courses, "501");
        GroupDetailActivity preview = Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(courses).getNextStartedActivity()).setup().get();
        RecyclerView list = preview.findViewById(R.id.recyclerView);
        // the learner's view loads the viewer's points rank, which the server gives the course's teacher too
        MainLooper.waitFor(() -> texts(list).contains("Welcome to Java"));
        assertTrue(preview.isPreview);
        assertFalse(preview.isFinishing());
    }
}
