package com.melsanor.activity.session.normal.show.homework.student.document.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.session.normal.show.homework.student.document.SelectDocumentActivity;
import com.melsanor.bean.homework.DocumentObj;
import com.melsanor.widget.atomic.EmptyViewType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Collections;

import account.AccountHelper;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A learner hands in an uploaded document as the answer of a homework session; the document chooser closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DocumentSubmitActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("student@example.com", "learn-pass-2");
        EmptyViewType.init(() -> false);
    }

    @After
    public void tearDown() {
        AccountHelper.clearToken();
        server.close();
    }

    @Test
    public void theDocumentIsBoundAndTheHomeworkSubmitted() throws Exception {
        DocumentObj document = new DocumentObj();
        document.resourceId = "7701";
        document.status = "in_use";
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        SelectDocumentActivity.launch(course, "9003");
        SelectDocumentActivity chooser = Robolectric.buildActivity(SelectDocumentActivity.class,
                shadowOf(course).getNextStartedActivity()).setup().get();
        DocumentSubmitActivity.launch(course, "9003", document);
        Intent intent = shadowOf(course).getNextStartedActivity();

        DocumentSubmitActivity activity = Robolectric.buildActivity(DocumentSubmitActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_title)).setText("HashMap notes");
        activity.findViewById(R.id.tv_submit).performClick();
        MainLooper.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertTrue(chooser.isFinishing());
        JsonObject homework = server.store().homeworkOf("9003", "1002");
        assertNotNull(homework);
        assertEquals("1", homework.get("submit_status").getAsString());
        assertTrue(homework.get("homework_data").toString().contains("HashMap notes"));
        assertEquals(Collections.singleton("7701"), server.gsa.bound("5", homework.get("homework_id").getAsString(), "2"));
    }
}
