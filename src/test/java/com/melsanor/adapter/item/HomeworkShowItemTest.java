package com.melsanor.adapter.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.base.XApplication;
import com.library.util.LanguageUtil;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.homework.student.StudentShowHomeworkActivity;
import com.melsanor.util.NavigationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** The teacher opens a homework session and its list shows the learner's submitted homework as a row, with its AI score. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class HomeworkShowItemTest {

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
    public void theTeachersListShowsTheSubmittedHomework() throws InterruptedException {
        View row = firstRow("9003");
        assertEquals("Explain a HashMap", ((TextView) row.findViewById(R.id.tv_homework_title)).getText().toString());
    }

    /** An AI-scored recording's row shows its expressiveness score: the average of its voice aspects (82, 76, 80). */
    @Test
    public void anAiScoredRecordingsRowShowsItsScore() throws Exception {
        AppServer.logIn("erin@example.com", "corp-pass-6");
        View row = firstRow("9036");
        String score = ((TextView) row.findViewById(R.id.tv_ai_expressive_score)).getText().toString();
        assertTrue(score, score.endsWith(RuntimeEnvironment.getApplication().getString(com.melsanor.i18n.R.string.score_simple_unit, "79.3")));
    }

    /** The first homework row of the session's list, as the teacher's course page opens it. */
    private static View firstRow(String sessionId) throws InterruptedException {
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goHomeworkStudentShow(course, sessionId);
        Intent started = shadowOf(course).getNextStartedActivity();

        StudentShowHomeworkActivity page = Robolectric.buildActivity(StudentShowHomeworkActivity.class, started)
                .setup().visible().get();
        View[] row = new View[1];
        MainLooper.waitFor(() -> {
            page.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            page.recyclerView.layout(0, 0, 1080, 4000);
            row[0] = find(page.recyclerView);
            return row[0] != null;
        });
        assertNotNull(row[0]);
        return row[0];
    }

    private static View find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.findViewById(R.id.tv_homework_title) != null && child.findViewById(R.id.rl_video) != null) {
                return child;
            }
        }
        return null;
    }
}
