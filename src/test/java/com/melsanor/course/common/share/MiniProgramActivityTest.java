package com.melsanor.course.common.share;

import static stubserver.Screen.texts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;
import com.melsanor.model.GroupSetup;
import com.rey.material.widget.Switch;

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

/** The course's mini-program card: its switch turns the mini program on, which is saved and shows the code's cells. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class MiniProgramActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startAsTeacher();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static Switch firstSwitch(View view) {
        if (view instanceof Switch) {
            return (Switch) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Switch found = firstSwitch(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void turningTheMiniProgramOnShowsItsCode() throws Exception {
        GroupData course = new GroupData();
        course.groupInfo = new GroupInfo();
        course.groupInfo.groupId = "501";
        course.groupInfo.title = "Java basics";
        course.groupInfo.teacherId = "1001";
        course.groupInfo.setup = new GroupSetup();
        Activity share = Robolectric.buildActivity(Activity.class).setup().get();
        MiniProgramActivity.Companion.launch(share, course);

        MiniProgramActivity page = Robolectric.buildActivity(MiniProgramActivity.class, shadowOf(share).getNextStartedActivity()).setup().get();
        String code = page.getString(R.string.group_miniprogram_code);
        assertTrue(!texts(page.recyclerView).contains(code));
        firstSwitch(page.recyclerView).setChecked(true);
        MainLooper.waitFor(() -> texts(page.recyclerView).contains(code));
        assertTrue(server.store().group("501").getAsJsonObject("setup").get("enableMiniProgram").getAsBoolean());
    }
}
