package app.fontsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.profile.ApiProfileGetWrap;
import com.melsanor.i18n.R;
import com.melsanor.main.util.MainPageServiceImpl;
import com.melsanor.service.main.MainPageService;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * The language a user chose on another device reaches the app with the profile: the account keeps
 * it, and a notice that the language changed shows once.
 */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class LanguageSyncTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        server.store().account("1002").language = "zh-cn";
        AppServer.logIn("student@example.com", "learn-pass-2");
        ServiceLoader.put(MainPageService.class, "main", MainPageServiceImpl.class, true);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void chosenLanguageIsKeptAndItsNoticeShowsOnce() throws Exception {
        Robolectric.buildActivity(Page.class).setup();
        // loaded as the app does after log-in
        ApiProfileGetWrap.getInstance().getProfile(false, true, null);
        MainLooper.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull("no language notice came up", notice);
        assertEquals(notice.getContext().getString(R.string.language_changed_hint),
                ((MaterialDialog) notice).getContentView().getText().toString());
        assertEquals("zh-cn", Teacher.newInstance().userLang);

        notice.dismiss();
        LanguageSync.notifyIfChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame("the notice came again", notice, ShadowDialog.getLatestDialog());
    }

    /** A screen of the app, on top while the profile loads. */
    public static class Page extends BaseActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }
}
