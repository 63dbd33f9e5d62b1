package com.melsanor.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.library.base.XApplication;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import account.AccountHelper;

/** The splash's last step, NavigationUtil.goHome: log-in screen without a token, main screen with one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class NavigationUtilTest {

    private String nextStarted(Runnable action) {
        action.run();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeIsTheLoginScreenUntilATokenIsStored() {
        // the router as IApplication.initRouter sets it up, here without the app's route table
        Router.init(null, new DefaultRootUriHandler(RuntimeEnvironment.getApplication(), "umu", "umu"));
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        AccountHelper.clearToken();
        assertEquals(NavigationUtil.LOGIN, nextStarted(() -> NavigationUtil.goHome(splash)));

        AccountHelper.saveToken("token-1", "127.0.0.1");
        assertEquals(NavigationUtil.MAIN, nextStarted(() -> NavigationUtil.goHome(splash)));

        NavigationUtil.logout(splash);
        assertEquals(NavigationUtil.LOGIN, nextStarted(() -> NavigationUtil.goHome(splash)));
    }
}
