package com.melsanor.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.library.base.XApplication;
import com.library.util.HostUtil;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import account.AccountHelper;
import app.callbacks.AccountInfo;
import app.callbacks.ConfigStore;
import app.callbacks.Lifecycle2;
import app.http.callback.AppEventHandler;
import app.http.callback.RetrofitClient;
import app.network.CommonHeaders;
import stubserver.MainLooper;
import stubserver.ServiceRoutes;
import stubserver.AppServer;
import stubserver.StubServer;

/** A course page's business log: the stat user is fetched, then the timed report reaches the stat server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class BizLogPointTest {
    /** The signed-in account as the app's account service gives it. */
    public static class Teacher1001 implements AccountInfo {
        @Override public boolean isVerified() { return true; }
        @Override public String getUserId() { return "1001"; }
        @Override public String getNickname() { return "teacher"; }
        @Override public String getAvatarUrl() { return ""; }
        @Override public boolean isVip() { return false; }
    }

    private StubServer server;

    @Before
    public void setUp() throws IOException {
        server = StubServer.start();
        HostUtil.changeDev(server.baseUrl());
        ServiceLoader.put(Lifecycle2.class, "ready", AppServer.ReadyLifecycle.class, true);
        ServiceLoader.put(AccountInfo.class, "account", Teacher1001.class, true);
        ServiceLoader.put(ConfigStore.class, "com.melsanor.util.log.BizLogConfig", BizLogConfig.class, true);
        RetrofitClient.instances.clear();
        CommonHeaders.clearCache();
        AppEventHandler.init(null);
        AccountHelper.setToken(server.store().issueToken(server.store().account("1001")));
    }

    @After
    public void tearDown() {
        AccountHelper.clearToken();
        server.close();
    }

    @Test
    public void aCoursePagesReportCarriesTheCourseAndTheUser() throws InterruptedException {
        ConfigStore config = Router.getService(ConfigStore.class);
        config.getConfig();
        await(() -> config.getLevel() > 0);
        assertEquals(30, config.getLevel());

        BizLogPoint point = BizLogFactory.getGroupPoint("g77");
        point.schedule(false);
        List<Map<String, String>> reports = ServiceRoutes.statReports(server);
        await(() -> !reports.isEmpty());
        point.stop();

        Map<String, String> report = reports.get(0);
        assertEquals("g77", report.get("gid"));
        assertEquals("2", report.get("p"));
        assertEquals("1001", report.get("eid"));
        assertTrue(point.lastSendTime > 0);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        MainLooper.waitFor(done);
        assertTrue(done.getAsBoolean());
    }
}
