package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.login.LoginActivity;
import com.melsanor.activity.login.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.account.AccountHelper;
import app.event.FlagText;
import app.push.PushFacade;
import app.socket4.ReconnectHelper;
import stubserver.AppServer;
import stubserver.StubServer;

/**
 * The start path as the manifest runs it (IApplication, then the launcher SplashActivity) against
 * the stub server: a first start asks to agree to the privacy policy, then reaches the log-in screen; logging in with a seeded account stores
 * the token and opens the main screen; a later start with the stored token goes from the splash straight to the main screen; a wrong
 * password shows the server's error and stays; a first log-in that must set its password ends, once it is set, on the main screen.
 * A log-in binds the device for pushes and connects the message socket, over which another account's private message comes.
 */
@RunWith(StartPathTest.FreshProcess.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(instrumentedPackages = "retrofit2.")
public class StartPathTest {
    /**
     * A start is a fresh process: these tests take a sandbox (class loader) of their own, so the app
     * starts without the statics that other tests leave (a token, a ready privacy state, a language).
     * Robolectric keys its sandboxes on the instrumentation configuration; this entry, a name that
     * no code loads, makes the key this class's own.
     */
    public static class FreshProcess extends AndroidVmRunner {
        public FreshProcess(Class<?> c) throws InitializationError {
            super(c);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquireClass(StartPathTest.class.getName() + "$OwnSandbox").build();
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

    /** Runs the main looper while the app's requests come back from the server. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    private static String nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        String last = null;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            last = next.getComponent() == null ? null : next.getComponent().getClassName();
        }
        return last;
    }

    private static LoginActivity logIn(String email, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_email)).setText(email);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_submit).performClick();
        settle();
        return login;
    }

    @Test
    public void aLogInBindsTheDeviceForPushes() throws Exception {
        // the push SDK as it starts once the privacy policy is agreed to (AppInitUtil), which gives the device its id
        PushFacade.initPush(RuntimeEnvironment.getApplication());
        logIn("teacher@example.com", "teach-pass-1");
        boolean[] unbound = {false};
        PushFacade.unbindPushWithCallback(() -> unbound[0] = true);
        settle();
        assertTrue(unbound[0]);
        assertFalse("Device not bound".equals(ShadowToast.getTextOfLatestToast()));
    }

    public static class Pushed {
        final List<FlagText> texts = new ArrayList<>();

        @Subscribe
        public void onEvent(FlagText text) {
            texts.add(text);
        }
    }

    @Test
    public void anotherAccountsPrivateMessageComesOverTheMessageSocket() throws Exception {
        logIn("erin@example.com", "corp-pass-6");
        for (int i = 0; i < 10 && !ReconnectHelper.reconnector.isConnected(); i++) {
            settle();
        }
        settle(); // the socket's token is accepted
        Pushed pushed = new Pushed();
        EventBus.getDefault().register(pushed);
        String ivy = post("account/login", "username=ivy%40example.com&passwd=corp-pass-7", null)
                .replaceAll("(?s).*\"token\":\"([^\"]+)\".*", "$1");
        post("napi/private-message/messages/send", "content=Hello&other_umu_id="
                + URLEncoder.encode(com.melsanor.constants.TeacherUtil.getEncryptAccountId(), "UTF-8"), ivy);
        settle();
        EventBus.getDefault().unregister(pushed);
        assertEquals(1, pushed.texts.size());
        assertFalse(pushed.texts.get(0).flag);
    }

    /** A request to the stub server as another device would send it (token: that device's log-in). */
    private String post(String path, String form, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/" + path).openConnection();
        c.setDoOutput(true);
        if (token != null) {
            c.setRequestProperty("tk", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void firstStartReachesTheLoginScreen() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        settle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        assertEquals("com.melsanor.activity.login.LoginActivity", nextStarted());
        assertNotNull(splash);
    }

    @Test
    public void aLaterStartWithTheStoredTokenGoesFromTheSplashStraightToTheMainScreen() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        settle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        logIn("teacher@example.com", "teach-pass-1");
        nextStarted();
        // the earlier run's screens are gone (with a screen still open, the splash only closes)
        XApplication.getInstance().finishAllActivities();

        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        settle();
        assertEquals("com.melsanor.main.MainActivity", nextStarted());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void loggingInStoresTheTokenAndOpensTheMainScreen() throws Exception {
        logIn("teacher@example.com", "teach-pass-1");
        assertFalse(TextUtils.isEmpty(AccountHelper.getToken()));
        assertEquals("com.melsanor.main.MainActivity", nextStarted());
    }

    @Test
    public void aWrongPasswordShowsTheServersError() throws Exception {
        LoginActivity login = logIn("teacher@example.com", "not-the-password");
        assertEquals("The account or password is incorrect.", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertTrue(TextUtils.isEmpty(AccountHelper.getToken()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aFirstLogInThatMustSetItsPasswordEndsOnTheMainScreen() throws Exception {
        logIn("reset@example.com", "first-pass-4");
        Intent reset = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.melsanor.account.reset.PasswordResetActivity", reset.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(com.melsanor.account.reset.PasswordResetActivity.class, reset).setup().get();
        ((TextView) page.findViewById(com.melsanor.account.R.id.new_password)).setText("fresh-pass-5");
        ((TextView) page.findViewById(com.melsanor.account.R.id.confirm_password)).setText("fresh-pass-5");
        page.findViewById(com.melsanor.account.R.id.bt_submit).performClick();
        settle();
        assertEquals("com.melsanor.main.MainActivity", nextStarted());
        assertFalse(TextUtils.isEmpty(AccountHelper.getToken()));
    }
}
