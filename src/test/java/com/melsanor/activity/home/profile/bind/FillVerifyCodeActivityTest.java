package com.melsanor.activity.home.profile.bind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.library.util.LanguageUtil;
import com.melsanor.R;
import com.melsanor.activity.login.LoginActivity;
import com.melsanor.activity.login.PasswordGetBackResultActivity;
import com.melsanor.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import navigation.Navigator;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * The code texted to a phone (FillVerifyCodeActivity): binding it binds the phone to the account
 * logged in (Me > Bind phone); recovering a password with it lets the account set a new one, with
 * which the app logs in.
 */
@RunWith(AndroidVmRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(instrumentedPackages = "retrofit2.")
public class FillVerifyCodeActivityTest {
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

    /** Texts the code of that type to the phone and enters it on the page that opens. */
    private FillVerifyCodeActivity enterTextedCode(Activity from, FillVerifyCodeActivity.Type type, String phone)
            throws InterruptedException {
        Navigator.LoginHelper.openFillVerifyCode(from, type, phone, "86");
        FillVerifyCodeActivity verify = Robolectric.buildActivity(FillVerifyCodeActivity.class, next(from)).setup().get();
        List<String> outbox = server.store().outbox;
        String text = outbox.get(outbox.size() - 1);
        verify.verifyCodeEdit.setText(text.substring(text.length() - 6));
        verify.nextButton.performClick();
        return verify;
    }

    @Test
    public void theCodeBindsThePhoneToTheAccount() throws Exception {
        server = AppServer.startAsTeacher();
        LanguageUtil.setDefaultLocale(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneBindActivity.class).putExtra("isMfa", false);
        PhoneBindActivity page = Robolectric.buildActivity(PhoneBindActivity.class, intent).setup().get();
        FillVerifyCodeActivity verify = enterTextedCode(page, FillVerifyCodeActivity.Type.BIND_PHONE, "13900000009");

        assertEquals(BindResultActivity.class.getName(), next(verify).getComponent().getClassName());
        assertEquals("13900000009", server.store().findAccount("teacher@example.com", null).phone);
    }

    @Test
    public void aRecoveryCodeSetsTheNewPasswordAndLogsIn() throws Exception {
        server = AppServer.start();
        LanguageUtil.setDefaultLocale(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        FillVerifyCodeActivity verify = enterTextedCode(login, FillVerifyCodeActivity.Type.PASSWORD_GET_BACK, "13800000002");
        PasswordGetBackResultActivity reset = Robolectric.buildActivity(PasswordGetBackResultActivity.class, next(verify))
                .setup().get();
        ((TextView) reset.findViewById(R.id.et_password)).setText("new-pass-9");
        ((TextView) reset.findViewById(R.id.et_password_again)).setText("new-pass-9");
        reset.findViewById(R.id.bt_submit).performClick();

        assertEquals(MainActivity.class.getName(), next(reset).getComponent().getClassName());
        assertEquals("new-pass-9", server.store().findAccount("student@example.com", null).password);
    }
}
