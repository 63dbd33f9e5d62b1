package com.melsanor.activity.course.enroll;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.model.Enroll;
import com.melsanor.model.PaymentBean;
import com.melsanor.util.NavigationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** An enrolment's cost page: a fee switched on and typed is checked by the server and handed back. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class CostSetActivityTest {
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
    public void aTypedFeeIsCheckedAndHandedBack() throws Exception {
        Enroll enroll = new Enroll();
        enroll.payment = new PaymentBean();
        enroll.payment.switch_status = "0";
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goEnrollPrice(editor, enroll, 7);
        CostSetActivity page = Robolectric.buildActivity(CostSetActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();

        page.findViewById(R.id.rl_enroll_pay).performClick();
        page.amountEdit.setText("19.99");
        page.onBackPressed();
        MainLooper.waitFor(page::isFinishing);

        Enroll back = (Enroll) shadowOf(page).getResultIntent().getSerializableExtra("IntentEnroll");
        assertEquals("1", back.payment.switch_status);
        // in hundredths, as the amount field gives it; 19.99 * 100 is 1998.99... in double: not one cent less
        assertEquals("1999", back.payment.amount);
    }
}
