package com.melsanor.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.library.util.LanguageUtil;
import com.library.util.VersionTypeHelper;
import com.melsanor.activity.home.profile.bind.FillVerifyCodeActivity;
import com.melsanor.activity.login.perfect.PerfectBaseInfoActivity;
import com.melsanor.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melsanor.account.verifycode.EmailRegisterVerifyActivity;
import com.melsanor.flutter.channel.model.RequestData;

import app.flutter4.ResultReplier;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.account.AccountHelper;
import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.ServiceRoutes;
import stubserver.StubServer;

/**
 * Registering with a phone (RegisterActivity, phone mode by default in the CN version): the code is
 * texted first and the verify-code page opens; the texted code creates the account, whose profile
 * is completed next (PerfectBaseInfoActivity), which logs it in (the main screen opens); a wrong code shows the server's error and registers nothing. Opening the
 * page sends its action log to the server. Registering by e-mail (the global version) opens the
 * e-mail verify page, whose log-in, once the page has registered the address, opens the main screen.
 */
@RunWith(AndroidVmRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(instrumentedPackages = "retrofit2.")
public class RegisterActivityTest {
    private static final String PHONE = "13900000007";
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

    /** Fills the form, agrees, submits; returns the verify-code page that opens once the code is texted. */
    private FillVerifyCodeActivity submitForm() throws InterruptedException {
        RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        page.phoneInput.setText(PHONE);
        page.passwordInput.setText("new-pass-7");
        page.consentText.performClick();
        page.submitButton.performClick();
        Intent verify = next(page);
        assertEquals(FillVerifyCodeActivity.class.getName(), verify.getComponent().getClassName());
        return Robolectric.buildActivity(FillVerifyCodeActivity.class, verify).setup().get();
    }

    private String textedCode() {
        List<String> outbox = server.store().outbox;
        String text = outbox.get(outbox.size() - 1);
        return text.substring(text.length() - 6);
    }

    @Test
    public void theTextedCodeCreatesTheAccountWhoseCompletedProfileLogsIn() throws Exception {
        FillVerifyCodeActivity verify = submitForm();
        verify.verifyCodeEdit.setText(textedCode());
        verify.nextButton.performClick();
        Intent guide = next(verify);
        assertEquals(PerfectBaseInfoActivity.class.getName(), guide.getComponent().getClassName());
        assertNotNull(server.store().findAccount(PHONE, null));
        assertFalse(TextUtils.isEmpty(AccountHelper.getToken()));
        // the profile completion (the phone form): Done saves the name and company and logs in
        PerfectBaseInfoActivity page = Robolectric.buildActivity(PerfectBaseInfoActivity.class, guide).setup().get();
        ((TextView) page.findViewById(com.melsanor.R.id.account_edit)).setText("Sam Sample");
        ((TextView) page.findViewById(com.melsanor.R.id.account_hint_cy)).setText("Acme Learning");
        MainLooper.waitFor(() -> page.findViewById(com.melsanor.R.id.nav_button).isEnabled());
        page.findViewById(com.melsanor.R.id.nav_button).performClick();
        Intent main = next(page);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Sam Sample", server.store().findAccount(PHONE, null).name);
        assertEquals("Acme Learning", server.store().findAccount(PHONE, null).company);
        // the main screen greets the new account (the launch dialogs, the register-success one first)
        Robolectric.buildActivity(MainActivity.class, main).setup();
        MainLooper.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(com.melsanor.R.id.bt_submit));
    }

    @Test
    public void theEmailVerifyPagesLogInOpensTheMainScreen() throws Exception {
        // the global version (VersionChooseActivity's choice) registers by e-mail
        VersionTypeHelper.setVersionType(VersionTypeHelper.VersionType.VERSION_COM);
        RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        page.emailInput.setText("new@example.com");
        page.passwordInput.setText("new-pass-8");
        page.consentText.performClick();
        page.submitButton.performClick();
        EmailRegisterVerifyActivity verify = Robolectric.buildActivity(EmailRegisterVerifyActivity.class, next(page)).setup().get();
        // the page (Dart, not in the tree) registers the verified address and hands its log-in over
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + "/account/registerstepone").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("email=new%40example.com&passwd=new-pass-8".getBytes(StandardCharsets.UTF_8));
        JsonObject reply = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        Map<String, Object> args = new HashMap<>();
        args.put("data", new Gson().fromJson(reply.get("data"), Map.class));
        args.put("token", reply.get("token").getAsString());
        verify.dispatch(new RequestData(new MethodCall("registerCallback", args)), new ResultReplier(new MethodChannel.Result() {
            @Override public void success(Object result) { }
            @Override public void error(String code, String message, Object details) { }
            @Override public void notImplemented() { }
        }, "1"));

        assertEquals(MainActivity.class.getName(), next(verify).getComponent().getClassName());
        assertEquals(reply.get("token").getAsString(), AccountHelper.getToken());
    }

    @Test
    public void openingThePageSendsItsActionLog() throws Exception {
        Robolectric.buildActivity(RegisterActivity.class).setup();
        // LogReporter.reportToApi("21", "1"): page type 21, action 1, before any log-in
        MainLooper.waitFor(() -> !ServiceRoutes.actionLog(server).isEmpty());
        assertEquals("[, 21, 1]", java.util.Arrays.toString(ServiceRoutes.actionLog(server).get(0)));
    }

    @Test
    public void aWrongCodeShowsTheServersErrorAndRegistersNothing() throws Exception {
        FillVerifyCodeActivity verify = submitForm();
        verify.verifyCodeEdit.setText(textedCode().equals("000000") ? "111111" : "000000");
        verify.nextButton.performClick();
        MainLooper.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The verification code is incorrect.", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().findAccount(PHONE, null));
        assertNull(shadowOf(verify).getNextStartedActivity());
    }
}
