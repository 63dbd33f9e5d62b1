package com.melsanor.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.library.util.LanguageUtil;
import com.melsanor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.account.AccountHelper;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** Recovering a password by e-mail from the log-in screen: forgot password, by e-mail, send; a registered address gets the mail and the "mail sent" page; the mail's link sets a new password. */
@RunWith(AndroidVmRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(instrumentedPackages = "retrofit2.")
public class PasswordGetBackActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        LanguageUtil.setDefaultLocale(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.close();
        AccountHelper.clear();
    }

    private static Intent next(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        MainLooper.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void aRegisteredAddressGetsTheResetMailAndTheMailSentPageAndItsLinkSetsANewPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        Intent select = next(login);
        assertEquals(PasswordGetBackSelectActivity.class.getName(), select.getComponent().getClassName());
        Activity choose = Robolectric.buildActivity(PasswordGetBackSelectActivity.class, select).setup().get();
        choose.findViewById(R.id.rl_email).performClick();
        Intent byEmail = next(choose);
        assertFalse(byEmail.getBooleanExtra("isPhone", true));
        Activity page = Robolectric.buildActivity(PasswordGetBackActivity.class, byEmail).setup().get();
        ((EditText) page.findViewById(R.id.et_email)).setText("student@example.com");
        page.findViewById(R.id.bt_send).performClick();
        Intent sent = next(page);
        assertEquals(EmailSendShowActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals("student@example.com", sent.getStringExtra("email"));
        assertTrue(sent.getBooleanExtra("isRegistered", false));
        String mail = server.store().outbox.get(server.store().outbox.size() - 1);
        assertTrue(mail.startsWith("student@example.com: reset your password at " + server.url() + "/passport/account/resetpassword?token="));
        Activity shown = Robolectric.buildActivity(EmailSendShowActivity.class, sent).setup().get();
        assertEquals("student@example.com", ((android.widget.TextView) shown.findViewById(R.id.tv_email)).getText().toString());
        // the mail's link: its page sets the new password once, and only the new one logs in
        String reset = "passport/account/resetpassword";
        String form = "token=" + mail.substring(mail.lastIndexOf(' ') + 1) + "&password=fresh-pass-1";
        assertTrue(post(reset, form).contains("Your new password is set."));
        assertTrue(post(reset, form).contains("expired or was used"));
        assertTrue(post("passport/account/login", "username=student%40example.com&passwd=fresh-pass-1").contains("\"token\""));
        assertFalse(post("passport/account/login", "username=student%40example.com&passwd=learn-pass-2").contains("\"token\""));
    }

    private String post(String path, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + "/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }
}
