package com.melsanor.activity.home.profile.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;
import com.library.base.XApplication;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.model.TeacherBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.model.Label;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * The bind result page for WeChat: unbinding the bound account on the server turns the page into the bind prompt;
 * binding one (the WeChat sign-in's code, a Label handed to the bind prompt) is stored and turns it into the bound page.
 */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class BindResultActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("student@example.com", "learn-pass-2");
        Teacher.save(new Gson().fromJson("{\"teacherId\":\"1002\",\"userName\":\"Sam\",\"bind_wx\":\"wx-sam\"}", TeacherBean.class), "0", 1);
    }

    @After
    public void tearDown() {
        server.close();
        Teacher.invalidate();
        DaoManager.INSTANCE.close();
    }

    @Test
    public void unbindingWechatShowsTheBindPrompt() throws Exception {
        BindResultActivity page = Robolectric.buildActivity(BindResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindResultActivity.class).putExtra("requestBindType", 2)).setup().get();
        assertTrue(page.currentFragment instanceof BindWechatSuccessFragment);

        shadowOf(page).clickMenuItem(com.melsanor.R.id.menu_unbind);
        MainLooper.waitFor(() -> page.currentFragment instanceof BindWechatFailureFragment);

        assertTrue(page.currentFragment instanceof BindWechatFailureFragment);
        assertFalse(Teacher.isWechatBind());
        assertEquals("", server.store().account("1002").wechat);
    }

    @Test
    public void bindingAnsweredAfterThePageClosesStillSaysBound() throws Exception {
        Teacher.newInstance().bindWx = "";
        ActivityController<BindResultActivity> page = Robolectric.buildActivity(BindResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindResultActivity.class).putExtra("requestBindType", 2)).setup();
        ((BindWechatFailureFragment) page.get().currentFragment).onEventMainThread(new Label("wx-sam-2"));
        page.pause().stop().destroy();
        MainLooper.waitFor(() -> "wx-sam-2".equals(Teacher.newInstance().bindWx));

        assertEquals("wx-sam-2", Teacher.newInstance().bindWx);
    }

    @Test
    public void bindingWithNoStoredAccountStillShowsTheBoundPage() throws Exception {
        Teacher.newInstance().bindWx = "";
        BindResultActivity page = Robolectric.buildActivity(BindResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindResultActivity.class).putExtra("requestBindType", 2)).setup().get();
        Teacher.clearEnterAccounts();
        ((BindWechatFailureFragment) page.currentFragment).onEventMainThread(new Label("wx-sam-2"));
        MainLooper.waitFor(() -> page.currentFragment instanceof BindWechatSuccessFragment);

        assertTrue(page.currentFragment instanceof BindWechatSuccessFragment);
        assertEquals("wx-sam-2", server.store().account("1002").wechat);
    }
}
