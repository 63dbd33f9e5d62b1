package com.melsanor.activity.session.normal.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.course.display.detail.GroupDetailActivity;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.profile.ApiProfileGetWrap;
import com.melsanor.init.router.RouterInit;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.util.NavigationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.session.host.RouteRegistry;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.Screen;
import stubserver.StubServer;

/**
 * The teacher opens a questionnaire's result page from the course: the page shows its bar, list and bottom buttons,
 * and each question with what the learners answered; a learner's answers, sent from the session's page that her
 * session row opens, are among them.
 */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class SessionShowQuestionnaireActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("teacher@example.com", "teach-pass-1");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theQuestionnairePageOpens() {
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        GroupData group = new GroupData();
        group.groupInfo = new GroupInfo();
        group.groupInfo.groupId = "501";
        NavigationUtil.goSessionShowByType(course, group, "9001", 1, false);
        Intent started = shadowOf(course).getNextStartedActivity();
        assertEquals(SessionShowQuestionnaireActivity.class.getName(), started.getComponent().getClassName());

        SessionShowQuestionnaireActivity page = Robolectric.buildActivity(SessionShowQuestionnaireActivity.class, started).setup().get();
        assertNotNull(page.getSupportActionBar());
        assertNotNull(page.recyclerView.getAdapter());
        assertNotNull(page.rightButton);
    }

    @Test
    public void theTeacherSeesWhatTheLearnersAnswered() throws Exception {
        AppServer.logIn("erin@example.com", "corp-pass-6");
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        GroupData group = new GroupData();
        group.groupInfo = new GroupInfo();
        group.groupInfo.groupId = "503";
        NavigationUtil.goSessionShowByType(course, group, "9028", 1, false);
        Intent started = shadowOf(course).getNextStartedActivity();

        SessionShowQuestionnaireActivity page = Robolectric.buildActivity(SessionShowQuestionnaireActivity.class, started).setup().get();
        MainLooper.waitFor(() -> page.sections != null);
        List<String> texts = Screen.texts(page.recyclerView);
        // Ivy picked "Getting there": one answer of one, and none for the other options
        int picked = texts.indexOf("Getting there");
        assertEquals(texts.toString(), "100%", texts.get(picked + 1));
        assertEquals("1", texts.get(picked + 2));
        assertEquals("0", texts.get(texts.indexOf("Ready") + 2));
        // the open question shows her name and text
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Ivy Intern") && t.endsWith("My buddy showed me where everything is.")));
    }

    @Test
    public void aLearnerAnswersOnTheSessionsPageAndTheTeacherSeesIt() throws Exception {
        RouterInit.init();
        RouteRegistry.registerRoutes(RuntimeEnvironment.getApplication());
        AppServer.logIn("ivy@example.com", "corp-pass-7");
        // her profile, loaded as the app does after log-in
        Teacher.invalidate();
        ApiProfileGetWrap.getInstance().getProfile(false, true, null);
        MainLooper.waitFor(() -> Teacher.newInstance() != null);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goGroupDetail(caller, "503");
        GroupDetailActivity course = Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = course.findViewById(R.id.recyclerView);
        MainLooper.waitFor(() -> Screen.texts(list).contains("How was your first week?"));
        View row = byText(list, "How was your first week?");
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent opened = shadowOf(course).getNextStartedActivity();
        UmuWebActivity web = Robolectric.buildActivity(UmuWebActivity.class, opened).setup().get();
        WebView[] view = new WebView[1];
        MainLooper.waitFor(() -> (view[0] = find(web.getWindow().getDecorView())) != null && shadowOf(view[0]).getLastAdditionalHttpHeaders() != null);

        // the page loads as the web view loads it, with the app's headers, and its form is sent with the page's cookie
        HttpURLConnection page = (HttpURLConnection) new URL(opened.getStringExtra("web_url")).openConnection();
        shadowOf(view[0]).getLastAdditionalHttpHeaders().forEach(page::setRequestProperty);
        String form = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(form, form.contains("name=\"q8281\" value=\"82811\""));
        HttpURLConnection submit = (HttpURLConnection) page.getURL().openConnection();
        submit.setDoOutput(true);
        submit.setRequestProperty("Cookie", page.getHeaderField("Set-Cookie").split(";")[0]);
        submit.getOutputStream().write("q8281=82811&t8282=The+welcome+call".getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(submit.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Submitted"));

        AppServer.logIn("erin@example.com", "corp-pass-6");
        GroupData group = new GroupData();
        group.groupInfo = new GroupInfo();
        group.groupInfo.groupId = "503";
        NavigationUtil.goSessionShowByType(caller, group, "9028", 1, false);
        SessionShowQuestionnaireActivity result = Robolectric.buildActivity(SessionShowQuestionnaireActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        MainLooper.waitFor(() -> result.sections != null);
        List<String> texts = Screen.texts(result.recyclerView);
        // her new answer in place of her earlier one ("Getting there")
        assertEquals(texts.toString(), "1", texts.get(texts.indexOf("Ready") + 2));
        assertEquals("0", texts.get(texts.indexOf("Getting there") + 2));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Ivy Intern") && t.endsWith("The welcome call")));
    }

    private static View byText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static WebView find(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
