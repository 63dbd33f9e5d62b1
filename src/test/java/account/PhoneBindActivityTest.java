package account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.library.base.XApplication;
import com.library.util.LanguageUtil;
import com.melsanor.R;
import com.melsanor.activity.home.profile.bind.PhoneBindActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** Binding a phone: an account without a password is asked on the page to set one (v1/user/password-enable). */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class PhoneBindActivityTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.close();
        AccountHelper.clearToken();
    }

    @Test
    public void anAccountWithoutPasswordIsAskedToSetOne() throws Exception {
        server = AppServer.startAsTeacher();
        LanguageUtil.setDefaultLocale(RuntimeEnvironment.getApplication());
        server.store().findAccount("teacher@example.com", "").password = "";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneBindActivity.class).putExtra("isMfa", false);
        PhoneBindActivity page = Robolectric.buildActivity(PhoneBindActivity.class, intent).setup().get();
        View setPassword = page.findViewById(R.id.ll_set_password);
        MainLooper.waitFor(() -> setPassword.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, setPassword.getVisibility());
    }
}
