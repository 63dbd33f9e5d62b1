package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.XApplication;
import com.library.util.HostUtil;
import com.melsanor.activity.service.UserBaseProperties;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import app.apkupdate.ApkFileNames;
import app.callbacks.DeviceInfo2;
import app.callbacks.Lifecycle2;
import app.http.callback.RetrofitClient;
import stubserver.AppServer;
import stubserver.StubServer;

/** A release newer than the app is found on the server, its package downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class UpdateCheckerTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        HostUtil.changeDev(server.baseUrl());
        ServiceLoader.put(Lifecycle2.class, "ready", AppServer.ReadyLifecycle.class, true);
        // the device's enterprise, which the release's remind strategies are matched with, as the app registers it
        ServiceLoader.put(DeviceInfo2.class, "device", UserBaseProperties.class, true);
        RetrofitClient.instances.clear();
        // FileProvider keeps the roots of the first test that used it; each test has its own files dir
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void newerReleaseIsFoundDownloadedAndInstalled() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateChecker.init(activity.getApplication(), (a, manually) -> true);
        AtomicReference<Boolean> found = new AtomicReference<>();
        UpdateChecker.checkUpdate(activity, found::set);

        MaterialDialog dialog = (MaterialDialog) awaitDialog();
        assertEquals(Boolean.TRUE, found.get());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        Intent install = null;
        for (int i = 0; i < 3000 && install == null; i++) {
            ShadowLooper.idleMainLooper();
            install = shadowOf(activity.getApplication()).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertNotNull("no installer was started", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File[] packages = new File(ApkFileNames.apkDirectory(activity)).listFiles();
        assertEquals(1, packages.length);
        assertTrue(new String(Files.readAllBytes(packages[0].toPath()), StandardCharsets.UTF_8)
                .startsWith("umu release 6.4.0"));
    }

    private static Dialog awaitDialog() throws InterruptedException {
        for (int i = 0; i < 3000; i++) {
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no update dialog came up");
    }
}
