package com.melsanor.http.api.body;

import static org.junit.Assert.assertEquals;

import com.library.base.XApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.http.callback.ApiCallback2;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A course's group load, started while another course's load is still under way. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class ApiGroupGetWrapTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("lee@example.com", "learn-pass-3");
    }

    @After
    public void tearDown() throws Exception {
        MainLooper.settle();
        server.close();
    }

    @Test
    public void theSecondCourseGetsItsOwnAnswer() throws Exception {
        List<String> second = new ArrayList<>();
        ApiGroupGetWrap.getGroup("502", false, false, false, new Answers(new ArrayList<>()));
        ApiGroupGetWrap.getGroup("503", false, false, false, new Answers(second));
        MainLooper.waitFor(() -> !second.isEmpty());
        MainLooper.answerQueued();
        assertEquals(List.of("failure You have no access to this course."), second);
    }

    private static final class Answers extends ApiCallback2<Object> {
        private final List<String> answers;

        Answers(List<String> answers) {
            this.answers = answers;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(boolean isCache, Object response) {
            answers.add("success");
        }

        @Override
        public void onFailure(String code, String message) {
            answers.add("failure " + message);
        }

        @Override
        public void onFinish() {
        }
    }
}
