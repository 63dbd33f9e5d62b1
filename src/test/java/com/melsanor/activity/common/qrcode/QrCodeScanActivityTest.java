package com.melsanor.activity.common.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.library.base.XApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.sankuai.waimai.router.service.ServiceLoader;
import com.melsanor.util.CommonServiceImpl;

import app.callbacks.PermissionHandler;

/** The QR scanner: a scanned link of another site opens in the app's web page and the scanner closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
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
}
