package app.account.api;

import static org.junit.Assert.assertEquals;

import com.library.base.XApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** An element's evaluation template: saved as JSON, then read back for the element. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class UserBindRequestsTest {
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
    public void aSavedTemplateIsReadBackForItsElement() throws Exception {
        EvaluateData template = new EvaluateData();
        template.id = "9003";
        template.title = "Sales pitch";
        EvaluateData.EvaluateQuestion question = new EvaluateData.EvaluateQuestion();
        question.title = "Opening";
        question.weights = "40";
        template.list = Collections.singletonList(question);
        AtomicReference<String> saved = new AtomicReference<>();
        UserBindRequestsKt.submitTemplate("", template).subscribe(saved::set);
        MainLooper.waitFor(() -> saved.get() != null);
        assertEquals("9003", saved.get());

        AtomicReference<EvaluateData> read = new AtomicReference<>();
        UserBindRequestsKt.fetchUserInfo("9003").subscribe(read::set);
        MainLooper.waitFor(() -> read.get() != null);
        assertEquals("Sales pitch", read.get().title);
        assertEquals("40", read.get().list.get(0).weights);
    }
}
