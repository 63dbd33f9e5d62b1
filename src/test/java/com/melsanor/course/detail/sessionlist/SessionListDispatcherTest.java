package com.melsanor.course.detail.sessionlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import com.library.base.XApplication;
import com.library.util.HostUtil;
import com.melsanor.bean.GroupElement;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import account.AccountHelper;
import app.callbacks.Lifecycle2;
import app.http.callback.AppEventHandler;
import app.http.callback.RetrofitClient;
import app.network.CommonHeaders;
import stubserver.MainLooper;
import stubserver.StubServer;

/** A learner's course page: the sessions of a course load from the server with their timers and learn state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SessionListDispatcherTest {

    /** The app is past its start (IApplication registers this with the router). */
    public static class Started implements Lifecycle2 {
        @Override public boolean isReady() { return true; }
        @Override public void onStart() { }
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        HostUtil.changeDev(server.baseUrl());
        ServiceLoader.put(Lifecycle2.class, "ready", Started.class, true);
        AppEventHandler.init(null);
        RetrofitClient.instances.clear();
        CommonHeaders.clearCache();
        // student@example.com, a member of course 501 who learned its first two sessions.
        AccountHelper.setToken(server.store().issueToken(server.store().account("1002")));
    }

    @After
    public void tearDown() {
        AccountHelper.clearToken();
        CommonHeaders.clearCache();
        server.close();
    }

    @Test
    public void aCoursePageLoadsItsSessionsWithTheLearnersState() throws Exception {
        AtomicInteger total = new AtomicInteger(-1);
        AtomicReference<List<GroupElement>> loaded = new AtomicReference<>();
        SessionListDispatcher.loadGroupElements(true, "501", 1, false, (count, list) -> {
            total.set(count);
            loaded.set(list);
        });
        MainLooper.waitFor(() -> loaded.get() != null);

        List<GroupElement> list = loaded.get();
        assertNotNull(list);
        assertEquals(3, total.get());
        assertEquals(3, list.size());
        assertEquals("9001", list.get(0).session.elementId);
        assertEquals("2", list.get(0).session.learnStatus);
        assertEquals("0", list.get(2).session.learnStatus);
        // Two of the course's learners took part in the first session.
        assertEquals("2", list.get(0).session.stat.participateNum);
    }
}
