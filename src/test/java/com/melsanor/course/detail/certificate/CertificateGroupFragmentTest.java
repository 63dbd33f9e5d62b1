package com.melsanor.course.detail.certificate;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.library.base.XApplication;
import com.melsanor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.StubServer;

/** The course page's learning certificate: shown portrait, then landscape once the learner passes. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class CertificateGroupFragmentTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aPassedCertificateTurnsLandscapeOnTheShownView() {
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        CertificateGroupFragment certificate = new CertificateGroupFragment(course);
        certificate.setCertificateData(false, false, "501");
        certificate.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        certificate.setCertificateData(true, false, "501");
        View box = certificate.findViewById(R.id.rl_certificate_webview);
        assertTrue(box.getLayoutParams().width > box.getLayoutParams().height);
    }
}
