package com.melsanor.activity.evaluate.question;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.evaluate.question.bean.IntentEvaluateA;
import com.melsanor.activity.session.normal.edit.homework.HomeworkTemplateListActivity;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.QuestionSetupBean;
import com.melsanor.util.ActivityNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A new evaluation standard saved as a template from its show page is listed under the teacher's templates, and deleting it there removes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class EvaluateQuestionShowActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aSavedTemplateIsListedAndCanBeDeleted() throws InterruptedException {
        QuestionData question = new QuestionData();
        question.questionInfo = new QuestionInfo();
        question.questionInfo.domType = "textarea";
        question.questionInfo.questionTitle = "What should the speaker keep doing?";
        question.questionInfo.setup = new QuestionSetupBean();
        question.questionInfo.setup.required = "1";
        IntentEvaluateA standard = new IntentEvaluateA();
        standard.title = "Pitch review";
        standard.isFromTemplate = true;
        standard.list = new ArrayList<>();
        standard.list.add(question);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.goEvaluateQuestionShow(caller, standard, "0");
        EvaluateQuestionShowActivity show = Robolectric.buildActivity(EvaluateQuestionShowActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();

        // Save template: named in the input dialog; once saved, the template list opens.
        show.onOptionsItemSelected(new RoboMenuItem(com.melsanor.support.ui.R.id.menu_save));
        MaterialDialog nameDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        nameDialog.getInputEditText().setText("Pitch standard");
        nameDialog.getActionButton(DialogAction.POSITIVE).performClick();
        MainLooper.waitFor(() -> shadowOf(show).peekNextStartedActivity() != null);
        HomeworkTemplateListActivity page = Robolectric.buildActivity(HomeworkTemplateListActivity.class,
                shadowOf(show).getNextStartedActivity()).setup().visible().get();
        MainLooper.waitFor(() -> page.adapter.getItemCount() > 2);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        // my templates (title, card) come before the system's (title, card)
        assertEquals(4, page.adapter.getItemCount());
        assertEquals("Pitch standard", ((TextView) list.getChildAt(1).findViewById(R.id.tv_mould_title)).getText().toString());

        list.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        MainLooper.waitFor(() -> page.adapter.getItemCount() == 2);
        assertEquals(2, page.adapter.getItemCount());
    }
}
