package com.melsanor.activity.evaluate.enterprise.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.library.base.XApplication;
import com.melsanor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.account.api.EvaluateData;
import app.event.TemplateChoice;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * An enterprise template opens by its id with its criteria; using an edited evaluation template hands it
 * back to the page that chose it, unless a criterion asks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class EvaluateEntEditActivityTest {

    public static class Chooser {
        TemplateChoice choice;

        @Subscribe
        public void onChosen(TemplateChoice event) {
            choice = event;
        }
    }

    private final Chooser chooser = new Chooser();

    @Before
    public void setUp() {
        EventBus.getDefault().register(chooser);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(chooser);
    }

    private static EvaluateData.EvaluateQuestion criterion(String question) {
        EvaluateData.EvaluateQuestion criterion = new EvaluateData.EvaluateQuestion();
        criterion.type = "5";
        criterion.weights = "1";
        EvaluateData.EvaluateQuestion.EvaluateOption option = new EvaluateData.EvaluateQuestion.EvaluateOption();
        option.linkedQuestion = question;
        criterion.list = Collections.singletonList(option);
        return criterion;
    }

    private static EvaluateEntEditActivity open(EvaluateData template) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EvaluateEntEditActivity.start(host, template, "Presentation");
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(EvaluateEntEditActivity.class, started).setup().get();
    }

    @Test
    public void usingTheTemplateHandsItBackWithItsCriteriaCount() {
        EvaluateData template = new EvaluateData();
        template.list = new ArrayList<>(Arrays.asList(criterion("Was it clear?"), criterion("Was the pace right?")));
        EvaluateEntEditActivity page = open(template);

        page.findViewById(R.id.bt_save).performClick();

        assertEquals("2", chooser.choice.template.question_num);
        assertEquals("Presentation", chooser.choice.template.title);
        assertEquals(template, chooser.choice.callback);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aCriterionWithoutItsQuestionKeepsThePageOpen() {
        EvaluateData template = new EvaluateData();
        template.list = new ArrayList<>(Arrays.asList(criterion("Was it clear?"), criterion("")));
        EvaluateEntEditActivity page = open(template);

        page.findViewById(R.id.bt_save).performClick();

        assertNull(chooser.choice);
        assertFalse(page.isFinishing());
    }

    @Test
    public void theEnterpriseTemplateOpensByItsIdWithItsCriteria() throws Exception {
        StubServer server = AppServer.start();
        try {
            AppServer.logIn("erin@example.com", "corp-pass-6");
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            EvaluateEntEditActivity.startWithId(host, "6201", "Customer pitch");
            EvaluateEntEditActivity page = Robolectric.buildActivity(EvaluateEntEditActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            MainLooper.waitFor(() -> page.evaluateData != null);

            assertEquals("Customer pitch", page.title);
            assertEquals(3, page.adapter.getItems().size());
            assertEquals("Was the value convincing?", page.evaluateData.list.get(1).list.get(0).getLinkedQuestion());
        } finally {
            server.close();
        }
    }
}
