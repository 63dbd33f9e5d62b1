package com.melsanor.activity.login.perfect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.library.util.LanguageUtil;
import com.melsanor.R;
import com.melsanor.activity.login.LoginActivity;
import com.melsanor.main.MainActivity;

import org.junit.After;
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

/**
 * Completing the profile after registering (PerfectBaseInfoActivity with its phone form): once a
 * name is typed, Done saves the name and company on the server and the main screen opens.
 */
@RunWith(AndroidVmRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(instrumentedPackages = "retrofit2.")
public class PerfectBaseInfoActivityTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.close();
        AccountHelper.clear();
    }

    @Test
    public void doneSavesTheNameAndCompanyAndOpensTheMainScreen() throws Exception {
        server = AppServer.start();
        LanguageUtil.setDefaultLocale(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_email)).setText("student@example.com");
        ((TextView) login.findViewById(R.id.et_password)).setText("learn-pass-2");
        login.findViewById(R.id.bt_submit).performClick();
        MainLooper.waitFor(() -> shadowOf(login).getNextStartedActivity() != null);

        PerfectBaseInfoActivity page = Robolectric.buildActivity(PerfectBaseInfoActivity.class,
                new Intent().putExtra("request_perfect_base_type", 1)).setup().get();
        ((TextView) page.findViewById(R.id.account_edit)).setText("Sam Sample");
        ((TextView) page.findViewById(R.id.account_hint_cy)).setText("Acme Learning");
        MainLooper.waitFor(() -> page.findViewById(R.id.nav_button).isEnabled());
        page.findViewById(R.id.nav_button).performClick();

        Intent[] next = new Intent[1];
        MainLooper.waitFor(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("Sam Sample", server.store().findAccount("student@example.com", null).name);
        assertEquals("Acme Learning", server.store().findAccount("student@example.com", null).company);
    }
}
