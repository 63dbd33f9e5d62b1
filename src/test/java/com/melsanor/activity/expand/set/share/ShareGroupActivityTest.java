package com.melsanor.activity.expand.set.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.library.base.XApplication;
import com.melsanor.model.GroupData;
import com.melsanor.model.GroupInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.session.host.CacheHolder;
import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** The course's share card: the creator edits its title, going back saves it on the server and keeps it on the course. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShareGroupActivityTest {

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
    public void anEditedTitleIsSavedWhenGoingBack() throws Exception {
        GroupData course = new GroupData();
        course.groupInfo = new GroupInfo();
        course.groupInfo.groupId = "501";
        course.groupInfo.groupTitle = "Java basics";
        int id = CacheHolder.nextId();
        CacheHolder.getInstance().putGroupData(id, course);
        Intent intent = new Intent(XApplication.getInstance(), ShareGroupActivity.class).putExtra("large_data_id", id);
        ShareGroupActivity page = Robolectric.buildActivity(ShareGroupActivity.class, intent).setup().get();
        assertEquals("Java basics", page.titleEdit.getText().toString());

        page.titleEdit.setText("Java basics, spring intake");
        page.onBackPressed();
        MainLooper.waitFor(page::isFinishing);

        assertTrue(page.isFinishing());
        assertEquals("Java basics, spring intake", page.shareData.groupInfo.setup.wxShareTitle);
    }
}
