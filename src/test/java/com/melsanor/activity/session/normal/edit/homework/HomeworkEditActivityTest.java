package com.melsanor.activity.session.normal.edit.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.homework.expressive.bean.HomeworkExpressiveSetupBean;
import com.melsanor.bean.GroupElement;
import com.melsanor.bean.homework.KeywordTag;
import com.melsanor.course.detail.sessionlist.SessionListHelperKt;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;
import com.melsanor.model.template.TemplateData;
import com.melsanor.service.touch.TouchService;
import com.melsanor.touch.TouchServiceImpl;
import com.melsanor.util.NavigationUtil;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.account.api.EvaluateData;
import app.event.TemplateChoice;
import app.intent.LargeDataStorage;
import homework.HomeworkKeywordSetupBean;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * A course's teacher adds a homework from the course's menu (type 16): its title, requirement and AI
 * scoring are saved in the course, where its learners find it; editing it opens with its values. Without a
 * title nothing is saved. The AI expressiveness and keyword setups that their pages hand back are saved with the homework.
 */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class HomeworkEditActivityTest {

    private StubServer server;
    private final GroupData course = new GroupData();

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
        // The points service as the application's RouterInit registers it.
        ServiceLoader.put(TouchService.class, "com.melsanor.touch.TouchServiceImpl", TouchServiceImpl.class, true);
        course.groupInfo = new GroupInfo();
        course.groupInfo.groupId = "501";
    }

    @After
    public void tearDown() {
        server.close();
    }

    private HomeworkEditActivity open(Activity caller) throws InterruptedException {
        HomeworkEditActivity page = Robolectric.buildActivity(HomeworkEditActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        MainLooper.waitFor(() -> page.presenter.data.isInitialized());
        return page;
    }

    private HomeworkEditActivity create() throws InterruptedException {
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        NavigationUtil.createSessionByType(caller, course, 16, null);
        MainLooper.waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);
        return open(caller);
    }

    @Test
    public void aNewHomeworkIsSavedInTheCourseAndEditedAgain() throws InterruptedException {
        int before = server.store().sessionsOfGroup("501").size();
        HomeworkEditActivity page = create();
        // a new homework has no session to load yet: the editor opens without an error
        assertNull(ShadowToast.getTextOfLatestToast());
        page.titleEdit.setText("Record your pitch");
        page.requirementEdit.setText("Two minutes at most.");
        page.aiScoreSwitch.setChecked(true);
        page.findViewById(R.id.tv_save).performClick();
        MainLooper.waitFor(() -> page.isFinishing());

        List<JsonObject> sessions = server.store().sessionsOfGroup("501");
        assertEquals(before + 1, sessions.size());
        JsonObject made = sessions.get(sessions.size() - 1);
        assertEquals(16, made.get("session_type").getAsInt());
        assertEquals("Record your pitch", made.get("session_title").getAsString());
        assertEquals("1", made.getAsJsonObject("setup").get("ai_switch").getAsString());

        SessionData saved = new SessionData();
        saved.sessionInfo = new SessionInfo();
        saved.sessionInfo.sessionId = made.get("session_id").getAsString();
        saved.sessionInfo.sessionType = 16;
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goSessionEditByType(caller, course, saved);
        HomeworkEditActivity edit = open(caller);
        MainLooper.waitFor(() -> edit.titleEdit.getText().length() > 0);
        assertEquals("Record your pitch", edit.titleEdit.getText().toString());
        assertEquals("Two minutes at most.", edit.requirementEdit.getText().toString());
        assertTrue(((CompoundButton) edit.findViewById(R.id.sw_ai_score)).isChecked());
    }

    @Test
    public void aSavedHomeworkIsListedForTheCourseLearner() throws InterruptedException {
        HomeworkEditActivity page = create();
        page.titleEdit.setText("Pitch practice");
        page.findViewById(R.id.tv_save).performClick();
        MainLooper.waitFor(() -> page.isFinishing());

        AppServer.logIn("student@example.com", "learn-pass-2");
        List<String> titles = new ArrayList<>();
        AtomicBoolean loaded = new AtomicBoolean();
        SessionListHelperKt.loadGroupPage("501", 1, false, (total, list) -> {
            for (GroupElement element : list) {
                titles.add(element.session.title);
            }
            loaded.set(true);
        });
        MainLooper.waitFor(loaded::get);
        assertTrue(titles.toString(), titles.contains("Pitch practice"));
    }

    @Test
    public void aHomeworkFromATemplateOpensWithItsValuesAndIsSaved() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goHomeworkTemplate(caller, course, "t16", false, 1000);
        HomeworkEditActivity page = open(caller);
        assertEquals("Elevator pitch", page.titleEdit.getText().toString());
        assertTrue(page.aiScoreSwitch.isChecked());

        page.findViewById(R.id.tv_save).performClick();
        MainLooper.waitFor(() -> page.isFinishing());
        List<JsonObject> sessions = server.store().sessionsOfGroup("501");
        JsonObject made = sessions.get(sessions.size() - 1);
        assertEquals("Elevator pitch", made.get("session_title").getAsString());
        assertEquals("1", made.getAsJsonObject("setup").get("ai_switch").getAsString());
    }

    @Test
    public void theAiExpressivenessAndKeywordSetupsAreSavedAndShownAgain() throws InterruptedException {
        HomeworkEditActivity page = create();
        page.titleEdit.setText("Pitch with feeling");
        page.findViewById(R.id.tv_type_video).performClick();
        page.aiScoreSwitch.setChecked(true);
        HomeworkExpressiveSetupBean expressive = new HomeworkExpressiveSetupBean();
        expressive.setFullMarkScore(60);
        expressive.setMinSubmitScore(30);
        expressive.setLowestSubLimit(true);
        page.onActivityResult(8004, Activity.RESULT_OK, new Intent().putExtra("homework_ai_expressive_setup_back", expressive));
        String shown = page.getString(R.string.homework_edit_ai_expressive, 60, 30);
        assertEquals(shown, page.expressiveView.getText().toString());
        // the keyword page gets the model's setup by its link and hands it back with a keyword in the mode's list
        HomeworkKeywordSetupBean keywords = (HomeworkKeywordSetupBean) LargeDataStorage.INSTANCE.get(
                (int) page.presenter.getMapByKey("").get("homework_ai_keyword_setup_data"));
        keywords.setModeAndKeywords(keywords.getMode(), Arrays.asList(new KeywordTag("audience")));
        page.onActivityResult(8003, Activity.RESULT_OK,
                new Intent().putExtra("homework_ai_keyword_setup_data_back", LargeDataStorage.INSTANCE.add(keywords)));
        String keywordsShown = page.getString(R.string.homework_edit_ai_keywords, 1, 0);
        assertEquals(keywordsShown, page.keywordsView.getText().toString());
        page.findViewById(R.id.tv_save).performClick();
        MainLooper.waitFor(() -> page.isFinishing());

        List<JsonObject> sessions = server.store().sessionsOfGroup("501");
        SessionData saved = new SessionData();
        saved.sessionInfo = new SessionInfo();
        saved.sessionInfo.sessionId = sessions.get(sessions.size() - 1).get("session_id").getAsString();
        saved.sessionInfo.sessionType = 16;
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goSessionEditByType(caller, course, saved);
        HomeworkEditActivity edit = open(caller);
        MainLooper.waitFor(() -> shown.equals(edit.expressiveView.getText().toString()));
        assertEquals(shown, edit.expressiveView.getText().toString());
        MainLooper.waitFor(() -> keywordsShown.equals(edit.keywordsView.getText().toString()));
        assertEquals(keywordsShown, edit.keywordsView.getText().toString());
    }

    @Test
    public void aHomeworkWithoutATitleIsNotSaved() throws InterruptedException {
        int before = server.store().sessionsOfGroup("501").size();
        HomeworkEditActivity page = create();
        ((TextView) page.findViewById(R.id.et_title)).setText("  ");
        page.findViewById(R.id.tv_save).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(page.getString(R.string.session_title_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertEquals(before, server.store().sessionsOfGroup("501").size());
    }

    @Test
    public void theEditorOpensWhenTheAiFeedbackTemplatesFailToLoad() throws Exception {
        AppServer.failing(server, "v1/homework/ai-eval-template");
        HomeworkEditActivity page = create();
        assertTrue(page.presenter.data.isInitialized());
    }

    @Test
    public void theEditorOpensWhenTheHomeworkConfigFailsToLoad() throws Exception {
        AppServer.failing(server, "napi/homework/global-config");
        HomeworkEditActivity page = create();
        assertTrue(page.presenter.data.isInitialized());
    }

    @Test
    public void aHomeworkOpensForEditingWhenItsPracticeSetupFailsToLoad() throws Exception {
        AppServer.failing(server, "v1/element/get-relation-practice");
        SessionData saved = new SessionData();
        saved.sessionInfo = new SessionInfo();
        saved.sessionInfo.sessionId = "9003";
        saved.sessionInfo.sessionType = 16;
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goSessionEditByType(caller, course, saved);
        HomeworkEditActivity edit = open(caller);
        assertTrue(edit.presenter.data.isInitialized());
        assertEquals("Explain a HashMap", edit.titleEdit.getText().toString());
    }

    @Test
    public void aFailedSaveOfTheEnterpriseEvaluationStandardIsShown() throws Exception {
        AppServer.failing(server, "v1/evaluation/template/save");
        HomeworkEditActivity page = create();
        page.titleEdit.setText("Pitch to a standard");
        TemplateData standard = new TemplateData();
        standard.title = "Presentation skills";
        // as the enterprise standard's editor hands it back when it is used
        EventBus.getDefault().post(new TemplateChoice(null, standard, true, new EvaluateData()));
        page.findViewById(R.id.tv_save).performClick();
        MainLooper.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Server error", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }
}
