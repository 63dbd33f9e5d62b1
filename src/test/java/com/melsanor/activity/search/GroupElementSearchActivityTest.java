package com.melsanor.activity.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.Teacher;
import com.melsanor.init.router.RouterInit;
import com.melsanor.model.GroupData;
import com.melsanor.model.TeacherBean;
import com.melsanor.util.ActivityNavigator;
import com.melsanor.widget.atomic.EmptyViewType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import stubserver.AppServer;
import stubserver.MainLooper;
import stubserver.StubServer;

/** Searching the sessions of a course: the word typed keeps those whose title holds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GroupElementSearchActivityTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.close();
        Teacher.invalidate();
        DaoManager.INSTANCE.close();
    }

    @Test
    public void aWordFindsTheCourseSessionsByTitle() throws Exception {
        server = AppServer.start();
        RouterInit.init();
        AppServer.logIn("erin@example.com", "corp-pass-6");
        Teacher.save(new Gson().fromJson("{\"teacherId\":\"1005\",\"userName\":\"Erin\"}", TeacherBean.class), "0", 1);
        Teacher.invalidate();
        EmptyViewType.init(() -> false);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).get();
        GroupData course = new Gson().fromJson("{\"groupInfo\":{\"groupId\":\"503\"}}", GroupData.class);
        ActivityNavigator.goGroupElementSearch(host, false, course);
        Intent intent = shadowOf(host).getNextStartedActivity();
        GroupElementSearchActivity search = Robolectric.buildActivity(GroupElementSearchActivity.class, intent).setup().get();

        search.searchView.input.setText("quiz");
        MainLooper.waitFor(() -> search.adapter.getDataSize() > 0);
        assertEquals(1, search.adapter.getDataSize());
        assertEquals("Security basics quiz", ((ElementDataBean) search.adapter.getItems().get(0)).title);
    }
}
