package com.melsanor.activity.session.normal.show.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.library.base.XApplication;
import com.library.util.HostUtil;
import com.library.util.LanguageUtil;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.homework.comment.presentation.PresentationSlideView;
import com.melsanor.activity.session.normal.show.homework.student.StudentShowHomeworkActivity;
import com.melsanor.util.NavigationUtil;
import com.melsanor.view.customdialog.full.AIReportFullScreenDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.gesture5.SaveExtraApi;
import app.http.callback.RetrofitClient;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * The teacher opens a learner's submitted homework from the session's list, gives it a thumbs-up on the timeline and
 * submits: the comment is kept, and the comment's result page opens. A score of 0 marks it commented, not scored. The
 * presentation's slides turn with the learner's recording of them. The teacher opens an AI-scored submission's AI report.
 */
@RunWith(AndroidVmRunner.class) // Retrofit answers on the main thread, as on a device
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class HomeworkPlayableCommentActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("teacher@example.com", "teach-pass-1");
        LanguageUtil.setDefaultLocale(RuntimeEnvironment.getApplication()); // as IApplication does at start
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theTeacherCommentsOnASubmittedHomework() throws InterruptedException {
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goHomeworkStudentShow(course, "9003");
        StudentShowHomeworkActivity list = Robolectric.buildActivity(StudentShowHomeworkActivity.class,
                shadowOf(course).getNextStartedActivity()).setup().visible().get();
        View[] row = new View[1];
        MainLooper.waitFor(() -> (row[0] = rowOf(list.recyclerView)) != null);
        row[0].findViewById(R.id.bt_comment).performClick();

        HomeworkPlayableCommentActivity page = Robolectric.buildActivity(HomeworkPlayableCommentActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().visible().get();
        MainLooper.waitFor(() -> page.isTeacher && page.findViewById(R.id.v_upvote) != null);
        page.findViewById(R.id.v_upvote).performClick();
        page.findViewById(R.id.bt_submit_comment).performClick();
        MainLooper.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);

        JsonObject homework = server.store().homeworkOf("9003", "1003");
        assertEquals("1", homework.get("has_comment").getAsString());
        JsonArray comments = homework.getAsJsonObject("timeline").getAsJsonArray("1001");
        assertEquals(1, comments.size());
        assertEquals(1, comments.get(0).getAsJsonObject().get("type").getAsInt()); // a thumbs-up
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeworkCommentResultActivity.class.getName(), result.getComponent().getClassName());
    }

    @Test
    public void theTeacherCommentsInText() throws InterruptedException {
        HomeworkPlayableCommentActivity page = openCommentPage();
        page.findViewById(R.id.v_comment_text).performClick();
        ((TextView) page.findViewById(R.id.et_comment)).setText("Name the equals contract");
        page.findViewById(R.id.tv_submit).performClick();

        JsonObject comment = submitted(page);
        assertEquals(3, comment.get("type").getAsInt());
        assertEquals("Name the equals contract", comment.get("content").getAsString());
    }

    @Test
    public void theTeacherCommentsInVoice() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        HomeworkPlayableCommentActivity page = openCommentPage();
        page.findViewById(R.id.v_comment_record).performClick();
        page.findViewById(R.id.rl_record).performClick(); // records
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        page.findViewById(R.id.rl_record).performClick(); // stops
        page.findViewById(R.id.rl_save).performClick(); // sends: the sheet closes with the recording

        assertEquals(4, submitted(page).get("type").getAsInt());
    }

    @Test
    public void theTeacherSeesTheAiReport() throws Exception {
        AppServer.logIn("erin@example.com", "corp-pass-6");
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goHomeworkStudentShow(course, "9036");
        StudentShowHomeworkActivity list = Robolectric.buildActivity(StudentShowHomeworkActivity.class,
                shadowOf(course).getNextStartedActivity()).setup().visible().get();
        View[] row = new View[1];
        MainLooper.waitFor(() -> (row[0] = rowOf(list.recyclerView)) != null);
        View link = row[0].findViewById(R.id.tv_ai_report);
        assertEquals(View.VISIBLE, link.getVisibility()); // the submission has an AI score
        link.performClick();

        AIReportFullScreenDialog dialog = (AIReportFullScreenDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String url = shadowOf((android.webkit.WebView) dialog.mReportLayout.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.contains("homework/aisummary?homework_id=7011&"));
        try (java.io.InputStream page = new java.net.URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("volume: 82"));
        }
    }

    private HomeworkPlayableCommentActivity openCommentPage() throws InterruptedException {
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goHomeworkPlayableComment(course, true, "7001", null);
        HomeworkPlayableCommentActivity page = Robolectric.buildActivity(HomeworkPlayableCommentActivity.class,
                shadowOf(course).getNextStartedActivity()).setup().visible().get();
        MainLooper.waitFor(() -> page.isTeacher && page.homeworkItem != null);
        return page;
    }

    /** Submits the page's comments and answers the one the server keeps. */
    private JsonObject submitted(HomeworkPlayableCommentActivity page) throws InterruptedException {
        page.findViewById(R.id.bt_submit_comment).performClick();
        MainLooper.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        JsonArray comments = server.store().homeworkOf("9003", "1003").getAsJsonObject("timeline").getAsJsonArray("1001");
        assertEquals(1, comments.size());
        return comments.get(0).getAsJsonObject();
    }

    @Test
    public void aZeroScoreCountsAsCommentedButNotScored() throws InterruptedException {
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goHomeworkPlayableComment(course, true, "7001", null);
        HomeworkPlayableCommentActivity page = Robolectric.buildActivity(HomeworkPlayableCommentActivity.class,
                shadowOf(course).getNextStartedActivity()).setup().visible().get();
        MainLooper.waitFor(() -> page.isTeacher && page.homeworkItem != null);

        page.onScoreSubmit("7001", 0f, null);
        assertTrue(page.homeworkItem.hasScoreOrComment());
        assertFalse(page.homeworkItem.isScore());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_bottom_score_already).getVisibility());

        page.onScoreSubmit("7001", 8.26f, null);
        assertTrue(page.homeworkItem.isScore());
        assertEquals("8.3", page.homeworkItem.getScore());
    }

    @Test
    public void theSlidesTurnWithTheLearnersRecording() throws InterruptedException {
        // The learner keeps the slides' timing with the homework, as the submit pages do (save-extra).
        AppServer.logIn("lee@example.com", "learn-pass-3");
        RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(SaveExtraApi.class).saveExtra("7001",
                "{\"resource_ids\":[\"81\",\"82\"],\"log\":[{\"index\":0,\"st\":0},{\"index\":1,\"st\":20000}]}")
                .blockingFirst();
        AppServer.logIn("teacher@example.com", "teach-pass-1");
        for (JsonObject session : server.store().sessionsOfGroup("501")) {
            if ("9003".equals(session.get("session_id").getAsString())) {
                session.add("resources", JsonParser.parseString("[{\"resource_id\":\"81\",\"resource_type\":8,"
                        + "\"url\":\"http://127.0.0.1/1.png\"},{\"resource_id\":\"82\",\"resource_type\":8,\"url\":\"http://127.0.0.1/2.png\"}]"));
            }
        }

        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goHomeworkPlayableComment(course, true, "7001", null);
        HomeworkPlayableCommentActivity page = Robolectric.buildActivity(HomeworkPlayableCommentActivity.class,
                shadowOf(course).getNextStartedActivity()).setup().visible().get();
        PresentationSlideView[] slides = new PresentationSlideView[1];
        MainLooper.waitFor(() -> (slides[0] = slidesOf(page.getWindow().getDecorView())) != null);

        assertTrue(slides[0].hasPageProvider());
        assertEquals("1/2", ((TextView) slides[0].findViewById(R.id.tv_slide_page)).getText().toString());
        assertEquals(20000, slides[0].getPageStartTime(1));
    }

    private static PresentationSlideView slidesOf(View view) {
        if (view instanceof PresentationSlideView) {
            return (PresentationSlideView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PresentationSlideView found = slidesOf(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View rowOf(ViewGroup recycler) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            if (child.findViewById(R.id.bt_comment) != null && child.findViewById(R.id.rl_video) != null) {
                return child;
            }
        }
        return null;
    }
}
