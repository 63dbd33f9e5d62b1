package com.melsanor.homepage.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.library.base.XApplication;
import com.library.util.HostUtil;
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

import account.AccountHelper;
import app.callbacks.Lifecycle2;
import app.http.callback.AppEventHandler;
import app.network.CommonHeaders;
import com.melsanor.http.imp.ErrorImpl;
import com.sankuai.waimai.router.service.ServiceLoader;
import app.homework.result.ResponseBodyWrapper;
import app.http.callback.RetrofitClient;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import stubserver.StubServer;

/** The home tab's tab bar: the home feed first, then the stub server's categories, and the search box's placeholder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomePageTabsViewModelTest {

    interface Login {
        @FormUrlEncoded
        @POST("account/login")
        Observable<ResponseBodyWrapper> login(@Field("username") String username, @Field("passwd") String password);
    }

    /** The app's lifecycle service, ready, as the started app has it (RetrofitClient asks it before a request). */
    public static class ReadyLifecycle implements Lifecycle2 {
        @Override public boolean isReady() { return true; }
        @Override public void onStart() { }
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        ServiceLoader.put(Lifecycle2.class, "ready", ReadyLifecycle.class, true);
        HostUtil.changeDev(server.baseUrl());
        // The app's network setup as the application makes it: the user's headers (token) and its error page hooks.
        AppEventHandler.init(new ErrorImpl());
        CommonHeaders.clearCache();
        RetrofitClient.instances.clear();
        AccountHelper.clearToken();
        RetrofitClient.getInstance(HostUtil.HOST_PASSPORT).getService(Login.class)
                .login("teacher@example.com", "teach-pass-1").blockingFirst();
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
        for (int i = 0; i < 200 && viewModel.getLoadState().getValue() == LoadState.LOADING; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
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
