package app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.init.router.RouterInit;
import com.melsanor.util.NavigationUtil;

import app.session.host.RouteRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * The day's daily-login dialog that the server queued shows the active days; once closed it is reported
 * read and does not come again.
 */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class DialogLauncherTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        // the services and feature flags the app registers at its start (the rating prompt asks them)
        RouterInit.init();
        RouteRegistry.registerRoutes(RuntimeEnvironment.getApplication());
        AppServer.logIn("ivy@example.com", "corp-pass-7");
        DialogLauncher.clearState(); // each test is a fresh start of the app
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void dailyLoginDialogShowsOnceADay() throws Exception {
        BaseActivity page = Robolectric.buildActivity(Page.class).setup().get();
        DialogLauncher.loadAndShowDialogs(page);
        MainLooper.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog daily = ShadowDialog.getLatestDialog();
        assertNotNull("no daily-login dialog came up", daily);
        assertEquals("1", ((TextView) daily.findViewById(R.id.tv_day_count)).getText().toString());
        assertEquals("+5", ((TextView) daily.findViewById(R.id.tv_up_count)).getText().toString());

        daily.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogLauncher.loadAndShowDialogs(page);
        MainLooper.waitFor(() -> ShadowDialog.getLatestDialog() != daily);
        assertSame("the dialog came again", daily, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theNextAccountAfterALogOutGetsItsDialogs() throws Exception {
        AppServer.logIn("olga@example.com", "corp-pass-8");
        BaseActivity olgas = Robolectric.buildActivity(Page.class).setup().get();
        DialogLauncher.loadAndShowDialogs(olgas);
        MainLooper.waitFor(() -> DialogLauncher.pendingDialogs != null);
        // the settings' log-out, then Ivy logs in
        NavigationUtil.logout(olgas);
        AppServer.logIn("ivy@example.com", "corp-pass-7");
        BaseActivity ivys = Robolectric.buildActivity(Page.class).setup().get();
        DialogLauncher.loadAndShowDialogs(ivys);
        MainLooper.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_day_count) != null);
        assertNotNull("Ivy's daily-login dialog did not come up", ShadowDialog.getLatestDialog().findViewById(R.id.tv_day_count));
    }

    public static class Page extends BaseActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }
}
