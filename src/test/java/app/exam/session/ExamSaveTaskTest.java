package app.exam.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.text.TextUtils;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.activity.session.normal.edit.util.SaveStatus;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.QuestionSetupBean;
import com.melsanor.model.SessionData;
import com.melsanor.model.SessionInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.exam.util.SaveResult;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** Saving an exam: the teacher's exam goes to the server with its questions; one worth no marks is not sent. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class ExamSaveTaskTest {
    private StubServer server;

    @Before
    public void setUp() throws IOException {
        server = AppServer.startAsTeacher();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static List<SaveResult> save(String score) throws InterruptedException {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        GroupData group = new GroupData();
        group.groupInfo = new GroupInfo();
        group.groupInfo.groupId = "501";
        SessionData exam = new SessionData();
        exam.sessionInfo = new SessionInfo();
        exam.sessionInfo.sessionTitle = "Week one quiz";
        exam.sessionInfo.sessionType = 10;
        QuestionData question = new QuestionData();
        question.questionInfo = new QuestionInfo();
        question.questionInfo.questionTitle = "Is a String immutable?";
        question.questionInfo.domType = "radio";
        question.questionInfo.setup = new QuestionSetupBean();
        question.questionInfo.setup.score = score;
        List<QuestionData> questions = new ArrayList<>();
        questions.add(question);
        List<SaveResult> results = new ArrayList<>();
        new ExamSaveTask(host, questions, exam, group).createObservable().subscribe(results::add);
        MainLooper.waitFor(() -> !results.isEmpty());
        return results;
    }

    @Test
    public void anExamIsSavedAsANewSessionOfTheCourse() throws InterruptedException {
        List<SaveResult> results = save("5");
        assertEquals(SaveStatus.Success, results.get(0).getStatus());
        assertFalse(TextUtils.isEmpty(results.get(0).getSessionData().sessionInfo.sessionId));
    }

    @Test
    public void anExamWorthNoMarksIsNotSent() throws InterruptedException {
        List<SaveResult> results = save("0.5");
        assertEquals(SaveStatus.Failed, results.get(0).getStatus());
        assertNull(results.get(0).getSessionData().sessionInfo.sessionId);
    }
}
