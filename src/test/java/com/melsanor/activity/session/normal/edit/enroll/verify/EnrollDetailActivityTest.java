package com.melsanor.activity.session.normal.edit.enroll.verify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.enroll.EnrollAuditActivity;
import com.melsanor.model.Enroll;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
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

/** The enrolment's teacher opens the waiting learner's page from the audit list: its Refuse and Allow carry their words. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class EnrollDetailActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        AppServer.logIn("erin@example.com", "corp-pass-6");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aLearnersPageNamesRefuseAndAllow() throws InterruptedException {
        GroupData course = new GroupData();
        course.groupInfo = new GroupInfo();
        course.groupInfo.groupId = "503";
        course.enroll = new Enroll();
        course.enroll.enrollId = "6031";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goEnrollAudit(caller, course, false);
        EnrollAuditActivity audit = Robolectric.buildActivity(EnrollAuditActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        MainLooper.waitFor(() -> audit.findViewById(R.id.tv_pass) != null && audit.findViewById(R.id.tv_pass).isShown());
        View row = audit.findViewById(R.id.tv_pass);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();

        EnrollDetailActivity page = Robolectric.buildActivity(EnrollDetailActivity.class,
                shadowOf(audit).getNextStartedActivity()).setup().visible().get();
        assertEquals("Refuse", page.refuseView.getText().toString());
        assertEquals("Allow", page.passView.getText().toString());
    }
}
