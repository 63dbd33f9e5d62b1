package com.melsanor.activity.session.normal.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.activity.session.normal.show.question.QuestionAnswerOtherDetailActivity;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.hybrid.system.jsbridge.BridgeWebView;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.util.NavigationUtil;
import com.melsanor.knowledge_points.model.KnowledgePoint;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.util.question.viewholders.AnswerOtherViewHolder;
import com.melsanor.util.question.viewholders.ExamKnowledgePointsViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.Screen;
import stubserver.StubServer;

/**
 * The teacher opens a questionnaire's result page from the course: the page shows its bar, list and bottom buttons,
 * and each question with what the learners answered; all the texts written for an "other" option open on their own page.
 */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class SessionShowQuestionnaireActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        question.QuestionOtherDetailHelper.cache.clear(); // the "other" texts the app keeps for its process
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
        // the survey's description heads the page
        assertTrue(texts.toString(), Screen.texts(page.getWindow().getDecorView()).contains("Tell us what helped and what did not."));
        // Ivy picked "Getting there": one answer of one, and none for the other options
        int picked = texts.indexOf("Getting there");
        assertEquals(texts.toString(), "100%", texts.get(picked + 1));
        assertEquals("1", texts.get(picked + 2));
        assertEquals("0", texts.get(texts.indexOf("Ready") + 2));
        // the open question shows her name and text
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Ivy Intern") && t.endsWith("My buddy showed me where everything is.")));
    }

    @Test
    public void aSavedEditKeepsTheQuestionsOnThePage() throws Exception {
        AppServer.logIn("erin@example.com", "corp-pass-6");
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        GroupData group = new GroupData();
        group.groupInfo = new GroupInfo();
        group.groupInfo.groupId = "503";
        NavigationUtil.goSessionShowByType(course, group, "9028", 1, false);
        SessionShowQuestionnaireActivity page = Robolectric.buildActivity(SessionShowQuestionnaireActivity.class, shadowOf(course).getNextStartedActivity()).setup().get();
        MainLooper.waitFor(() -> page.sections != null);
        List<?> loaded = page.sections;
        // a save in the editor loads the element again and hands it to the page (ElementKeyCount, count 3)
        TeacherUtil.loadElementAndPost("9028");
        MainLooper.waitFor(() -> page.sections != loaded);
        assertTrue(page.sections != loaded);
        List<String> texts = Screen.texts(page.recyclerView);
        assertEquals(texts.toString(), "100%", texts.get(texts.indexOf("Getting there") + 1));
    }

    @Test
    public void allOfAnOtherOptionsTextsOpenOnTheirOwnPage() throws Exception {
        AppServer.logIn("erin@example.com", "corp-pass-6");
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        GroupData group = new GroupData();
        group.groupInfo = new GroupInfo();
        group.groupInfo.groupId = "503";
        NavigationUtil.goSessionShowByType(course, group, "9028", 1, false);
        SessionShowQuestionnaireActivity page = Robolectric.buildActivity(SessionShowQuestionnaireActivity.class, shadowOf(course).getNextStartedActivity()).setup().get();
        // Ivy and Mia chose "Other" of "What did you like best?", each with her own text
        MainLooper.waitFor(() -> Screen.texts(page.recyclerView).contains("2. Getting my laptop on day one"));
        for (int i = 0; i < page.recyclerView.getChildCount(); i++) {
            if (page.recyclerView.getChildViewHolder(page.recyclerView.getChildAt(i)) instanceof AnswerOtherViewHolder) {
                page.recyclerView.getChildAt(i).findViewById(R.id.tv_whole).performClick();
            }
        }
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(QuestionAnswerOtherDetailActivity.class.getName(), started.getComponent().getClassName());

        QuestionAnswerOtherDetailActivity all = Robolectric.buildActivity(QuestionAnswerOtherDetailActivity.class, started).setup().get();
        MainLooper.waitFor(() -> Screen.texts(all.recyclerLayout).contains("2. Getting my laptop on day one"));
        List<String> texts = Screen.texts(all.recyclerLayout);
        assertEquals(texts.toString(), texts.indexOf("2. Getting my laptop on day one") - 1, texts.indexOf("1. The Friday team quiz"));
    }

    /** A knowledge-points row bound to a question without points, then reused for one with points, shows the points. */
    @Test
    public void aReusedKnowledgePointsRowShowsTheNextQuestionsPoints() {
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        GroupData group = new GroupData();
        group.groupInfo = new GroupInfo();
        group.groupInfo.groupId = "501";
        NavigationUtil.goSessionShowByType(course, group, "9001", 1, false);
        SessionShowQuestionnaireActivity page = Robolectric.buildActivity(SessionShowQuestionnaireActivity.class, shadowOf(course).getNextStartedActivity()).setup().get();
        ExamKnowledgePointsViewHolder row = new ExamKnowledgePointsViewHolder(page.recyclerView);
        QuestionData without = new QuestionData();
        without.questionInfo = new QuestionInfo();
        without.questionInfo.knowledgePoints = new ArrayList<>();
        row.bind(without);
        QuestionData with = new QuestionData();
        with.questionInfo = new QuestionInfo();
        KnowledgePoint point = new KnowledgePoint();
        point.setName("Loops");
        with.questionInfo.knowledgePoints = new ArrayList<>(List.of(point));
        row.bind(with);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.kn_expandable_tags_view).getVisibility());
    }

    /** Ivy picks "Other" on the survey's page that the app opens for her and writes its text beside it; Erin's results list it. */
    @Test
    public void aLearnerWritesHerOtherTextOnTheSurveysPage() throws Exception {
        // the services and feature flags the app registers at its start (the web screen asks them)
        com.melsanor.init.router.RouterInit.init();
        app.session.host.RouteRegistry.registerRoutes(org.robolectric.RuntimeEnvironment.getApplication());
        AppServer.logIn("ivy@example.com", "corp-pass-7");
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        // the survey's page (its shareUrl), as the course page opens it for a learner
        new UmuWebActivity.WebActivityBuilder(course, server.url() + "/m/session/9028").open();
        Intent started = shadowOf(course).getNextStartedActivity();
        Activity learner = Robolectric.buildActivity(UmuWebActivity.class, started).setup().get();
        // the page as the web view loads it, with the app's headers; its form has a text field for the "other" option
        HttpURLConnection page = (HttpURLConnection) new URL(started.getStringExtra("web_url")).openConnection();
        webView(learner.getWindow().getDecorView()).initHeaderMap(new java.util.HashMap<>()).forEach(page::setRequestProperty);
        String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("name=\"t8283\""));
        HttpURLConnection submit = (HttpURLConnection) new URL(started.getStringExtra("web_url")).openConnection();
        submit.setRequestProperty("Cookie", page.getHeaderField("Set-Cookie").split(";")[0]);
        submit.setDoOutput(true);
        submit.getOutputStream().write("q8283=82832&t8283=The+coffee+machine".getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(submit.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Submitted"));

        AppServer.logIn("erin@example.com", "corp-pass-6");
        GroupData group = new GroupData();
        group.groupInfo = new GroupInfo();
        group.groupInfo.groupId = "503";
        NavigationUtil.goSessionShowByType(course, group, "9028", 1, false);
        SessionShowQuestionnaireActivity results = Robolectric.buildActivity(SessionShowQuestionnaireActivity.class, shadowOf(course).getNextStartedActivity()).setup().get();
        MainLooper.waitFor(() -> Screen.texts(results.recyclerView).contains("2. The coffee machine"));
        assertTrue(Screen.texts(results.recyclerView).toString(), Screen.texts(results.recyclerView).contains("2. The coffee machine"));
    }

    private static BridgeWebView webView(View view) {
        if (view instanceof BridgeWebView) {
            return (BridgeWebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BridgeWebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
