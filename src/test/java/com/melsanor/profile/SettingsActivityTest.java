package com.melsanor.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.idlefish.flutterboost.FlutterBoost;
import com.melsanor.R;
import com.melsanor.activity.home.fragment.ProfileFragment;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melsanor.activity.login.LoginActivity;
import com.melsanor.activity.login.SplashActivity;
import com.melsanor.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.account.AccountHelper;
import io.flutter.plugin.common.MethodChannel;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** Settings, opened from the profile tab's settings row: its Flutter page's "logoutAccount" ends the session on the server and opens the log-in screen. */
@RunWith(SettingsActivityTest.OwnProcess.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(instrumentedPackages = "retrofit2.")
public class SettingsActivityTest {
    /** A process of its own: the app's SDK start (which gives the device its push registration, needed to log out) runs once a process. */
    public static class OwnProcess extends AndroidVmRunner {
        public OwnProcess(Class<?> c) throws InitializationError {
            super(c);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquireClass(SettingsActivityTest.class.getName() + "$OwnSandbox").build();
        }
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        AppServer.pointAt(server.baseUrl());
        AccountHelper.clear();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static Intent next(android.app.Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        MainLooper.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void logoutFromTheSettingsEndsTheSessionAndOpensTheLoginScreen() throws Exception {
        // A first start: the privacy policy agreed to, the log-in screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        for (int i = 0; i < 30 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the log-in screen the splash opens; it is built below
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_email)).setText("student@example.com");
        ((TextView) login.findViewById(R.id.et_password)).setText("learn-pass-2");
        login.findViewById(R.id.bt_submit).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(login)).setup().get();
        MainLooper.waitFor(() -> main.currentFragment != null);
        main.tabContainer.getChildAt(main.tabContainer.getChildCount() - 1).performClick();
        MainLooper.waitFor(() -> main.currentFragment instanceof ProfileFragment && main.currentFragment.isResumed());
        String token = AccountHelper.getToken();
        assertNotNull(server.store().accountForToken(token));

        main.currentFragment.getView().findViewById(R.id.v_set).performClick();
        Intent open = next(main);
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        MethodChannel dart = new MethodChannel(
                FlutterBoost.instance().getEngine().getDartExecutor().getDartMessenger(),
                "umu.flutter.module/method.channel");
        List<String> replies = new ArrayList<>();
        dart.invokeMethod("logoutAccount", new HashMap<>(java.util.Collections.singletonMap("uniqueId", "s1")),
                new MethodChannel.Result() {
                    @Override public void success(Object result) { replies.add("ok"); }
                    @Override public void error(String code, String message, Object details) { replies.add("error " + code); }
                    @Override public void notImplemented() { replies.add("notImplemented"); }
                });

        assertEquals(LoginActivity.class.getName(), next(settings).getComponent().getClassName());
        MainLooper.waitFor(() -> !replies.isEmpty());
        assertEquals(java.util.Collections.singletonList("ok"), replies);
        assertTrue(TextUtils.isEmpty(AccountHelper.getToken()));
        assertNull(server.store().accountForToken(token));
        assertTrue(settings.isFinishing());
    }
}
