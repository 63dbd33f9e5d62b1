package app.apkupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;

import com.library.base.XApplication;
import com.library.util.aes256.AESClient;
import com.melsanor.util.ReceiverRegisterUtil;
import com.melsanor.util.update.bean.AppUpdateInfo;
import com.melsanor.util.update.util.ApkDownloadCompleteReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** A downloaded update package is installed once the download completes, and only when its MD5 matches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class ApkDownloadCompleteReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private AppUpdateInfo.ApkFileInfo download(String name, byte[] content, boolean md5Matches) throws IOException {
        File apk = new File(ApkFileNames.apkFilePath(app, name));
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(content);
        }
        AppUpdateInfo.ApkFileInfo info = new AppUpdateInfo.ApkFileInfo();
        info.url = "http://127.0.0.1/update/" + name;
        info.md5 = md5Matches ? AESClient.getMD5(apk) : "0";
        // As ApkDownloader.enqueueDownload registers it once the download is queued.
        ApkDownloadCompleteReceiver receiver = new ApkDownloadCompleteReceiver();
        receiver.setDownloadUrl(name);
        receiver.setApkInfo(info);
        ReceiverRegisterUtil.registerReceiver(app, receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        return info;
    }

    private Intent startedAfterInstall() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void aCompletedDownloadIsInstalled() throws Exception {
        download("umu_9.9_64.apk", new byte[]{1, 2, 3}, true);
        Intent install = startedAfterInstall();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.melsanor.android.provider", install.getData().getAuthority());
    }

    @Test
    public void aPackageWithTheWrongMd5IsNotInstalled() throws Exception {
        download("umu_9.9_32.apk", new byte[]{4, 5, 6}, false);
        assertNull(startedAfterInstall());
    }
}
