package com.melsanor.homepage.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.google.gson.Gson;
import com.library.base.XApplication;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.homepage.homepage.model.HomePageSectionManager;
import com.melsanor.homepage.tabs.model.HomePageTabModel;
import com.melsanor.model.TeacherBean;
import com.melsanor.util.LoadState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import app.http.callback.RetrofitClient;
import stubserver.MainLooper;
import stubserver.AppServer;
import stubserver.StubServer;

/** The home tab's tab bar: the home feed first, then the stub server's categories, and the search box's placeholder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomePageTabsViewModelTest {

    /** The app's lifecycle service, ready, as the started app has it (RetrofitClient asks it before a request). */

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
    }

    @After
    public void tearDown() {
        server.close();
        Teacher.invalidate();
        DaoManager.INSTANCE.close();
    }

    private static void signIn(String enterpriseId) {
        String json = "{\"teacherId\":\"1001\",\"enterpriseId\":\"" + enterpriseId + "\"}";
        Teacher.save(new Gson().fromJson(json, TeacherBean.class), enterpriseId, 1);
        Teacher.invalidate();
    }

    private static void waitWhileLoading(HomePageTabsViewModel viewModel) throws InterruptedException {
        MainLooper.waitFor(() -> viewModel.getLoadState().getValue() != LoadState.LOADING);
    }

    @Test
    public void anEnterpriseUserGetsTheHomeFeedThenTheServersCategories() throws Exception {
        signIn("7");
        HomePageTabsViewModel viewModel = new HomePageTabsViewModel();
        viewModel.load();
        waitWhileLoading(viewModel);

        assertEquals(LoadState.SUCCESS, viewModel.getLoadState().getValue());
        List<HomePageTabModel> tabs = viewModel.getTabs().getValue();
        assertTrue(tabs.get(0) instanceof HomePageSectionManager);
        List<String> names = viewModel.getTabNames();
        assertEquals(4, names.size());
        assertEquals(new ArrayList<>(List.of("Leadership", "Sales", "Product")), new ArrayList<>(names.subList(1, 4)));
        assertEquals("Search courses and sessions", viewModel.getSearchTitle().getValue());
        assertEquals(Integer.valueOf(0), viewModel.getSelectedIndex().getValue());
        assertEquals("12", viewModel.getTabs().getValue().get(2).id);
    }

    @Test
    public void aUserOutsideAnEnterpriseGetsNoTabsAndNoRequest() {
        signIn("0");
        HomePageTabsViewModel viewModel = new HomePageTabsViewModel();
        viewModel.load();

        assertEquals(LoadState.SUCCESS, viewModel.getLoadState().getValue());
        assertTrue(viewModel.getTabs().getValue().isEmpty());
        assertEquals("", viewModel.getSearchTitle().getValue());
    }
}
