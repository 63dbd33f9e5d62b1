package com.melsanor.touch.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonPrimitive;
import com.library.base.XApplication;
import com.melsanor.R;
import com.melsanor.activity.home.MessageMainActivity;
import com.melsanor.activity.home.msg.util.MessageConstant;
import com.melsanor.main.util.MainPageServiceImpl;
import com.melsanor.service.main.MainPageService;
import com.melsanor.service.main.UnreadMessageCount;
import com.melsanor.util.NavigationUtil;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

import start.AndroidVmRunner;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** The teacher allows a learner's enrolment from its message in the message centre: the learner joins the course and the row's buttons go. */
@RunWith(AndroidVmRunner.class)
@Config(application = XApplication.class, instrumentedPackages = "retrofit2.")
public class MessageEnrollTeacherItemTest {
    private StubServer server;

    @Before
    public void setUp() throws IOException {
        server = AppServer.start();
        AppServer.logIn("erin@example.com", "corp-pass-6");
        ServiceLoader.put(MainPageService.class, "main", MainPageServiceImpl.class, true);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void allowingAnEnrolmentFromItsMessageLetsTheLearnerIn() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.goMessage(caller, new UnreadMessageCount(), MessageConstant.MessageDrawerType.SYSTEM);
        MessageMainActivity page = Robolectric.buildActivity(MessageMainActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        MainLooper.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();

        // 3017: Lee's enrolment in Onboarding essentials, awaiting Erin's review.
        MessageEnrollTeacherItem row = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.findViewHolderForAdapterPosition(i) instanceof MessageEnrollTeacherItem) {
                row = (MessageEnrollTeacherItem) list.findViewHolderForAdapterPosition(i);
            }
        }
        assertNotNull(row);
        View buttons = row.itemView.findViewById(R.id.ll_operate);
        assertEquals(View.VISIBLE, buttons.getVisibility());

        row.itemView.findViewById(R.id.tv_allow).performClick();
        MainLooper.waitFor(() -> server.store().group("503").getAsJsonArray("members").contains(new JsonPrimitive("1003")));
        assertTrue(server.store().group("503").getAsJsonArray("members").contains(new JsonPrimitive("1003")));
        // The row shows the enrolment as allowed, without its buttons (once the app has the server's answer).
        MainLooper.waitFor(() -> operateVisibility(list) == View.GONE);
        assertEquals(View.GONE, operateVisibility(list));
    }

    private static int operateVisibility(RecyclerView list) {
        list.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        View shown = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.findViewHolderForAdapterPosition(i) instanceof MessageEnrollTeacherItem) {
                shown = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ll_operate);
            }
        }
        return shown.getVisibility();
    }
}
