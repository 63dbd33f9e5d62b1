package com.melsanor.mitaren.main;

import static org.junit.Assert.assertEquals;


import com.library.base.XApplication;
import com.melsanor.mitaren.main.model.ManagedDepartmentList;
import com.melsanor.util.LoadState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import stubserver.MainLooper;
import stubserver.AppServer;
import stubserver.StubServer;

/** The department board's header: the manager's first department and its member count, from the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MitaRenViewModelTest {
    private StubServer server;

    private void logIn(String user, String password) throws Exception {
        server = AppServer.start();
        AppServer.logIn(user, password);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aManagerSeesTheFirstDepartmentAndThenTheOneShePicks() throws Exception {
        logIn("teacher@example.com", "teach-pass-1");
        MitaRenViewModel model = new MitaRenViewModel();
        model.loadMitaRen();
        MainLooper.waitFor(() -> model.getLoadStateLiveData().getValue() == LoadState.SUCCESS);

        assertEquals("Sales", model.getDepartmentName());
        assertEquals(Integer.valueOf(3), model.getMemberCountLiveData().getValue());

        // A department picked without a known count has its count looked up.
        ManagedDepartmentList.Department support = new ManagedDepartmentList.Department();
        support.id = "d-support";
        support.name = "Support";
        model.selectDepartment(support);
        MainLooper.waitFor(() -> model.getMemberCountLiveData().getValue() != null);
        assertEquals("d-support", model.getDepartmentId());
        assertEquals(Integer.valueOf(1), model.getMemberCountLiveData().getValue());
    }

    @Test
    public void someoneWhoManagesNoDepartmentGetsTheFailurePage() throws Exception {
        logIn("student@example.com", "learn-pass-2");
        MitaRenViewModel model = new MitaRenViewModel();
        model.loadMitaRen();
        MainLooper.waitFor(() -> model.getLoadStateLiveData().getValue() == LoadState.FAILURE);

        assertEquals(LoadState.FAILURE, model.getLoadStateLiveData().getValue());
    }
}
