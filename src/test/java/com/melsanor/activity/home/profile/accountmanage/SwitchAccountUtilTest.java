package com.melsanor.activity.home.profile.accountmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.library.util.LanguageUtil;
import com.melsanor.R;
import com.melsanor.activity.login.LoginActivity;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.dao.TeacherDao;
import com.melsanor.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.account.AccountHelper;
import app.push.JPushHelper;
import app.socket4.ReconnectHelper;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * Switching between accounts that have logged in on this device (SwitchAccountUtil, as the
 * account list starts it): the push registration moves off the current account onto the chosen
 * one, the chosen account's own token and version come back, its profile loads from the server and its row
 * becomes the active one, with a message socket of its own. The account page lists each account by its name and e-mail, and a
 * row tapped and confirmed switches to it and opens the main screen.
 */
@RunWith(AndroidVmRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(instrumentedPackages = "retrofit2.")
public class SwitchAccountUtilTest {
    private StubServer server;
    private LanguageUtil.Language language;

    @After
    public void tearDown() {
        server.close();
        AccountHelper.clear();
        // the switch takes the chosen account's language; later tests start in the one they had
        LanguageUtil.selectLanguage(RuntimeEnvironment.getApplication(), false, language, null);
    }

    private static void logIn(String email, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_email)).setText(email);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_submit).performClick();
        MainLooper.waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
    }

    @Test
    public void theChosenAccountBecomesActiveWithItsOwnToken() throws Exception {
        server = AppServer.start();
        LanguageUtil.setDefaultLocale(RuntimeEnvironment.getApplication());
        language = LanguageUtil.getLanguage();
        // the device's push registration, as the app makes it once the privacy policy is agreed
        JPushHelper.initPush(RuntimeEnvironment.getApplication());
        logIn("student@example.com", "learn-pass-2");
        String studentToken = AccountHelper.getToken();
        logIn("teacher@example.com", "teach-pass-1");
        assertNotEquals(studentToken, AccountHelper.getToken());

        Teacher student = DaoManager.INSTANCE.getDaoSession().getTeacherDao().queryBuilder()
                .where(TeacherDao.Properties.UmuId.eq("1002")).unique();
        AccountManageActivity page = Robolectric.buildActivity(AccountManageActivity.class).get();
        Object[] status = new Object[1];
        new SwitchAccountUtil(page).switchAccount(student, s -> status[0] = s);
        MainLooper.waitFor(() -> status[0] != null);

        assertEquals(SwitchAccountUtil.SwitchAccountStatus.SUCCESS, status[0]);
        assertEquals("1002", Teacher.newInstance().umuId);
        // the account's name, as the account list and the profile show it
        assertEquals("student@example.com", Teacher.newInstance().enterName);
        assertEquals(studentToken, AccountHelper.getToken());
        // the device now gets the student's pushes: the next switch unbinds them without "Device not bound"
        boolean[] unbound = {false};
        JPushHelper.unbindPush(() -> unbound[0] = true);
        MainLooper.waitFor(() -> unbound[0]);
        assertNotEquals("Device not bound", ShadowToast.getTextOfLatestToast());
        // the chosen account's message socket connects
        MainLooper.waitFor(() -> ReconnectHelper.reconnector != null && ReconnectHelper.reconnector.isConnected());
        assertTrue(ReconnectHelper.reconnector.isConnected());
    }

    @Test
    public void anEnterpriseAccountIsSwitchedToOnceTheServerAsksNoSecondFactor() throws Exception {
        server = AppServer.start();
        LanguageUtil.setDefaultLocale(RuntimeEnvironment.getApplication());
        language = LanguageUtil.getLanguage();
        JPushHelper.initPush(RuntimeEnvironment.getApplication());
        logIn("erin@example.com", "corp-pass-6");
        logIn("teacher@example.com", "teach-pass-1");

        Teacher erin = DaoManager.INSTANCE.getDaoSession().getTeacherDao().queryBuilder()
                .where(TeacherDao.Properties.UmuId.eq("1005")).unique();
        AccountManageActivity page = Robolectric.buildActivity(AccountManageActivity.class).get();
        Object[] status = new Object[1];
        // an enterprise account goes through the overdue check and the MFA check (v1/mfa/check-login)
        new SwitchAccountUtil(page).switchAccount(erin, s -> status[0] = s);
        MainLooper.waitFor(() -> status[0] != null);

        assertEquals(SwitchAccountUtil.SwitchAccountStatus.SUCCESS, status[0]);
        assertEquals("1005", Teacher.newInstance().umuId);
        // both accounts' log-in checks (v1/user/account-overdue) were answered
        assertNotEquals("Service error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAccountPageSwitchesToTheRowTappedOnceConfirmed() throws Exception {
        server = AppServer.start();
        LanguageUtil.setDefaultLocale(RuntimeEnvironment.getApplication());
        language = LanguageUtil.getLanguage();
        JPushHelper.initPush(RuntimeEnvironment.getApplication());
        logIn("student@example.com", "learn-pass-2");
        logIn("teacher@example.com", "teach-pass-1");

        AccountManageActivity page = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        RecyclerView list = page.recyclerView;
        View[] studentRow = {null};
        MainLooper.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView email = list.getChildAt(i).findViewById(R.id.tv_email);
                if (email != null && "student@example.com".equals(email.getText().toString())) {
                    studentRow[0] = list.getChildAt(i);
                }
            }
            return studentRow[0] != null;
        });
        studentRow[0].performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent[] next = new Intent[1];
        MainLooper.waitFor(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);

        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("1002", Teacher.newInstance().umuId);
    }
}
