package com.melsanor.activity.session.normal.show.homework.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.homework.student.dialog.AIGesturePromptFullScreenDialog;
import com.melsanor.activity.session.normal.show.homework.student.document.SelectDocumentActivity;
import com.melsanor.activity.session.normal.show.homework.student.gesture.record.AIGestureRecordActivity;
import com.melsanor.activity.session.normal.show.homework.student.submit.NormalVideoHomeworkSubmitActivity;
import com.melsanor.init.router.UriAnnotationInit;
import com.melsanor.util.GroupDataCache;
import com.melsanor.util.NavigationUtil;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.gesture.GesturePackage;
import app.mivovia.data.DataProvider;
import app.session.host.CacheHolder;

import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A learner opens a homework session: its title, the task's description and the shortest recording it accepts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class StudentShowHomeworkActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("student@example.com", "learn-pass-2");
    }

    @After
    public void tearDown() {
        GroupDataCache.clearCache();
        server.close();
    }

    @Test
    public void theLearnerSeesTheTaskAndWhatASubmissionNeeds() throws InterruptedException {
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goHomeworkStudentShow(course, "9012");
        Intent started = shadowOf(course).getNextStartedActivity();

        StudentShowHomeworkActivity page = Robolectric.buildActivity(StudentShowHomeworkActivity.class, started)
                .setup().visible().get();
        MainLooper.waitFor(() -> page.elementData != null && page.descView != null
                && page.descView.getVisibility() == View.VISIBLE);

        assertEquals("Your one-minute pitch", page.titleView.getText().toString());
        assertEquals("Say what your project does, for whom, and what you ask of the listener.",
                page.descView.getText().toString());
        assertEquals(View.VISIBLE, page.limitTimeLayout.getVisibility());
        assertEquals(app.timeformat.LeftTimeFormat.formatLeftTime(60_000), page.limitTimeText.getText().toString()); // one minute
        assertEquals(View.VISIBLE, page.homeworkLimitLayout.getVisibility());
    }

    /** The page's bottom bar hands a video homework in: the video submit page opens for it. */
    @Test
    public void theBottomBarOpensTheSubmitPageOfTheHomeworksType() throws InterruptedException {
        StudentShowHomeworkActivity page = Robolectric.buildActivity(StudentShowHomeworkActivity.class,
                new Intent().putExtra("element_id", "9012")).setup().visible().get();
        MainLooper.waitFor(() -> page.elementData != null && page.bottomView.getVisibility() == View.VISIBLE);

        page.bottomView.performClick();
        MainLooper.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent submit = shadowOf(page).getNextStartedActivity();
        assertNotNull(submit);
        assertEquals(NormalVideoHomeworkSubmitActivity.class.getName(), submit.getComponent().getClassName());
        assertEquals("9012", submit.getStringExtra("element_id"));
    }

    /**
     * A gesture homework's bar opens its practice: after the guide's Go, the record page gets the homework's gestures,
     * each with its mould's key frames.
     */
    @Test
    public void aGestureHomeworkOpensItsPracticeWithEachGesturesKeyFrames() throws InterruptedException {
        // the routes as the application registers them: the record page's link goes through AiPageUriHandler
        DefaultRootUriHandler root = new DefaultRootUriHandler(RuntimeEnvironment.getApplication(), "umu", "umu");
        new UriAnnotationInit().init(root.getUriAnnotationHandler());
        Router.init(null, root);
        StudentShowHomeworkActivity page = Robolectric.buildActivity(StudentShowHomeworkActivity.class,
                new Intent().putExtra("element_id", "9017")).setup().visible().get();
        MainLooper.waitFor(() -> page.elementData != null && page.bottomView.getVisibility() == View.VISIBLE);

        page.bottomView.performClick();
        MainLooper.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AIGesturePromptFullScreenDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ai_gesture_go).performClick();
        MainLooper.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent record = shadowOf(page).getNextStartedActivity();
        assertEquals(AIGestureRecordActivity.class.getName(), record.getComponent().getClassName());
        DataProvider provider = (DataProvider) CacheHolder.getInstance()
                .takeObject(record.getBundleExtra("map").getInt("gesture_record_data_provider"));
        assertEquals("9017", provider.elementId);
        List<GesturePackage> gestures = provider.ruleItems;
        assertEquals(2, gestures.size());
        assertEquals("Wave", gestures.get(0).gesture.getName());
        assertEquals(2, gestures.get(0).keyFrames.getKeyFrameCount());
        assertEquals("Bow", gestures.get(1).gesture.getName());
        assertEquals(2, gestures.get(1).keyFrames.getKeyFrameCount());
    }

    /**
     * A learner who came from the course page (its course cached as group/getgroupinfo reads it) hands a document
     * homework in: the bar shows and opens the document choice.
     */
    @Test
    public void aCourseLearnerHandsADocumentHomeworkInFromTheBar() throws InterruptedException {
        GroupDataCache.loadGroup("502");
        MainLooper.waitFor(() -> GroupDataCache.findCachedGroup("502") != null);
        StudentShowHomeworkActivity page = Robolectric.buildActivity(StudentShowHomeworkActivity.class,
                new Intent().putExtra("element_id", "9015")).setup().visible().get();
        MainLooper.waitFor(() -> page.elementData != null && page.bottomView.getVisibility() == View.VISIBLE);

        page.bottomView.performClick();
        Intent submit = shadowOf(page).getNextStartedActivity();
        assertNotNull(submit);
        assertEquals(SelectDocumentActivity.class.getName(), submit.getComponent().getClassName());
        assertEquals("9015", submit.getStringExtra("element_id"));
    }
}
