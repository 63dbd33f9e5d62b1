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
import com.library.util.LanguageUtil;
import com.melsanor.activity.service.AccountService;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.profile.ApiProfileGetWrap;
import com.melsanor.i18n.R;
import com.melsanor.main.util.MainPageServiceImpl;
import com.melsanor.service.main.MainPageService;
import com.melsanor.support.framework.util.FontSizeManager;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import app.callbacks.UserSession;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * The font size a user chose on another device comes with the profile (in a CJK language, where sizes apply):
 * a notice shows once, and the next start applies the size.
 */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class FontSizeSyncTest {
    private StubServer server;
    private Object language;
    private Object locale;

    @Before
    public void setUp() throws Exception {
        language = staticField("mode");
        locale = staticField("appLocale");
        server = AppServer.start();
        server.store().account("1002").language = "zh-cn";
        server.store().account("1002").fontSize = "large";
        LanguageUtil.selectLanguage(RuntimeEnvironment.getApplication(), false, LanguageUtil.Language.Chinese, null);
        AppServer.logIn("student@example.com", "learn-pass-2");
        ServiceLoader.put(MainPageService.class, "main", MainPageServiceImpl.class, true);
        // Flutter is told of the new size (CalraTro.notifyEnvChange), with the signed-in user as RouterInit registers it
        ServiceLoader.put(UserSession.class, "/open_app_page_service", AccountService.class, true);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        FontSizeManager.setFontScale(1f);
        FontSizeSync.notifiedSizes.clear();
        // the app's language as it was before this test
        setStaticField("mode", language);
        setStaticField("appLocale", locale);
    }

    @Test
    public void chosenFontSizeIsNoticedOnceAndAppliedAtTheNextStart() throws Exception {
        Robolectric.buildActivity(Page.class).setup();
        // loaded as the app does after log-in
        ApiProfileGetWrap.getInstance().getProfile(false, true, null);
        MainLooper.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull("no font-size notice came up", notice);
        assertEquals(notice.getContext().getString(R.string.dialog_content_font_size_changed),
                ((MaterialDialog) notice).getContentView().getText().toString());
        assertEquals("large", Teacher.newInstance().fontSize);
        assertEquals(FontSizeManager.FontSize.SMALL, FontSizeManager.getFontSize());

        notice.dismiss();
        FontSizeSync.notifyIfChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame("the notice came again", notice, ShadowDialog.getLatestDialog());

        // as the splash screen does when the profile comes
        FontSizeSync.reset();
        assertEquals(FontSizeManager.FontSize.LARGE, FontSizeManager.getFontSize());
    }

    private static Object staticField(String name) throws Exception {
        Field field = LanguageUtil.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void setStaticField(String name, Object value) throws Exception {
        Field field = LanguageUtil.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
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
