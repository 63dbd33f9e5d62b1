package com.melsanor.activity.common.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.library.base.XApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import com.sankuai.waimai.router.service.ServiceLoader;
import com.melsanor.util.CommonServiceImpl;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import app.callbacks.PermissionHandler;
import start.AndroidVmRunner;
import start.StartApp;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/**
 * The QR scanner: a scanned link of another site opens in the app's web page and the scanner closes; a photo of a course's
 * or a homework's QR code picked from the gallery opens it.
 */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.", shadows = StartApp.GalleryShadow.class)
public class QrCodeScanActivityTest {

    /** The web page's link check, registered as the app's router does at start. */
    @Before
    public void setUp() {
        ServiceLoader.put(PermissionHandler.class, "com.melsanor.util.CommonServiceImpl", CommonServiceImpl.class, true);
    }

    @Test
    public void aScannedForeignLinkOpensInTheWebPageAndTheScannerCloses() {
        QrCodeScanActivity activity = Robolectric.buildActivity(QrCodeScanActivity.class).setup().get();
        activity.onScanResult("https://example.org/event/42");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.melsanor.activity.web.activity.UmuWebActivity", opened.getComponent().getClassName());
        assertEquals("https://example.org/event/42", opened.getStringExtra("web_url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPickedPhotoOfACoursesQrCodeOpensTheCourse() throws Exception {
        StubServer server = AppServer.start();
        try {
            Intent opened = scanPhotoOf(server, server.url() + "/model/groupShare?groupId=503");
            assertEquals("com.melsanor.activity.course.display.detail.GroupDetailActivity", opened.getComponent().getClassName());
            assertEquals("503", opened.getStringExtra("group_id"));
        } finally {
            server.close();
        }
    }

    /** A homework session's link opens the homework in the app. */
    @Test
    public void aPickedPhotoOfASessionsQrCodeOpensTheSession() throws Exception {
        StubServer server = AppServer.start();
        try {
            Intent opened = scanPhotoOf(server, server.url() + "/m/session/9036");
            assertEquals("com.melsanor.activity.session.normal.show.homework.student.StudentShowHomeworkActivity",
                    opened.getComponent().getClassName());
        } finally {
            server.close();
        }
    }

    /** Erin picks a photo of the link's QR code (as the picker copies it to the app's files): what the scanner opens. */
    private static Intent scanPhotoOf(StubServer server, String link) throws Exception {
        AppServer.logIn("erin@example.com", "corp-pass-6");
        File photo = new File(XApplication.getInstance().getCacheDir(), "qr.png");
        try (InputStream in = new URL(server.url() + "/qr-image/?text=" + link).openStream()) {
            Files.write(photo.toPath(), in.readAllBytes());
        }
        QrCodeScanActivity activity = Robolectric.buildActivity(QrCodeScanActivity.class).setup().get();
        activity.scanPickedImage(Uri.fromFile(photo));
        MainLooper.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
