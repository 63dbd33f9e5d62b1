package com.melsanor.account.mfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.library.util.LanguageUtil;
import com.melsanor.R;
import com.melsanor.activity.home.profile.bind.BindResultActivity;
import com.melsanor.activity.home.profile.bind.FillVerifyCodeActivity;
import com.melsanor.activity.login.LoginActivity;
import com.melsanor.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import account.AccountHelper;
import navigation.Navigator;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * The SMS second factor of a log-in (MFAManager/AccountService): an account that asks for it and
 * has no phone yet is sent to bind one (MFA mode, with the log-in's session code) instead of being
 * logged in; a wrong code shows the server's message, and the code texted to the new phone completes
 * the log-in (the MFA token is kept and the main screen opens).
 */
@RunWith(AndroidVmRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(instrumentedPackages = "retrofit2.")
public class MfaLoginTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.close();
        app.account.AccountHelper.clear();
    }

    private static Intent next(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        MainLooper.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void theCodeTextedToTheBoundPhoneCompletesTheLogIn() throws Exception {
        server = AppServer.start();
        LanguageUtil.setDefaultLocale(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_email)).setText("mia@example.com");
        ((TextView) login.findViewById(R.id.et_password)).setText("mfa-pass-5");
        login.findViewById(R.id.bt_submit).performClick();
        Intent bind = next(login);
        assertEquals(BindResultActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getBooleanExtra("isMfa", false));
        assertTrue(TextUtils.isEmpty(app.account.AccountHelper.getToken()));

        // The phone-binding page in MFA mode asks for the code with the log-in's session code.
        Navigator.LoginHelper.openFillVerifyCode(login, FillVerifyCodeActivity.Type.MFA, "13900000008", "86",
                null, false, bind.getStringExtra("sessionCode"));
        Intent code = next(login);
        FillVerifyCodeActivity verify = Robolectric.buildActivity(FillVerifyCodeActivity.class, code).setup().get();
        // A wrong code shows the server's message and logs nobody in.
        verify.verifyCodeEdit.setText("000000");
        verify.nextButton.performClick();
        MainLooper.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The verification code is incorrect.", ShadowToast.getTextOfLatestToast());
        List<String> outbox = server.store().outbox;
        String text = outbox.get(outbox.size() - 1);
        verify.verifyCodeEdit.setText(text.substring(text.length() - 6));
        verify.nextButton.performClick();

        assertEquals(MainActivity.class.getName(), next(verify).getComponent().getClassName());
        assertFalse(TextUtils.isEmpty(AccountHelper.getMfaToken()));
        assertEquals("13900000008", server.store().findAccount("mia@example.com", null).phone);
    }
}
