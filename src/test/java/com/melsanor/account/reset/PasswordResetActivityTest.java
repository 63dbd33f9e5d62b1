package com.melsanor.account.reset;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.library.base.XApplication;
import com.library.util.HostUtil;
import com.melsanor.account.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/**
 * The password-reset screen (opened for a log-in that must set a new password) sends the new
 * password with the reset token; a token the server no longer knows shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PasswordResetActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        HostUtil.changeDev(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void anExpiredResetTokenShowsTheServersMessage() throws Exception {
        Intent intent = new Intent().putExtra("code", 104).putExtra("token", "no-such-token")
                .putExtra("account", "reset@example.com");
        PasswordResetActivity screen = Robolectric.buildActivity(PasswordResetActivity.class, intent).setup().get();
        assertEquals(screen.getString(com.melsanor.i18n.R.string.account_modify_password_first_login),
                ((TextView) screen.findViewById(R.id.tv_title_tips)).getText().toString());

        ((TextView) screen.findViewById(R.id.new_password)).setText("fresh-pass-5");
        ((TextView) screen.findViewById(R.id.confirm_password)).setText("fresh-pass-5");
        screen.findViewById(R.id.bt_submit).performClick();
        for (int i = 0; i < 30 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("The link has expired. Please log in again.", ShadowToast.getTextOfLatestToast());
    }
}
